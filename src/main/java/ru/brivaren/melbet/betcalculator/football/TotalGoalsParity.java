/*
 * Represents a football outcome about whether total goals are odd or even. It is the only outcome
 * here with a single field and no parenthesised part in its text. toString and fromString write
 * and read "...TotalGoalsParity#odd" or "#even". toLong and fromLong wrap a single enum codec in a
 * composite codec and add the same top-bit marker as the other outcomes. The factories odd() and
 * even() are the only ways to build an instance.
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

public final class TotalGoalsParity implements Outcome {

    public static final long ID = 6648880192147769080L;
    /**
     * Has no parentheses, so group 1 takes everything after '#' up to the end, as long as it
     * contains no dot.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.TotalGoalsParity#([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.TotalGoalsParity#%s";

    private final Parity parity;

    private TotalGoalsParity(Parity parity) {
        this.parity = parity;
    }

    public String getSport() {
        return "football";
    }

    public Parity getParity() {
        return parity;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, parity);
    }

    public static TotalGoalsParity fromString(String text) {
        Matcher matcher = REGEX.matcher(text);
        if (matcher.matches()) {
            // Parity.valueOf is case-sensitive and throws IllegalArgumentException for anything
            // but "odd" or "even".
            Parity parity = Parity.valueOf(matcher.group(1));
            return new TotalGoalsParity(parity);
        }
        throw new OutcomeDeserializationException(String.format("String %s does not match %s.", text, REGEX.pattern()));
    }

    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        ParamCodec codec = new CompositeParamCodec(
                new EnumParamCodec(Parity.class).setValue(parity));
        // Bit 63 is set and bit 62 is cleared on the codec's order value, so the encoded parity is
        // always a negative long.
        long value = codec.getOrderValue();
        value &= 0x3fffffffffffffffL;
        value |= 0x8000000000000000L;
        return value;
    }

    public static TotalGoalsParity fromLong(long value) {
        EnumParamCodec<Parity> parity = new EnumParamCodec(Parity.class);
        // Masks off the two top bits before decoding, which undoes the marker added by toLong.
        new CompositeParamCodec(parity).setOrderValue(value & 0x3fffffffffffffffL);
        return new TotalGoalsParity(parity.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof TotalGoalsParity))
            return false;
        TotalGoalsParity other = (TotalGoalsParity)o;
        return other.parity == parity;
    }

    @Override
    public int hashCode() {
        return Objects.hash(parity);
    }

    public static TotalGoalsParity odd() {
        Parity parity = Parity.odd;
        return new TotalGoalsParity(parity);
    }

    public static TotalGoalsParity even() {
        Parity parity = Parity.even;
        return new TotalGoalsParity(parity);
    }

    public enum Parity {
        odd,
        even
    }
}
