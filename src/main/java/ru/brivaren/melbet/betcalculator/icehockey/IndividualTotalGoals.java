/*
 * Models an ice hockey goal line for one team: which team, whether the bet is over, under or
 * exact, and a double goal count. The string form writes both enum names and the goal count, and
 * fromString reads them back with Team.valueOf, Mode.valueOf and Double.valueOf. The long form
 * passes team, mode and goals through two EnumParamCodecs and a SemiIntParamCodec, in that order.
 * The builder picks the team first, then the mode and goals together in one call.
 */
package ru.brivaren.melbet.betcalculator.icehockey;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

public final class IndividualTotalGoals implements Outcome {
    public static final long ID = -6013649580818020064L;
    /**
     * The team and mode groups cannot contain dots, so the dot between them acts as a separator;
     * the goals group may hold a decimal point because only the closing parenthesis ends it.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.IndividualTotalGoals#([^.]+).([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.IndividualTotalGoals#%s.%s(%s)";
    private final Team team;
    private final Mode mode;
    private final double goals;

    private IndividualTotalGoals(Team team, Mode mode, double goals) {
        this.team = team;
        this.mode = mode;
        this.goals = goals;
    }

    public String getSport() {
        return "icehockey";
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

    @Override
    public String toString() {
        // goals is formatted through %s, so Double.toString applies: first, over, 2.5 gives
        // "...IndividualTotalGoals#first.over(2.5)", and a goal count of 3 prints as "3.0".
        return String.format(PATTERN, team, mode, goals);
    }

    public static IndividualTotalGoals fromString(String str) {
        final Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            Team team = Team.valueOf(matcher.group(1));
            Mode mode = Mode.valueOf(matcher.group(2));
            // Double.valueOf accepts the "3.0" form written by toString, so the string round trip
            // keeps the exact double.
            double goals = Double.valueOf(matcher.group(3));
            return new IndividualTotalGoals(team, mode, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{new EnumParamCodec(Team.class).setValue(this.team),
                new EnumParamCodec(Mode.class).setValue(this.mode),
                new SemiIntParamCodec().setValue(this.goals)}).getOrderValue();
        // clear the two top bits, then set the highest one
        longParamsValue &= 0x3FFFFFFFFFFFFFFFL;
        longParamsValue |= 0x8000000000000000L;
        return longParamsValue;
    }

    public static IndividualTotalGoals fromLong(long val) {
        EnumParamCodec<Team> team = new EnumParamCodec<>(Team.class);
        EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        new CompositeParamCodec(new ParamCodec[]{team, mode, goals})
                .setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
        // The codec order team, mode, goals must mirror toLong; the value reaching the codecs has
        // bits 63 and 62 cleared.
        return new IndividualTotalGoals((Team) team.getValue(), (Mode) mode.getValue(), goals.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof IndividualTotalGoals)) {
            return false;
        } else {
            IndividualTotalGoals other = (IndividualTotalGoals) o;
            return other.team == this.team && other.mode == this.mode && other.goals == this.goals;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(team, mode, goals);
    }

    /**
     * Example chain: first().over(5.5) or second().exact(2); the team is fixed here, and the mode
     * is set by the Builder1 method called next.
     */
    public static Builder1 first() {
        return new Builder1(Team.first);
    }

    public static Builder1 second() {
        return new Builder1(Team.second);
    }

    public enum Team {
        first, second
    }

    /**
     * The names are written verbatim into the string form, so they are also the only words
     * fromString accepts for the mode.
     */
    public enum Mode {
        over, under, exact
    }

    public static class Builder1 {
        private final Team team;

        private Builder1(Team team) {
            this.team = team;
        }

        public IndividualTotalGoals over(double goals) {
            return new IndividualTotalGoals(this.team, Mode.over, goals);
        }

        public IndividualTotalGoals under(double goals) {
            return new IndividualTotalGoals(this.team, Mode.under, goals);
        }

        public IndividualTotalGoals exact(double goals) {
            return new IndividualTotalGoals(this.team, Mode.exact, goals);
        }
    }
}
