/*
 * Represents an ice-hockey bet on the goal total of a single period being over or under a line.
 * Callers start with period(n), which returns a Builder1 holding the period number, then call
 * under or over with the line. The text form looks like
 * TotalGoalsUnderOverByPeriod#period(1).over(0.5). toLong and fromLong pack period, mode and
 * goals, in that order, through IntParamCodec, EnumParamCodec and SemiIntParamCodec, with bit 63
 * of the result set.
 */
package ru.brivaren.melbet.betcalculator.icehockey;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

/**
 * Исход:
 * Тотал по периоду: over, under
 *
 * ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsUnderOverByPeriod#period(1).over(0.5)
 */
public final class TotalGoalsUnderOverByPeriod implements Outcome {
    /** ID исхода. */
    public static final long ID = 2445105695521391224L;
    /** Регэксп для разбора в строковом представлении. */
    private static final Pattern REGEX = Pattern.compile(
            "ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsUnderOverByPeriod#period\\(([^)]+)\\).([^.]+)\\(([^)]+)\\)");
    /** Паттерн для выведения в строковом представлении. */
    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsUnderOverByPeriod#period(%s).%s(%s)";

    /**
     * Period number as given; no range check is made here, so period(0) or period(7) is stored
     * unchanged.
     */
    private final int period;
    private final Mode mode;
    /**
     * Goal line for the period, such as 0.5.
     */
    private final double goals;

    private TotalGoalsUnderOverByPeriod(int period, Mode mode, double goals) {
        this.period = period;
        this.mode = mode;
        this.goals = goals;
    }

    @Override
    public String getSport() {
        return "icehockey";
    }

    public int getPeriod() {
        return period;
    }

    public Mode getMode() {
        return mode;
    }

    public double getGoals() {
        return goals;
    }

    @Override
    public String toString() {
        // For period 1, over and 0.5 this gives ...#period(1).over(0.5), the same shape that
        // fromString parses.
        return String.format(PATTERN, period, mode, goals);
    }

    /**
     * Парсинг строки.
     * @param str Строка
     */
    public static TotalGoalsUnderOverByPeriod fromString(String str) {
        // For ...#period(1).over(0.5) the groups are "1", "over" and "0.5"; the whole string must
        // match.
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Integer.valueOf throws NumberFormatException for text such as "1.5", even though the
            // pattern accepts it.
            int period = Integer.valueOf(matcher.group(1));
            // valueOf is case-sensitive and throws IllegalArgumentException for a name other than
            // under or over.
            Mode mode = Mode.valueOf(matcher.group(2));
            double goals = Double.valueOf(matcher.group(3));
            return new TotalGoalsUnderOverByPeriod(period, mode, goals);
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
        // The codec order period, mode, goals must stay the same as in fromLong so each field is
        // decoded from its own position.
        long result = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(period),
                new EnumParamCodec<>(Mode.class).setValue(mode),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        // Keeps the low 62 bits and forces bit 63 on, the same marking as the other outcomes in
        // this package.
        result &= 0x3FFFFFFF_FFFFFFFFL;
        result |= 0x80000000_00000000L;
        return result;
    }

    /**
     * Восстановление исхода из long.
     * @param val Значение
     */
    public static TotalGoalsUnderOverByPeriod fromLong(long val) {
        IntParamCodec period = new IntParamCodec();
        EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();

        // Masks off the two high bits set by toLong and decodes with codecs listed in the same
        // order used there.
        new CompositeParamCodec(new ParamCodec[]{
                period, mode, goals
        }).setOrderValue(val & 0x3FFFFFFF_FFFFFFFFL);

        return new TotalGoalsUnderOverByPeriod(
                period.getValue(), mode.getValue(), goals.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TotalGoalsUnderOverByPeriod)) return false;
        TotalGoalsUnderOverByPeriod other = (TotalGoalsUnderOverByPeriod)o;
        // All three fields must be equal; the period and goals are compared as primitives with ==.
        return other.period == period
                && other.mode == mode
                && other.goals == goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(period, mode, goals);
    }

    /**
     * Entry point of the fluent form period(n).over(x); the period is passed on without
     * validation.
     */
    public static Builder1 period(int period) {
        return new Builder1(period);
    }



    public enum Mode {
        under, over
    }

    /**
     * Holds the chosen period; under and over each return a new outcome and leave the builder
     * unchanged, so it can be reused.
     */
    public static class Builder1 {
        private final int period;

        private Builder1(int period) {
            this.period = period;
        }

        public TotalGoalsUnderOverByPeriod under(double goals) {
            Mode mode = Mode.under;
            return new TotalGoalsUnderOverByPeriod(period, mode, goals);
        }

        public TotalGoalsUnderOverByPeriod over(double goals) {
            Mode mode = Mode.over;
            return new TotalGoalsUnderOverByPeriod(period, mode, goals);
        }
    }
}
