/*
 * Describes a basketball bet on total points within one quarter, given as a quarter number, under
 * or over, and a line value. The text form comes from toString using PATTERN and is parsed back by
 * fromString using REGEX. The long form comes from toLong, which packs quarter, mode and line in
 * that order and marks the top bit, and is read by fromLong with codecs in the same order. Outside
 * the class, construction goes through quarter(n) followed by under(x) or over(x).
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
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

/**
 * Outcome ID: 1820595384935073989
 * Тотал очков в четверти матча
 */
public final class TotalPointsByQuarter implements Outcome {

    public static final long ID = 1820595384935073989L;
    /**
     * Captures the quarter, the mode name (no dots) and the line. For quarter(2).over(45.5) the
     * groups are "2", "over" and "45.5".
     */
    private static final Pattern REGEX =
            Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsByQuarter#quarter\\(([^)]+)\\).([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.basketball.TotalPointsByQuarter#quarter(%s).%s(%s)";

    private final int quarter;
    private final Mode mode;
    private final double goals;
    
    /**
     * No check is made on the quarter or the line, so any int and any double are kept as passed.
     */
    private TotalPointsByQuarter(int quarter, Mode mode, double goals) {
        this.quarter = quarter;
        this.mode = mode;
        this.goals = goals;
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
     * Возвращает Ставка.
     */
    public Mode getMode() {
        return mode;
    }
    
    /**
     * Возвращает Тотал.
     */
    public double getGoals() {
        return goals;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, quarter, mode, goals);
    }

    /**
     * A full match is required. A mismatch throws OutcomeDeserializationException, a non-numeric
     * quarter or line throws NumberFormatException, and an unknown mode name throws
     * IllegalArgumentException, with none of these wrapped.
     */
    public static TotalPointsByQuarter fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            int quarter = Integer.valueOf(matcher.group(1));
            Mode mode = Mode.valueOf(matcher.group(2));
            double goals = Double.valueOf(matcher.group(3));
            return new TotalPointsByQuarter(quarter, mode, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    /**
     * The codecs are listed as quarter, mode, line. fromLong relies on this exact order to recover
     * each field from the packed value.
     */
    public long toLong() {
        long val = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(quarter),
                new EnumParamCodec(Mode.class).setValue(mode),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        
        // keep the low 62 bits of the params and set the top bit
        val = val & 0x3fffffffffffffffL;
        // Bit 62 is already cleared by the mask, and this sets bit 63, so every returned value is
        // negative.
        val = val | 0x8000000000000000L;
        
        return val;
    }

    /**
     * Clears bits 62 and 63 first, so the decoded fields never include the marker bit. The value
     * has no outcome ID, so the caller must know it belongs to this outcome.
     */
    public static TotalPointsByQuarter fromLong(long val) {
        IntParamCodec quarter = new IntParamCodec();
        EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        new CompositeParamCodec(new ParamCodec[]{
                quarter, mode, goals
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new TotalPointsByQuarter(
                quarter.getValue(),
                mode.getValue(),
                goals.getValue()
        );
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TotalPointsByQuarter)) {
            return false;
        } else {
            TotalPointsByQuarter other = (TotalPointsByQuarter)o;
            // The quarter and mode are compared exactly, and the line is compared numerically with
            // ==.
            return other.quarter == this.quarter && other.mode == this.mode && other.goals == this.goals;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(quarter, mode, goals);
    }
    
    public enum Mode {
        under,
        over
    }

    public static Builder1 quarter(int quarter) {
        return new Builder1(quarter);
    }
    

    /**
     * Holds the quarter from the first step. under(x) and over(x) then finish the outcome, so
     * quarter(1).under(52.5) gives quarter 1, Mode.under and goals 52.5.
     */
    public static class Builder1 {
        private final int quarter;
        
        private Builder1(int quarter) {
            this.quarter = quarter;
        }
        public TotalPointsByQuarter under(double goals) {
            TotalPointsByQuarter.Mode mode = TotalPointsByQuarter.Mode.under;
            return new TotalPointsByQuarter(quarter, mode, goals);
        }
        public TotalPointsByQuarter over(double goals) {
            TotalPointsByQuarter.Mode mode = TotalPointsByQuarter.Mode.over;
            return new TotalPointsByQuarter(quarter, mode, goals);
        }
    }
}
