/*
 * Models an ice hockey outcome as an immutable pair of a team, first or second, and a boolean
 * flag. Instances come from first() or second() followed by on(boolean), from fromString, or from
 * fromLong. fromString parses the text toString writes, and fromLong decodes the long that toLong
 * packs with an enum codec and a bit codec. equals and hashCode compare both fields.
 */
package ru.brivaren.melbet.betcalculator.icehockey;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.BitParamCodec;
import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

public final class TeamToScoreInEachPeriod implements Outcome {
    /**
     * The identifier getOutcomeId returns for every instance; the team and flag are not part of
     * it.
     */
    public static final long ID = 4561871841111131292L;

    /**
     * Group 1 is the dot-free team name before ".on(", and group 2 is whatever sits inside the
     * parentheses.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.TeamToScoreInEachPeriod#([^.]+).on\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.TeamToScoreInEachPeriod#%s.on(%s)";
    //Fields
    private final TeamToScoreInEachPeriod.Team team;
    private final boolean on;

    //Constructor
    private TeamToScoreInEachPeriod(TeamToScoreInEachPeriod.Team team, boolean on) {
        this.team = team;
        this.on = on;
    }

    //Helpful methods
    @Override
    public String getSport() {
        return "icehockey";
    }

    public TeamToScoreInEachPeriod.Team getTeam() {
        return team;
    }

    public boolean getOn() {
        return on;
    }

    //Serialization
    public String toString() {
        // second().on(true) prints
        // "ru.brivaren.melbet.betcalculator.icehockey.TeamToScoreInEachPeriod#second.on(true)".
        return String.format(PATTERN, team, on);
    }

    public static TeamToScoreInEachPeriod fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Lookup needs the exact lower-case name and throws IllegalArgumentException
            // otherwise.
            TeamToScoreInEachPeriod.Team team = TeamToScoreInEachPeriod.Team.valueOf(matcher.group(1));
            // Only a case-insensitive "true" gives true; "false", "no" or "0" all give false
            // without error.
            boolean on = Boolean.valueOf(matcher.group(2));
            return new TeamToScoreInEachPeriod(team, on);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        // Encodes the team first and the flag second; fromLong reads them back in the same order.
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new EnumParamCodec<>(TeamToScoreInEachPeriod.Team.class).setValue(team),
                new BitParamCodec().setValue(on)
        }).getOrderValue();
        // Clears the two top bits and then sets bit 63, so every value from toLong is negative
        // with bit 62 clear.
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static TeamToScoreInEachPeriod fromLong(long val) {
        EnumParamCodec<TeamToScoreInEachPeriod.Team> team = new EnumParamCodec<>(TeamToScoreInEachPeriod.Team.class);
        BitParamCodec on = new BitParamCodec();
        new CompositeParamCodec(new ParamCodec[]{
                team,
                on
        }).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new TeamToScoreInEachPeriod(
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
        if (!(o instanceof TeamToScoreInEachPeriod)) {
            return false;
        }
        TeamToScoreInEachPeriod other = (TeamToScoreInEachPeriod) o;

        // The enum compares by identity and the flag by value; both must match.
        return other.team == this.team && other.on == this.on;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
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
     * Keeps the team from first() or second() until on(boolean) adds the flag.
     */
    public static class Builder1 {
        private final TeamToScoreInEachPeriod.Team team;

        private Builder1(TeamToScoreInEachPeriod.Team team) {
            this.team = team;
        }

        public TeamToScoreInEachPeriod on(boolean on) {
            return new TeamToScoreInEachPeriod(team, on);
        }
    }

    /**
     * Starts the chain first().on(false); second() below picks the other team.
     */
    public static TeamToScoreInEachPeriod.Builder1 first() {
        TeamToScoreInEachPeriod.Team team = TeamToScoreInEachPeriod.Team.first;
        return new TeamToScoreInEachPeriod.Builder1(team);
    }

    public static TeamToScoreInEachPeriod.Builder1 second() {
        TeamToScoreInEachPeriod.Team team = TeamToScoreInEachPeriod.Team.second;
        return new TeamToScoreInEachPeriod.Builder1(team);
    }
}
