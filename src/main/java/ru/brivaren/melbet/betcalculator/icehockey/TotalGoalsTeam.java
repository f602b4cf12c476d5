/*
 * Represents an ice-hockey bet on one team's individual total: which team, over or under, and a
 * goal line. Callers build it in two steps: first() or second() returns a Builder1 holding the
 * team, then under or over supplies the line. The text form looks like
 * TotalGoalsTeam#first.over(2.5). toLong and fromLong pack the three fields through codecs in the
 * fixed order team, mode, goals, with bit 63 of the result set.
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

/**
 * Исход:
 * Индивидуальный тотал первой/второй команды. first over, first under,
 * second over, second under
 *
 * ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsTeam#first.over(2.5)
 */
public final class TotalGoalsTeam implements Outcome {
    /** ID исхода. */
    public static final long ID = 4507095617495581475L;
    /** Регэксп для разбора в строковом представлении. */
    private static final Pattern REGEX = Pattern.compile(
            "ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsTeam#([^.]+).([^.]+)\\(([^)]+)\\)");
    /** Паттерн для выведения в строковом представлении. */
    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsTeam#%s.%s(%s)";

    /**
     * Team and mode constant names appear as is in the text form, so renaming a constant changes
     * both what toString writes and what fromString accepts.
     */
    private final Team team;
    private final Mode mode;
    /**
     * Goal line such as 2.5, printed with Double.toString formatting.
     */
    private final double goals;

    private TotalGoalsTeam(Team team, Mode mode, double goals) {
        this.team = team;
        this.mode = mode;
        this.goals = goals;
    }

    @Override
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
        return String.format(PATTERN, team, mode, goals);
    }

    /**
     * Парсинг строки.
     * @param str Строка
     */
    public static TotalGoalsTeam fromString(String str) {
        // For ...#first.over(2.5) the groups are "first", "over" and "2.5"; the first two groups
        // cannot contain a dot, so they split at the dot between team and mode.
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Each valueOf is case-sensitive and throws IllegalArgumentException for an unknown
            // name.
            Team team = Team.valueOf(matcher.group(1));
            Mode mode = Mode.valueOf(matcher.group(2));
            // Double.valueOf throws NumberFormatException if the text in brackets is not a number.
            double goals = Double.valueOf(matcher.group(3));
            return new TotalGoalsTeam(team, mode, goals);
        } else {
            throw new OutcomeDeserializationException(
                    String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    @Override
    public long toLong() {
        // The codec order team, mode, goals must match the order in fromLong, or the decoded
        // fields would be mixed up.
        long result = new CompositeParamCodec(new ParamCodec[]{
                new EnumParamCodec<>(Team.class).setValue(team),
                new EnumParamCodec<>(Mode.class).setValue(mode),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        // Keeps the low 62 bits and sets bit 63, so each packed value of this outcome is negative.
        result &= 0x3FFFFFFF_FFFFFFFFL;
        result |= 0x80000000_00000000L;
        return result;
    }

    /**
     * Восстановление исхода из long.
     * @param val Значение
     */
    public static TotalGoalsTeam fromLong(long val) {
        EnumParamCodec<Team> team = new EnumParamCodec<>(Team.class);
        EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();

        // The same order and the same 62-bit mask as in toLong let the codecs read back the values
        // written there.
        new CompositeParamCodec(new ParamCodec[]{
                team, mode, goals
        }).setOrderValue(val & 0x3FFFFFFF_FFFFFFFFL);

        return new TotalGoalsTeam(team.getValue(), mode.getValue(), goals.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TotalGoalsTeam)) return false;
        TotalGoalsTeam other = (TotalGoalsTeam)o;
        // All three fields must match; goals are compared with primitive ==.
        return other.team == team
                && other.mode == mode
                && other.goals == goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(team, mode, goals);
    }

    public static Builder1 first() {
        Team team = Team.first;
        return new Builder1(team);
    }
    public static Builder1 second() {
        Team team = Team.second;
        return new Builder1(team);
    }

    public enum Team {
        first, second
    }

    /**
     * Lists under before over, unlike TotalGoals.Mode; the text form uses the constant names, not
     * their declaration order.
     */
    public enum Mode {
        under, over
    }

    /**
     * Fluent middle step that carries only the chosen team; each method builds a new outcome
     * without changing the builder, so one builder can give both the under and the over outcome.
     */
    public static class Builder1 {
        private final Team team;

        private Builder1(Team team) {
            this.team = team;
        }

        public TotalGoalsTeam under(double goals) {
            Mode mode = Mode.under;
            return new TotalGoalsTeam(team, mode, goals);
        }

        public TotalGoalsTeam over(double goals) {
            Mode mode = Mode.over;
            return new TotalGoalsTeam(team, mode, goals);
        }
    }
}
