/*
 * Describes a football individual-total outcome by team, comparison mode and a goal count held as
 * a double, and converts it to and from a text form and a packed long. Callers build instances in
 * two steps: first() or second() fixes the team in a Builder1, whose over, under or exact then
 * supplies the mode and the goals. toString and fromString share one text layout. toLong and
 * fromLong run the same three codecs in the same order: Team, then Mode, then the goals through
 * SemiIntParamCodec. The flag bit added on packing is masked off again before decoding.
 */
package ru.brivaren.melbet.betcalculator.football;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

/**
 * Индивидуальный тотал.
 */
public final class IndividualTotalGoals implements Outcome {

    /**
     * ID исхода.
     */
    public static final long ID = 8564714796461540730L;

    /**
     * The groups are team, mode and goal text. first().over(1.5) prints as
     * "...IndividualTotalGoals#first.over(1.5)", which yields "first", "over" and "1.5". Goals
     * pass through %s, so they print in Double.toString form, for example 2.0 rather than 2.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.IndividualTotalGoals#([^.]+).([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.IndividualTotalGoals#%s.%s(%s)";

    public enum Team {
        first,
        second
    }

    public enum Mode {
        over,
        under,
        exact
    }

    private final Team team;
    private final Mode mode;
    private final double goals;

    private IndividualTotalGoals(Team team, Mode mode, double goals) {
        this.team = team;
        this.mode = mode;
        this.goals = goals;
    }

    @Override
    public String getSport() {
        return "football";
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
        return String.format(PATTERN, team, mode, goals);
    }

    /**
     * Создание исхода из строки.
     */
    public static IndividualTotalGoals fromString(String text) {
        Matcher matcher = REGEX.matcher(text);
        if (matcher.matches()) {
            Team team = Team.valueOf(matcher.group(1));
            Mode mode = Mode.valueOf(matcher.group(2));
            // Double.valueOf throws NumberFormatException when the bracket text is not a number,
            // such as "(x)".
            double goals = Double.valueOf(matcher.group(3));
            return new IndividualTotalGoals(team, mode, goals);
        } else
            throw new OutcomeDeserializationException(String.format(
                    "String %s does not match %s.", text, REGEX.pattern()));
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    @Override
    public long toLong() {
        long result = new CompositeParamCodec(new ParamCodec[]{
              new EnumParamCodec<>(Team.class).setValue(this.team),
              new EnumParamCodec<>(Mode.class).setValue(this.mode),
              new SemiIntParamCodec().setValue(this.goals)
        }).getOrderValue();
        // Bits 63 and 62 are cleared and bit 63 is then set, so the packed value is always
        // negative with bit 62 zero.
        result &= 0x3FFF_FFFF_FFFF_FFFFL;
        result |= 0x8000_0000_0000_0000L;
        return result;
    }

    /**
     * Создание исхода из упакованного long.
     */
    public static IndividualTotalGoals fromLong(long l) {

        // These codecs are created empty and filled by setOrderValue. Their types and order match
        // the list in toLong, so a new parameter must be added to both lists at the same position.
        EnumParamCodec<Team> pTeam = new EnumParamCodec<>(Team.class);
        EnumParamCodec<Mode> pMode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec pGoals = new SemiIntParamCodec();
        new CompositeParamCodec(new ParamCodec[]{
              pTeam,
              pMode,
              pGoals
        }).setOrderValue(l & 0x3FFF_FFFF_FFFF_FFFFL);

        return new IndividualTotalGoals(
              pTeam.getValue(),
              pMode.getValue(),
              pGoals.getValue()
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof IndividualTotalGoals))
            return false;
        IndividualTotalGoals other = (IndividualTotalGoals) obj;

        return other.team == this.team && other.mode == this.mode && other.goals == this.goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(team, mode, goals);
    }

    /**
     * Создание исхода.
     */
    public static Builder1 first() {
        Team team = Team.first;
        return new Builder1(team);
    }

    /**
     * Создание исхода.
     */
    public static Builder1 second() {
        Team team = Team.second;
        return new Builder1(team);
    }

    /**
     * Holds the team chosen by first() or second(). Each of its three methods ends the chain with
     * one outcome and does not check the goals value.
     */
    public static class Builder1 {

        private final Team team;

        private Builder1(Team team) {
            this.team = team;
        }

        public IndividualTotalGoals over(double goals) {
            Mode mode = Mode.over;
            return new IndividualTotalGoals(
                  team,
                  mode,
                  goals
            );
        }

        public IndividualTotalGoals under(double goals) {
            Mode mode = Mode.under;
            return new IndividualTotalGoals(
                  team,
                  mode,
                  goals
            );
        }

        public IndividualTotalGoals exact(double goals) {
            Mode mode = Mode.exact;
            return new IndividualTotalGoals(
                  team,
                  mode,
                  goals
            );
        }
    }
}
