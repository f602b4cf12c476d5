/*
 * Represents a tennis outcome for one player's individual total of games, either under or over a
 * given line. It converts both ways between a text form and a tagged long. The team, the mode and
 * the total are encoded in that order in both directions. Callers build an instance with first()
 * or second() followed by under(x) or over(x), or decode it with fromString or fromLong. Equality
 * and hashing use all three fields.
 */
package ru.brivaren.melbet.betcalculator.tennis;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

/**
 * Индивидуальный тотал (геймов) команды в теннисе.
 */
public final class TeamTotalGames implements Outcome {

    /**
     * toString writes these names as they stand and fromString reads them with valueOf, so
     * renaming a constant changes the text form.
     */
    public enum Team {first, second}

    public enum Mode {under, over}

    public static final long ID = 1976312853478264377L;

    /**
     * Groups 1 and 2 cannot contain a dot, group 3 is the total inside the brackets, and the dot
     * between team and mode is not escaped. "…#second.under(5.5)" parses to second, under and 5.5.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.tennis.TeamTotalGames#([^.]+).([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.tennis.TeamTotalGames#%s.%s(%s)";

    private final Team team;
    private final Mode mode;
    private final double goals;

    private TeamTotalGames(Team team, Mode mode, double goals) {
        this.team = team;
        this.mode = mode;
        this.goals = goals;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSport() {
        return "tennis";
    }

    public Team getTeam() {
        return team;
    }

    public Mode getMode() {
        return mode;
    }

    public double getGoals() {
        return goals;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // first().over(6.5) prints
        // "ru.brivaren.melbet.betcalculator.tennis.TeamTotalGames#first.over(6.5)". A whole number
        // total prints with ".0", for example "(6.0)".
        return String.format(PATTERN, team, mode, goals);
    }

    public static TeamTotalGames fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            Team team = Team.valueOf(matcher.group(1));
            Mode mode = Mode.valueOf(matcher.group(2));
            // A total that Double.valueOf cannot read, such as "abc", throws NumberFormatException
            // instead of OutcomeDeserializationException.
            double goals = Double.valueOf(matcher.group(3));
            return new TeamTotalGames(team, mode, goals);
        } else {
            throw new OutcomeDeserializationException(
                    String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getOutcomeId() {
        return ID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long toLong() {
        // The order of the parts is team, mode, goals. fromLong builds its codecs in exactly this
        // order, so the decoded value puts each field back in its place.
        long longParamsValue = new CompositeParamCodec(
                new EnumParamCodec<>(Team.class).setValue(team),
                new EnumParamCodec<>(Mode.class).setValue(mode),
                new SemiIntParamCodec().setValue(goals)
        ).getOrderValue();
        // This clears bits 63 and 62 and then sets bit 63, the same tag as the other tennis
        // outcomes. fromLong removes it with the same mask before decoding.
        longParamsValue = longParamsValue & 0x3F_FF_FF_FF_FF_FF_FF_FFL;
        longParamsValue = longParamsValue | 0x80_00_00_00_00_00_00_00L;
        return longParamsValue;
    }

    public static TeamTotalGames fromLong(long val) {
        EnumParamCodec<Team> team = new EnumParamCodec<>(Team.class);
        EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        // The mask drops the tag bits, so decoding sees the same value that getOrderValue produced
        // in toLong.
        new CompositeParamCodec(team, mode, goals).setOrderValue(
                val & 0x3F_FF_FF_FF_FF_FF_FF_FFL);
        return new TeamTotalGames(team.getValue(), mode.getValue(), goals.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TeamTotalGames)) {
            return false;
        }
        TeamTotalGames other = (TeamTotalGames) o;
        // Two outcomes are equal only when team, mode and total all match. The total is compared
        // with exact double equality.
        return other.team == team && other.mode == mode && other.goals == goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(team, mode, goals);
    }

    // BUILDER PART

    /**
     * <br>.team - команда 1
     */
    public static Builder1 first() {
        // Together with second(), this is one of the two entry points for building an instance.
        // For example, first().under(6.5) is the first player winning under 6.5 games.
        Team team = Team.first;
        return new Builder1(team);
    }
    /**
     * <br>.team - команда 2
     */
    public static Builder1 second() {
        Team team = Team.second;
        return new Builder1(team);
    }

    /**
     * Holds the chosen team until under or over supplies the mode and the total. Its private
     * constructor means instances come only from first() and second().
     */
    public static class Builder1 {

        private final Team team;

        private Builder1(Team team) {
            this.team = team;
        }

        /**
         * <br>.goals - тотал геймов командой
         */
        public TeamTotalGames under(double goals) {
            Mode mode = Mode.under;
            return new TeamTotalGames(team, mode, goals);
        }
        /**
         * <br>.goals - тотал геймов командой
         */
        public TeamTotalGames over(double goals) {
            Mode mode = Mode.over;
            return new TeamTotalGames(team, mode, goals);
        }
    }


}
