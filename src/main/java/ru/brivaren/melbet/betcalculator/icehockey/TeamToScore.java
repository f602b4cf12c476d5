/*
 * Models an ice hockey outcome as an immutable pair of a team, first or second, and a boolean
 * flag. Instances come from first() or second() followed by on(boolean), from fromString, or from
 * fromLong. fromString reads what toString writes, and fromLong decodes the long that toLong
 * builds with an enum codec and a bit codec. equals and hashCode compare both fields.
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

public final class TeamToScore implements Outcome {
    /**
     * The same identifier for every instance; the team and flag travel only in toLong's value or
     * toString's text.
     */
    public static final long ID = 5378213841079914446L;

    /**
     * Group 1 is the dot-free team name before ".on(", and group 2 is the text inside the
     * parentheses.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.TeamToScore#([^.]+).on\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.TeamToScore#%s.on(%s)";
    //Fields
    private final TeamToScore.Team team;
    private final boolean on;

    //Constructor
    private TeamToScore(TeamToScore.Team team, boolean on) {
        this.team = team;
        this.on = on;
    }

    //Helpful methods
    @Override
    public String getSport() {
        return "icehockey";
    }

    public TeamToScore.Team getTeam() {
        return team;
    }

    public boolean getOn() {
        return on;
    }

    //Serialization
    public String toString() {
        // first().on(true) prints
        // "ru.brivaren.melbet.betcalculator.icehockey.TeamToScore#first.on(true)".
        return String.format(PATTERN, team, on);
    }

    public static TeamToScore fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Throws IllegalArgumentException for any name other than "first" or "second", with
            // exact case.
            TeamToScore.Team team = TeamToScore.Team.valueOf(matcher.group(1));
            // Boolean.valueOf yields true only for "true" in any letter case; any other text, such
            // as "yes", gives false rather than an error.
            boolean on = Boolean.valueOf(matcher.group(2));
            return new TeamToScore(team, on);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        // The team is encoded first and the flag second; fromLong must keep this order.
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new EnumParamCodec<>(TeamToScore.Team.class).setValue(team),
                new BitParamCodec().setValue(on)
        }).getOrderValue();
        // Clears the top two bits and then sets bit 63, so every packed value is negative with bit
        // 62 clear.
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static TeamToScore fromLong(long val) {
        EnumParamCodec<TeamToScore.Team> team = new EnumParamCodec<>(TeamToScore.Team.class);
        BitParamCodec on = new BitParamCodec();
        new CompositeParamCodec(new ParamCodec[]{
                team,
                on
        }).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new TeamToScore(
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
        if (!(o instanceof TeamToScore)) {
            return false;
        }
        TeamToScore other = (TeamToScore) o;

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
     * Carries the team chosen by first() or second() until on(boolean) completes the outcome.
     */
    public static class Builder1 {
        private final TeamToScore.Team team;

        private Builder1(TeamToScore.Team team) {
            this.team = team;
        }

        public TeamToScore on(boolean on) {
            return new TeamToScore(team, on);
        }
    }

    /**
     * Starts the chain first().on(true); second() below does the same for the other team.
     */
    public static TeamToScore.Builder1 first() {
        TeamToScore.Team team = TeamToScore.Team.first;
        return new TeamToScore.Builder1(team);
    }

    public static TeamToScore.Builder1 second() {
        TeamToScore.Team team = TeamToScore.Team.second;
        return new TeamToScore.Builder1(team);
    }
}
