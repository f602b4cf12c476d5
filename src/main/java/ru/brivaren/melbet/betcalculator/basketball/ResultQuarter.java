/*
 * Represents a basketball outcome made of a quarter number and one of three Result choices, and
 * converts it to and from a text key and a packed long. Instances come from three places: the
 * two-step builder quarter(n) followed by hd(), ad() or ha(); fromString, which parses the text
 * that toString writes; and fromLong, which unpacks the long that toLong produces. Both fields are
 * final, so an instance never changes after construction, and equals and hashCode compare exactly
 * those two fields.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

/**
 * Outcome ID: 5402572850207932871
 * Выбор результата по четверти игры
 */
public final class ResultQuarter implements Outcome {

    public static final long ID = 5402572850207932871L;
    /**
     * Group 1 captures everything inside the parentheses after quarter, and group 2 captures the
     * trailing name, which may not contain a dot. For the text of quarter(3).hd the groups are "3"
     * and "hd".
     */
    private static final Pattern REGEX =
            Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.ResultQuarter#quarter\\(([^)]+)\\).([^.]+)");
    /**
     * toString fills the two %s slots with the quarter number and the enum constant name, giving
     * the shape REGEX reads back.
     */
    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.basketball.ResultQuarter#quarter(%s).%s";

    private final int quarter;
    private final Result result;
    
    /**
     * Performs no range check, so a quarter such as 0 or 7 is stored as given.
     */
    private ResultQuarter(int quarter, Result result) {
        this.quarter = quarter;
        this.result = result;
    }

    public String getSport() {
        return "basketball";
    }
    
    /**
     * Возвращает Номер четверти.
     */
    public int getQuarter() {
        return quarter;
    }
    
    /**
     * Возвращает Выбор исхода.
     */
    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, quarter, result);
    }

    /**
     * The match uses matches(), so the whole string must fit REGEX or
     * OutcomeDeserializationException is thrown. A captured quarter that is not an integer makes
     * Integer.valueOf throw NumberFormatException, and an unknown result name makes Enum.valueOf
     * throw IllegalArgumentException; neither exception is wrapped.
     */
    public static ResultQuarter fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            int quarter = Integer.valueOf(matcher.group(1));
            Result result = Result.valueOf(matcher.group(2));
            return new ResultQuarter(quarter, result);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    /**
     * Packs quarter first and result second through CompositeParamCodec, and fromLong must list
     * its codecs in the same order to read the value back.
     */
    public long toLong() {
        long val = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(quarter),
                new EnumParamCodec(Result.class).setValue(result)
        }).getOrderValue();
        
        // keep the low 62 bits of the params and set the top bit
        val = val & 0x3fffffffffffffffL;
        // After the mask and this OR, bit 62 is always zero and bit 63 always one, so every
        // returned value is negative as a signed long.
        val = val | 0x8000000000000000L;
        
        return val;
    }

    /**
     * Clears the top two bits before decoding, so the marker bit set by toLong never reaches the
     * codecs. The value carries no outcome ID, so the caller must already know the long belongs to
     * this outcome type.
     */
    public static ResultQuarter fromLong(long val) {
        IntParamCodec quarter = new IntParamCodec();
        EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
        new CompositeParamCodec(new ParamCodec[]{
                quarter, result
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new ResultQuarter(
                quarter.getValue(),
                result.getValue()
        );
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ResultQuarter)) {
            return false;
        } else {
            ResultQuarter other = (ResultQuarter)o;
            return other.quarter == this.quarter && other.result == this.result;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(quarter, result);
    }
    
    /**
     * Constant names appear verbatim in the text form and are the only names Result.valueOf
     * accepts in fromString.
     */
    public enum Result {
        hd,
        ad,
        ha
    }

    /**
     * First step of fluent construction: ResultQuarter.quarter(2).ad() yields quarter 2 with
     * Result.ad.
     */
    public static Builder1 quarter(int quarter) {
        return new Builder1(quarter);
    }
    

    public static class Builder1 {
        private final int quarter;
        
        private Builder1(int quarter) {
            this.quarter = quarter;
        }
        public ResultQuarter hd() {
            ResultQuarter.Result result = ResultQuarter.Result.hd;
            return new ResultQuarter(quarter, result);
        }
        public ResultQuarter ad() {
            ResultQuarter.Result result = ResultQuarter.Result.ad;
            return new ResultQuarter(quarter, result);
        }
        public ResultQuarter ha() {
            ResultQuarter.Result result = ResultQuarter.Result.ha;
            return new ResultQuarter(quarter, result);
        }
    }
}
