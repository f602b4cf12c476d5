/*
 * Represents a football outcome made of a team choice and a boolean flag, and converts it to and
 * from a readable string and a packed long. toString writes the string from PATTERN and fromString
 * reads it back through REGEX. toLong and fromLong pack and unpack the same two fields through a
 * composite codec. Because these two conversion pairs are independent, any change to the fields
 * must be made in all four methods. Instances are immutable and are created only through the
 * static factories.
 */
package ru.brivaren.melbet.betcalculator.football;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.BitParamCodec;
import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

public final class ToWinFromBehind implements Outcome {

    public static final long ID = 58938497835092733L;
    /**
     * Must match the whole input. Group 1 is the team name and group 2 is the text inside the
     * parentheses, so "...ToWinFromBehind#second(false)" yields "second" and "false".
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.ToWinFromBehind#([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.ToWinFromBehind#%s(%s)";

    private final Team team;
    private final boolean shutout;

    private ToWinFromBehind(Team team, boolean shutout) {
        this.team = team;
        this.shutout = shutout;
    }

    public String getSport() {
        return "football";
    }

    public Team getTeam() {
        return team;
    }

    public boolean getShutout() {
        return shutout;
    }

    @Override
    public String toString() {
        // For first(true) this gives "...ToWinFromBehind#first(true)", which fromString parses
        // back to an equal instance.
        return String.format(PATTERN, team, shutout);
    }

    public static ToWinFromBehind fromString(String text) {
        Matcher matcher = REGEX.matcher(text);
        if (matcher.matches()) {
            // Team.valueOf throws IllegalArgumentException for any name that is not a constant,
            // because the regex only rules out dots.
            Team team = Team.valueOf(matcher.group(1));
            // Boolean.valueOf yields true only for "true" in any letter case, so other text in the
            // parentheses becomes false instead of failing.
            boolean shutout = Boolean.valueOf(matcher.group(2));
            return new ToWinFromBehind(team, shutout);
        }
        throw new OutcomeDeserializationException(String.format("String %s does not match %s.", text, REGEX.pattern()));
    }

    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        ParamCodec codec = new CompositeParamCodec(
                new EnumParamCodec(Team.class).setValue(team),
                new BitParamCodec().setValue(shutout));
        // The order value is kept in the low 62 bits, bit 62 is cleared and bit 63 is set, so
        // every result is negative. For example, an order value of 5 becomes 0x8000000000000005.
        long value = codec.getOrderValue();
        value &= 0x3fffffffffffffffL;
        value |= 0x8000000000000000L;
        return value;
    }

    public static ToWinFromBehind fromLong(long value) {
        EnumParamCodec<Team> team = new EnumParamCodec(Team.class);
        BitParamCodec shutout = new BitParamCodec();
        // Clears the two top bits set by toLong before decoding. The codecs are listed in the same
        // order as in toLong so each field reads back its own part.
        new CompositeParamCodec(team, shutout).setOrderValue(value & 0x3fffffffffffffffL);
        return new ToWinFromBehind(team.getValue(), shutout.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ToWinFromBehind))
            return false;
        ToWinFromBehind other = (ToWinFromBehind)o;
        return other.team == team &&
            other.shutout == shutout;
    }

    @Override
    public int hashCode() {
        return Objects.hash(team, shutout);
    }

    public static ToWinFromBehind first(boolean shutout) {
        Team team = Team.first;
        return new ToWinFromBehind(team, shutout);
    }

    public static ToWinFromBehind second(boolean shutout) {
        Team team = Team.second;
        return new ToWinFromBehind(team, shutout);
    }

    public static ToWinFromBehind firstOrSecond(boolean shutout) {
        Team team = Team.firstOrSecond;
        return new ToWinFromBehind(team, shutout);
    }

    public enum Team {
        first,
        second,
        firstOrSecond
    }
}
