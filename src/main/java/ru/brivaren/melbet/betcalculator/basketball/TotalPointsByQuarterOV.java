/*
 * Describes a basketball bet on whether the points scored in one quarter add up to an odd or even
 * number, identified by quarter and parity. toString writes it in the PATTERN text form and
 * fromString parses that back with REGEX. toLong packs quarter then parity into a long with the
 * top bit set, and fromLong unpacks it with codecs listed in the same order. Outside the class,
 * instances come from quarter(n).odd() or quarter(n).even(), as well as from the two parsing
 * methods.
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
 * Outcome ID: -2848512461771816852
 * Чётность очков в четверти
 */
public final class TotalPointsByQuarterOV implements Outcome {

    public static final long ID = -2848512461771816852L;
    /**
     * Group 1 takes the quarter inside the parentheses and group 2 the parity name after it. For
     * the text of quarter(4).even they are "4" and "even".
     */
    private static final Pattern REGEX =
            Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsByQuarterOV#quarter\\(([^)]+)\\).([^.]+)");
    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.basketball.TotalPointsByQuarterOV#quarter(%s).%s";

    /**
     * The quarter is stored without range checking, so zero or negative numbers pass through every
     * conversion unchanged here.
     */
    private final int quarter;
    private final Parity parity;
    
    private TotalPointsByQuarterOV(int quarter, Parity parity) {
        this.quarter = quarter;
        this.parity = parity;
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
     * Возвращает Чётность суммы очков забитых командами.
     */
    public Parity getParity() {
        return parity;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, quarter, parity);
    }

    /**
     * matches() requires the whole input to fit. Otherwise OutcomeDeserializationException is
     * thrown, while a non-numeric quarter or a parity name other than odd or even fails in valueOf
     * with an unwrapped exception.
     */
    public static TotalPointsByQuarterOV fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            int quarter = Integer.valueOf(matcher.group(1));
            Parity parity = Parity.valueOf(matcher.group(2));
            return new TotalPointsByQuarterOV(quarter, parity);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    /**
     * Quarter is packed before parity, and fromLong must use the same order to split the value
     * back.
     */
    public long toLong() {
        long val = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(quarter),
                new EnumParamCodec(Parity.class).setValue(parity)
        }).getOrderValue();
        
        // keep the low 62 bits of the params and set the top bit
        val = val & 0x3fffffffffffffffL;
        // With bit 62 masked off and bit 63 forced on, every returned value is negative as a
        // signed long.
        val = val | 0x8000000000000000L;
        
        return val;
    }

    /**
     * Removes the top two bits before decoding, so the marker from toLong does not affect the
     * quarter or parity read back.
     */
    public static TotalPointsByQuarterOV fromLong(long val) {
        IntParamCodec quarter = new IntParamCodec();
        EnumParamCodec<Parity> parity = new EnumParamCodec<>(Parity.class);
        new CompositeParamCodec(new ParamCodec[]{
                quarter, parity
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new TotalPointsByQuarterOV(
                quarter.getValue(),
                parity.getValue()
        );
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TotalPointsByQuarterOV)) {
            return false;
        } else {
            TotalPointsByQuarterOV other = (TotalPointsByQuarterOV)o;
            return other.quarter == this.quarter && other.parity == this.parity;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(quarter, parity);
    }
    
    /**
     * Constant names are the exact text tokens in group 2 of REGEX and the names of the two
     * Builder1 methods.
     */
    public enum Parity {
        odd,
        even
    }

    public static Builder1 quarter(int quarter) {
        return new Builder1(quarter);
    }
    

    /**
     * Carries the quarter from quarter(n) until odd() or even() picks the parity. quarter(3).odd()
     * gives quarter 3 with Parity.odd.
     */
    public static class Builder1 {
        private final int quarter;
        
        private Builder1(int quarter) {
            this.quarter = quarter;
        }
        public TotalPointsByQuarterOV odd() {
            TotalPointsByQuarterOV.Parity parity = TotalPointsByQuarterOV.Parity.odd;
            return new TotalPointsByQuarterOV(quarter, parity);
        }
        public TotalPointsByQuarterOV even() {
            TotalPointsByQuarterOV.Parity parity = TotalPointsByQuarterOV.Parity.even;
            return new TotalPointsByQuarterOV(quarter, parity);
        }
    }
}
