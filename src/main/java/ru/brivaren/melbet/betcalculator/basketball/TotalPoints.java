/*
 * Describes a basketball bet on total points, given as under or over a line value. toString writes
 * it in the PATTERN text form and fromString parses that form back through REGEX. toLong packs
 * mode and line into a marked long, and fromLong unpacks it with codecs in the same order.
 * Instances are made directly by under(x) or over(x), with no builder step.
 */
package ru.brivaren.melbet.betcalculator.basketball;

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
 * Outcome ID: -10223695384524591
 * Общий тотал очков
 */
public final class TotalPoints implements Outcome {

    public static final long ID = -10223695384524591L;
    /**
     * Group 1 is the mode name and group 2 the line inside the parentheses. over(160.5) prints as
     * "...TotalPoints#over(160.5)" and parses back to "over" and "160.5".
     */
    private static final Pattern REGEX =
            Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPoints#([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.basketball.TotalPoints#%s(%s)";

    private final Mode mode;
    private final double goals;
    
    private TotalPoints(Mode mode, double goals) {
        this.mode = mode;
        this.goals = goals;
    }

    public String getSport() {
        return "basketball";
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
        return String.format(PATTERN, mode, goals);
    }

    /**
     * Requires the whole string to match. Otherwise OutcomeDeserializationException is thrown,
     * while a bad mode name or line text fails in valueOf with an unwrapped exception.
     */
    public static TotalPoints fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            Mode mode = Mode.valueOf(matcher.group(1));
            double goals = Double.valueOf(matcher.group(2));
            return new TotalPoints(mode, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    /**
     * Mode is packed before the line, and fromLong must keep the same codec order.
     */
    public long toLong() {
        long val = new CompositeParamCodec(new ParamCodec[]{
                new EnumParamCodec(Mode.class).setValue(mode),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        
        // keep the low 62 bits of the params and set the top bit
        val = val & 0x3fffffffffffffffL;
        // Together with the mask this leaves bit 62 zero and bit 63 one, so the result is always
        // negative.
        val = val | 0x8000000000000000L;
        
        return val;
    }

    /**
     * Strips the top two bits before handing the value to the codecs, which removes the marker bit
     * set by toLong.
     */
    public static TotalPoints fromLong(long val) {
        EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        new CompositeParamCodec(new ParamCodec[]{
                mode, goals
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new TotalPoints(
                mode.getValue(),
                goals.getValue()
        );
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TotalPoints)) {
            return false;
        } else {
            TotalPoints other = (TotalPoints)o;
            // The line values are compared with ==, so 160.5 and 160.50 parsed from text are equal
            // because they are the same double.
            return other.mode == this.mode && other.goals == this.goals;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode, goals);
    }
    
    public enum Mode {
        under,
        over
    }

    /**
     * The line is stored as given. under(150.5) yields Mode.under with goals 150.5.
     */
    public static TotalPoints under(double goals) {
        TotalPoints.Mode mode = TotalPoints.Mode.under;
        return new TotalPoints(mode, goals);
    }
    public static TotalPoints over(double goals) {
        TotalPoints.Mode mode = TotalPoints.Mode.over;
        return new TotalPoints(mode, goals);
    }
}
