/*
 * Represents a football total-goals outcome made of a comparison mode and a goals threshold, and
 * converts it to and from text and a packed long. The factories over, under and exact each fix the
 * mode. toString and fromString use a "#mode(goals)" layout. toLong and fromLong run an enum codec
 * followed by SemiIntParamCodec inside a composite codec, and set the top marker bits on the way
 * out.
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

public final class TotalGoals implements Outcome {

    public static final long ID = 6163863839373542446L;
    /**
     * Group 1 is the mode name and group 2 is the threshold text, so "...TotalGoals#under(3.5)"
     * yields "under" and "3.5".
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.TotalGoals#([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.TotalGoals#%s(%s)";

    private final Mode mode;
    private final double goals;

    private TotalGoals(Mode mode, double goals) {
        this.mode = mode;
        this.goals = goals;
    }

    public String getSport() {
        return "football";
    }

    public Mode getMode() {
        return mode;
    }

    public double getGoals() {
        return goals;
    }

    @Override
    public String toString() {
        // over(2.5) formats as "...TotalGoals#over(2.5)", and fromString turns that back into an
        // equal instance.
        return String.format(PATTERN, mode, goals);
    }

    public static TotalGoals fromString(String text) {
        Matcher matcher = REGEX.matcher(text);
        if (matcher.matches()) {
            Mode mode = Mode.valueOf(matcher.group(1));
            // A threshold that does not parse as a double throws NumberFormatException from
            // Double.valueOf.
            double goals = Double.valueOf(matcher.group(2));
            return new TotalGoals(mode, goals);
        }
        throw new OutcomeDeserializationException(String.format("String %s does not match %s.", text, REGEX.pattern()));
    }

    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        ParamCodec codec = new CompositeParamCodec(
                new EnumParamCodec(Mode.class).setValue(mode),
                new SemiIntParamCodec().setValue(goals));
        // The packed result keeps the order value's low 62 bits, with bit 62 clear and bit 63 set,
        // which makes it negative.
        long value = codec.getOrderValue();
        value &= 0x3fffffffffffffffL;
        value |= 0x8000000000000000L;
        return value;
    }

    public static TotalGoals fromLong(long value) {
        EnumParamCodec<Mode> mode = new EnumParamCodec(Mode.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        // Removes the marker bits from toLong and decodes mode before goals, which matches the
        // encoding order.
        new CompositeParamCodec(mode, goals).setOrderValue(value & 0x3fffffffffffffffL);
        return new TotalGoals(mode.getValue(), goals.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof TotalGoals))
            return false;
        TotalGoals other = (TotalGoals)o;
        // Equality needs the same mode and a numerically equal threshold.
        return other.mode == mode &&
            other.goals == goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode, goals);
    }

    public static TotalGoals over(double goals) {
        Mode mode = Mode.over;
        return new TotalGoals(mode, goals);
    }

    public static TotalGoals under(double goals) {
        Mode mode = Mode.under;
        return new TotalGoals(mode, goals);
    }

    public static TotalGoals exact(double goals) {
        Mode mode = Mode.exact;
        return new TotalGoals(mode, goals);
    }

    public enum Mode {
        over,
        under,
        exact
    }
}
