/*
 * Represents a football outcome keyed by a team choice and a boolean flag, with two separate
 * round-trip encodings. PATTERN and REGEX define the textual form used by toString and fromString.
 * A composite of an enum codec and a bit codec defines the numeric form used by toLong and
 * fromLong. The three static factories each fix the team and take the flag from the caller.
 * Equality and hashing use both fields.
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

public final class ToWinToNil implements Outcome {

    public static final long ID = 4349018578688429000L;
    /**
     * Matches the whole string. The team name in group 1 may not contain a dot, and the flag text
     * in group 2 may not contain a closing parenthesis.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.ToWinToNil#([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.ToWinToNil#%s(%s)";

    private final Team team;
    private final boolean shutout;

    private ToWinToNil(Team team, boolean shutout) {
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
        // For second(false) this writes "...ToWinToNil#second(false)".
        return String.format(PATTERN, team, shutout);
    }

    public static ToWinToNil fromString(String text) {
        Matcher matcher = REGEX.matcher(text);
        if (matcher.matches()) {
            // An unknown team name makes Team.valueOf throw IllegalArgumentException rather than
            // OutcomeDeserializationException.
            Team team = Team.valueOf(matcher.group(1));
            // Text other than "true" in any letter case decodes as false, so "(yes)" yields an
            // outcome with the flag off.
            boolean shutout = Boolean.valueOf(matcher.group(2));
            return new ToWinToNil(team, shutout);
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
        // After encoding, bit 63 is set and bit 62 is cleared, so any order value wider than 62
        // bits loses its upper bits.
        long value = codec.getOrderValue();
        value &= 0x3fffffffffffffffL;
        value |= 0x8000000000000000L;
        return value;
    }

    public static ToWinToNil fromLong(long value) {
        EnumParamCodec<Team> team = new EnumParamCodec(Team.class);
        BitParamCodec shutout = new BitParamCodec();
        // Applies the same 62-bit mask as toLong, so the marker bit set there does not reach the
        // codecs.
        new CompositeParamCodec(team, shutout).setOrderValue(value & 0x3fffffffffffffffL);
        return new ToWinToNil(team.getValue(), shutout.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ToWinToNil))
            return false;
        ToWinToNil other = (ToWinToNil)o;
        return other.team == team &&
            other.shutout == shutout;
    }

    @Override
    public int hashCode() {
        return Objects.hash(team, shutout);
    }

    public static ToWinToNil first(boolean shutout) {
        Team team = Team.first;
        return new ToWinToNil(team, shutout);
    }

    public static ToWinToNil second(boolean shutout) {
        Team team = Team.second;
        return new ToWinToNil(team, shutout);
    }

    public static ToWinToNil firstOrSecond(boolean shutout) {
        Team team = Team.firstOrSecond;
        return new ToWinToNil(team, shutout);
    }

    public enum Team {
        first,
        second,
        firstOrSecond
    }
}
