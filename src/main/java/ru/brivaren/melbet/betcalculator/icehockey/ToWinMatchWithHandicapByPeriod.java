/*
 * Models an ice hockey outcome as an immutable triple of a period number, a side (home or away)
 * and a double goals value. It is built in two steps, period(n) followed by home(goals) or
 * away(goals), with Builder1 holding the period between them. fromString parses what toString
 * writes. fromLong decodes the long that toLong packs with an int codec, an enum codec and
 * SemiIntParamCodec. equals and hashCode compare all three fields.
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

public final class ToWinMatchWithHandicapByPeriod implements Outcome {
    /**
     * Returned by getOutcomeId for every period, side and goals value; the instance's parameters
     * live only in toLong's value.
     */
    public static final long ID = -3087530944530528737L;

    /**
     * Group 1 is the period text, group 2 the dot-free side name, and group 3 the goals, which may
     * contain a sign and a decimal point, as in "period(2).away(0.5)".
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.ToWinMatchWithHandicapByPeriod#period\\(([^)]+)\\).([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.ToWinMatchWithHandicapByPeriod#period(%s).%s(%s)";
    //Fields
    private final int period;
    private final ToWinMatchWithHandicapByPeriod.Result result;
    private final double goals;

    //Constructor
    private ToWinMatchWithHandicapByPeriod(int period, ToWinMatchWithHandicapByPeriod.Result result, double goals) {
        this.period = period;
        this.result = result;
        this.goals = goals;
    }

    //Helpful methods
    @Override
    public String getSport() {
        return "icehockey";
    }

    public int getPeriod() {
        return period;
    }

    public ToWinMatchWithHandicapByPeriod.Result getResult() {
        return result;
    }

    public double getGoals() {
        return goals;
    }

    //Serialization
    public String toString() {
        // period(2).away(0.5) gives
        // "ru.brivaren.melbet.betcalculator.icehockey.ToWinMatchWithHandicapByPeriod#period(2).away(0.5)".
        return String.format(PATTERN, period, result, goals);
    }

    public static ToWinMatchWithHandicapByPeriod fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Non-integer text throws NumberFormatException, not OutcomeDeserializationException.
            int period = Integer.valueOf(matcher.group(1));
            // Requires "home" or "away" exactly; other names throw IllegalArgumentException.
            ToWinMatchWithHandicapByPeriod.Result result = ToWinMatchWithHandicapByPeriod.Result.valueOf(matcher.group(2));
            // Parses any text Double.valueOf accepts, so "0.5" and "-1" both work.
            double goals = Double.valueOf(matcher.group(3));
            return new ToWinMatchWithHandicapByPeriod(period, result, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        // The order is period, then side, then goals; fromLong lists its codecs identically so
        // each reads its own part.
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(period),
                new EnumParamCodec<>(ToWinMatchWithHandicapByPeriod.Result.class).setValue(result),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        // Clears bits 63 and 62 and then sets bit 63, making every packed value negative with bit
        // 62 clear.
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static ToWinMatchWithHandicapByPeriod fromLong(long val) {
        IntParamCodec period = new IntParamCodec();
        EnumParamCodec<ToWinMatchWithHandicapByPeriod.Result> result = new EnumParamCodec<>(ToWinMatchWithHandicapByPeriod.Result.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        new CompositeParamCodec(new ParamCodec[]{
                period,
                result,
                goals
        }).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new ToWinMatchWithHandicapByPeriod(
                period.getValue(),
                result.getValue(),
                goals.getValue()
        );
    }

    //Equals & hashCode
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ToWinMatchWithHandicapByPeriod)) {
            return false;
        }
        ToWinMatchWithHandicapByPeriod other = (ToWinMatchWithHandicapByPeriod) o;

        // All three must match; the goals compare with ==, so period(1).home(0.5) differs from
        // period(1).home(1.5).
        return other.period == this.period && other.result == this.result && other.goals == this.goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                period,
                result,
                goals
        );
    }

    //Builder
    public enum Result {
        home,
        away
    }

    /**
     * Holds the period given to period(int) until home or away supplies both the side and the
     * goals.
     */
    public static class Builder1 {
        private final int period;

        private Builder1(int period) {
            this.period = period;
        }

        /**
         * Completes the outcome in one call, as in period(3).home(-0.5).
         */
        public ToWinMatchWithHandicapByPeriod home(double goals) {
            ToWinMatchWithHandicapByPeriod.Result result = ToWinMatchWithHandicapByPeriod.Result.home;
            return new ToWinMatchWithHandicapByPeriod(
                    period,
                    result,
                    goals
            );
        }

        public ToWinMatchWithHandicapByPeriod away(double goals) {
            ToWinMatchWithHandicapByPeriod.Result result = ToWinMatchWithHandicapByPeriod.Result.away;
            return new ToWinMatchWithHandicapByPeriod(
                    period,
                    result,
                    goals
            );
        }
    }

    /**
     * Entry point of the chain, returning the builder for the given period.
     */
    public static ToWinMatchWithHandicapByPeriod.Builder1 period(int period) {
        return new ToWinMatchWithHandicapByPeriod.Builder1(period);
    }
}
