/*
 * Models an ice hockey outcome as an immutable triple of a period number, a team (first or second)
 * and a boolean flag. It is built in three steps, period(n).first().on(b), through Builder1 and
 * Builder2, each of which carries the values chosen so far. fromString reverses toString, and
 * fromLong reverses toLong, which packs all three values with an int codec, an enum codec and a
 * bit codec. equals and hashCode compare all three fields.
 */
package ru.brivaren.melbet.betcalculator.icehockey;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.BitParamCodec;
import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

public final class TeamToScoreByPeriod implements Outcome {
    /**
     * A single identifier shared by every period, team and flag combination; the parameters live
     * in toLong's value.
     */
    public static final long ID = -8759122945068414555L;

    /**
     * Group 1 is the period inside "period(...)", group 2 the dot-free team name, and group 3 the
     * text inside "on(...)".
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.TeamToScoreByPeriod#period\\(([^)]+)\\).([^.]+).on\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.TeamToScoreByPeriod#period(%s).%s.on(%s)";
    //Fields
    private final int period;
    private final TeamToScoreByPeriod.Team team;
    private final boolean on;

    //Constructor
    private TeamToScoreByPeriod(int period, TeamToScoreByPeriod.Team team, boolean on) {
        this.period = period;
        this.team = team;
        this.on = on;
    }

    //Helpful methods
    @Override
    public String getSport() {
        return "icehockey";
    }

    public int getPeriod() {
        return period;
    }

    public TeamToScoreByPeriod.Team getTeam() {
        return team;
    }

    public boolean getOn() {
        return on;
    }

    //Serialization
    public String toString() {
        // period(3).second().on(false) gives
        // "ru.brivaren.melbet.betcalculator.icehockey.TeamToScoreByPeriod#period(3).second.on(false)".
        return String.format(PATTERN, period, team, on);
    }

    public static TeamToScoreByPeriod fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Throws NumberFormatException for non-integer text, for example "x"; that exception
            // is not wrapped in OutcomeDeserializationException.
            int period = Integer.valueOf(matcher.group(1));
            // Needs the exact constant name, "first" or "second"; anything else throws
            // IllegalArgumentException.
            TeamToScoreByPeriod.Team team = TeamToScoreByPeriod.Team.valueOf(matcher.group(2));
            // Any text other than a case-insensitive "true" becomes false, so "on(1)" parses as
            // false.
            boolean on = Boolean.valueOf(matcher.group(3));
            return new TeamToScoreByPeriod(period, team, on);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        // The order is period, then team, then flag; fromLong lists its codecs in this same order
        // so that decoding lines up.
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(period),
                new EnumParamCodec<>(TeamToScoreByPeriod.Team.class).setValue(team),
                new BitParamCodec().setValue(on)
        }).getOrderValue();
        // Clears bits 63 and 62 and then sets bit 63, so the result is always negative with bit 62
        // clear.
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static TeamToScoreByPeriod fromLong(long val) {
        IntParamCodec period = new IntParamCodec();
        EnumParamCodec<TeamToScoreByPeriod.Team> team = new EnumParamCodec<>(TeamToScoreByPeriod.Team.class);
        BitParamCodec on = new BitParamCodec();
        new CompositeParamCodec(new ParamCodec[]{
                period,
                team,
                on
        }).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new TeamToScoreByPeriod(
                period.getValue(),
                team.getValue(),
                on.getValue()
        );
    }

    //Equals & hashCode
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TeamToScoreByPeriod)) {
            return false;
        }
        TeamToScoreByPeriod other = (TeamToScoreByPeriod) o;

        // All three fields must match; the team enum compares by identity.
        return other.period == this.period && other.team == this.team && other.on == this.on;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                period,
                team,
                on
        );
    }

    //Builder
    public enum Team {
        first,
        second
    }

    /**
     * The last builder step, holding both period and team; on(boolean) supplies the flag and
     * creates the instance.
     */
    public static class Builder2 {
        private final int period;
        private final TeamToScoreByPeriod.Team team;

        private Builder2(int period, TeamToScoreByPeriod.Team team) {
            this.period = period;
            this.team = team;
        }

        public TeamToScoreByPeriod on(boolean on) {
            return new TeamToScoreByPeriod(period, team, on);
        }
    }

    /**
     * The middle step, holding the period until first() or second() picks the team and passes both
     * on to Builder2.
     */
    public static class Builder1 {
        private final int period;

        private Builder1(int period) {
            this.period = period;
        }

        public TeamToScoreByPeriod.Builder2 first() {
            TeamToScoreByPeriod.Team team = TeamToScoreByPeriod.Team.first;
            return new TeamToScoreByPeriod.Builder2(period, team);
        }

        public TeamToScoreByPeriod.Builder2 second() {
            TeamToScoreByPeriod.Team team = TeamToScoreByPeriod.Team.second;
            return new TeamToScoreByPeriod.Builder2(period, team);
        }
    }

    /**
     * Begins the chain, for example period(1).first().on(true).
     */
    public static TeamToScoreByPeriod.Builder1 period(int period) {
        return new TeamToScoreByPeriod.Builder1(period);
    }
}
