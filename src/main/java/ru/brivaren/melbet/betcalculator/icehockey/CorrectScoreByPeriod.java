/*
 * Models an ice hockey score within one period as three ints (period, first and second), with the
 * same string and packed-long conversions as the whole-match score. PATTERN and REGEX fix the
 * string layout. toLong and fromLong must list the codecs in the same order, period, first,
 * second, or the values come back in swapped fields. Equality and hashing use all three fields,
 * and the builder chain forces the arguments to be given in that same order.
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

public final class CorrectScoreByPeriod implements Outcome {
    public static final long ID = 2196323528323645706L;
    /**
     * fromString reads the groups by position: group 1 is the period, 2 the first score, 3 the
     * second; non-numeric text passes the match and fails in Integer.valueOf.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.CorrectScoreByPeriod#period\\(([^)]+)\\).first\\(([^)]+)\\).second\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.CorrectScoreByPeriod#period(%s).first(%s).second(%s)";
    private final int period;
    private final int first;
    private final int second;

    private CorrectScoreByPeriod(int period, int first, int second) {
        this.period = period;
        this.first = first;
        this.second = second;
    }

    public String getSport() {
        return "icehockey";
    }

    public int getPeriod() {
        return period;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public String toString() {
        // Example: period 2, first 1, second 0 gives
        // "...CorrectScoreByPeriod#period(2).first(1).second(0)", which fromString parses back to
        // an equal object.
        return String.format(PATTERN, period, first, second);
    }

    public static CorrectScoreByPeriod fromString(String str) {
        final Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            int period = Integer.valueOf(matcher.group(1));
            int first = Integer.valueOf(matcher.group(2));
            int second = Integer.valueOf(matcher.group(3));
            return new CorrectScoreByPeriod(period, first, second);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{new IntParamCodec().setValue(this.period),
                new IntParamCodec().setValue(this.first),
                new IntParamCodec().setValue(this.second)}).getOrderValue();
        // clear the two top bits, then set the highest one
        longParamsValue &= 0x3FFFFFFFFFFFFFFFL;
        // Clearing bits 63 and 62 and then setting bit 63 makes every result negative; fromLong
        // undoes this with the same mask.
        longParamsValue |= 0x8000000000000000L;
        return longParamsValue;
    }

    public static CorrectScoreByPeriod fromLong(long val) {
        IntParamCodec period = new IntParamCodec();
        IntParamCodec first = new IntParamCodec();
        IntParamCodec second = new IntParamCodec();
        new CompositeParamCodec(new ParamCodec[]{period, first, second})
                .setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
        return new CorrectScoreByPeriod(period.getValue(), first.getValue(), second.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof CorrectScoreByPeriod)) {
            return false;
        } else {
            CorrectScoreByPeriod other = (CorrectScoreByPeriod) o;
            return other.period == this.period && other.first == this.first && other.second == this.second;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(period, first, second);
    }

    /**
     * Entry of a three-step chain, period(3).first(1).second(1); Builder1 and Builder2 only carry
     * the values given so far and cannot build an outcome until second is called.
     */
    public static Builder1 period(int period) {
        return new Builder1(period);
    }

    public static class Builder1 {
        private final int period;

        private Builder1(int period) {
            this.period = period;
        }

        public Builder2 first(int first) {
            return new Builder2(this.period, first);
        }
    }

    public static class Builder2 {
        private final int period;
        private final int first;

        private Builder2(int period, int first) {
            this.period = period;
            this.first = first;
        }

        public CorrectScoreByPeriod second(int second) {
            return new CorrectScoreByPeriod(this.period, this.first, second);
        }
    }
}
