/*
 * Models an exact two-number ice hockey score and converts it to and from a readable string and a
 * packed long. toString and fromString share one layout, kept in step by PATTERN and REGEX. toLong
 * and fromLong send the values through a CompositeParamCodec in the fixed order first then second,
 * and both reserve the two top bits of the long. Instances are immutable and come only from the
 * builder chain, fromString or fromLong.
 */
package ru.brivaren.melbet.betcalculator.icehockey;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

/**
 * Exact final score outcome for ice hockey. CorrectScore.first(3).second(2) gives the string
 * "ru.brivaren.melbet.betcalculator.icehockey.CorrectScore#first(3).second(2)", and fromString reads
 * that string back.
 */
public final class CorrectScore implements Outcome {
    /**
     * Returned by getOutcomeId; it appears in neither the string form nor the long form built
     * here.
     */
    public static final long ID = 1779123634007066892L;
    /**
     * Each group takes any run of non-parenthesis characters, so text such as "x" passes the match
     * and fails only in Integer.valueOf with NumberFormatException.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.CorrectScore#first\\(([^)]+)\\).second\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.CorrectScore#first(%s).second(%s)";
    private final int first;
    private final int second;

    private CorrectScore(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public String getSport() {
        return "icehockey";
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, first, second);
    }

    public static CorrectScore fromString(String str) {
        final Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            int first = Integer.valueOf(matcher.group(1));
            int second = Integer.valueOf(matcher.group(2));
            return new CorrectScore(first, second);
        } else {
            // matches() needs the whole input to fit, so a string with trailing text also ends
            // here instead of being partly parsed.
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{new IntParamCodec().setValue(this.first),
                new IntParamCodec().setValue(this.second)}).getOrderValue();
        // clear the two top bits, then set the highest one
        longParamsValue &= 0x3FFFFFFFFFFFFFFFL;
        // Example: a codec value of 0x4000000000000007 becomes 0x7 after the mask and
        // 0x8000000000000007 after the OR, so every returned long is negative.
        longParamsValue |= 0x8000000000000000L;
        return longParamsValue;
    }

    public static CorrectScore fromLong(long val) {
        IntParamCodec first = new IntParamCodec();
        IntParamCodec second = new IntParamCodec();
        new CompositeParamCodec(new ParamCodec[]{first, second})
                .setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
        return new CorrectScore(first.getValue(), second.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof CorrectScore)) {
            return false;
        } else {
            CorrectScore other = (CorrectScore) o;
            return other.first == this.first && other.second == this.second;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    /**
     * Starts the two-step chain, as in first(3).second(2); Builder1 only carries the first value
     * and cannot produce an outcome by itself.
     */
    public static Builder1 first(int first) {
        return new Builder1(first);
    }

    public static class Builder1 {
        private final int first;

        private Builder1(int first) {
            this.first = first;
        }

        public CorrectScore second(int second) {
            return new CorrectScore(this.first, second);
        }
    }
}
