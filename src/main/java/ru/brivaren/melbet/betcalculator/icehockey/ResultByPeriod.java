/*
 * Models an ice hockey outcome as an immutable pair of a period number and a home, draw or away
 * result. Callers obtain instances in three ways: the period(n) builder chain, fromString, or
 * fromLong. fromString parses the text that toString writes, and fromLong decodes the long that
 * toLong packs through the parameter codecs. equals and hashCode compare both fields, so a decoded
 * instance equals one built directly with the same values.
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

public final class ResultByPeriod implements Outcome {
    /**
     * getOutcomeId returns this identifier for every period and result alike, so the instance's
     * own parameters appear only in the value from toLong or the text from toString.
     */
    public static final long ID = 6226174197360181268L;

    /**
     * Group 1 takes everything up to the first closing parenthesis and group 2 a dot-free run;
     * because fromString calls matches(), group 2 must reach the end of the string.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.ResultByPeriod#period\\(([^)]+)\\).([^.]+)");
    /**
     * toString fills this with the period and the enum constant's name, and the result matches
     * REGEX again.
     */
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.ResultByPeriod#period(%s).%s";
    //Fields
    private final int period;
    /**
     * Never null when built through the builder or fromString, since both pick an existing
     * constant.
     */
    private final ResultByPeriod.Result result;

    //Constructor
    private ResultByPeriod(int period, ResultByPeriod.Result result) {
        this.period = period;
        this.result = result;
    }

    //Helpful methods
    @Override
    public String getSport() {
        return "icehockey";
    }

    public int getPeriod() {
        return period;
    }

    public ResultByPeriod.Result getResult() {
        return result;
    }

    //Serialization
    public String toString() {
        // Enum constants print by name, so period(2).home() gives
        // "ru.brivaren.melbet.betcalculator.icehockey.ResultByPeriod#period(2).home".
        return String.format(PATTERN, period, result);
    }

    public static ResultByPeriod fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Integer.valueOf throws NumberFormatException when group 1 is not an integer, for
            // example "2a"; that exception is not wrapped in OutcomeDeserializationException.
            int period = Integer.valueOf(matcher.group(1));
            // Enum lookup is case-sensitive and throws IllegalArgumentException for unknown names,
            // so "Home" fails while "home" works.
            ResultByPeriod.Result result = ResultByPeriod.Result.valueOf(matcher.group(2));
            return new ResultByPeriod(period, result);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        // The codecs are combined in order, period first and result second; fromLong lists its
        // codecs in the same order so each reads back its own part.
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(period),
                new EnumParamCodec<>(ResultByPeriod.Result.class).setValue(result)
        }).getOrderValue();
        // This clears bits 63 and 62, and the next line sets bit 63, so every returned value is
        // negative with bit 62 clear; a codec value of 5 becomes 0x8000000000000005.
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static ResultByPeriod fromLong(long val) {
        IntParamCodec period = new IntParamCodec();
        EnumParamCodec<ResultByPeriod.Result> result = new EnumParamCodec<>(ResultByPeriod.Result.class);
        new CompositeParamCodec(new ParamCodec[]{
                period,
                result
        }).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new ResultByPeriod(
                period.getValue(),
                result.getValue()
        );
    }

    //Equals & hashCode
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ResultByPeriod)) {
            return false;
        }
        ResultByPeriod other = (ResultByPeriod) o;

        // Enum constants are singletons, so == is enough for the result comparison.
        return other.period == this.period && other.result == this.result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                period,
                result
        );
    }

    //Builder
    public enum Result {
        home,
        draw,
        away
    }

    /**
     * Holds the period chosen by period(int) until one of its three methods supplies the result
     * and builds the instance.
     */
    public static class Builder1 {
        private final int period;

        private Builder1(int period) {
            this.period = period;
        }

        public ResultByPeriod home() {
            ResultByPeriod.Result result = ResultByPeriod.Result.home;
            return new ResultByPeriod(
                    period,
                    result
            );
        }

        public ResultByPeriod draw() {
            ResultByPeriod.Result result = ResultByPeriod.Result.draw;
            return new ResultByPeriod(
                    period,
                    result
            );
        }

        public ResultByPeriod away() {
            ResultByPeriod.Result result = ResultByPeriod.Result.away;
            return new ResultByPeriod(
                    period,
                    result
            );
        }
    }

    /**
     * Entry point of the builder chain, as in period(2).draw().
     */
    public static ResultByPeriod.Builder1 period(int period) {
        return new ResultByPeriod.Builder1(period);
    }
}
