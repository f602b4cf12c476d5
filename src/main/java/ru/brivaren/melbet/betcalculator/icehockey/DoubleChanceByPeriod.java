/*
 * Models a two-way ice hockey pick for one period as an int period plus one of three Winner
 * constants, and converts it to and from a string and a packed long. The constant's name is
 * written into the string and read back with Winner.valueOf. The long form runs the period through
 * an IntParamCodec and the winner through an EnumParamCodec, in that order in both directions. The
 * builder fixes the period first and then picks the winner by method name.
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

public final class DoubleChanceByPeriod implements Outcome {
    public static final long ID = -8602229632099923491L;
    /**
     * The winner group excludes dots and must be a constant name exactly as declared, in
     * lowercase.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.DoubleChanceByPeriod#period\\(([^)]+)\\).([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.DoubleChanceByPeriod#period(%s).%s";
    private final int period;
    private final Winner winner;

    private DoubleChanceByPeriod(int period, Winner winner) {
        this.period = period;
        this.winner = winner;
    }

    public String getSport() {
        return "icehockey";
    }

    public int getPeriod() {
        return period;
    }

    public Winner getWinner() {
        return winner;
    }

    @Override
    public String toString() {
        // Example: period 1 with Winner.ha formats as "...DoubleChanceByPeriod#period(1).ha".
        return String.format(PATTERN, period, winner);
    }

    public static DoubleChanceByPeriod fromString(String str) {
        final Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            int period = Integer.valueOf(matcher.group(1));
            // An unknown name raises IllegalArgumentException from Enum.valueOf, not
            // OutcomeDeserializationException.
            Winner winner = Winner.valueOf(matcher.group(2));
            return new DoubleChanceByPeriod(period, winner);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{new IntParamCodec().setValue(this.period),
                new EnumParamCodec(Winner.class).setValue(this.winner)}).getOrderValue();
        // clear the two top bits, then set the highest one
        longParamsValue &= 0x3FFFFFFFFFFFFFFFL;
        // Same marker layout as the other outcomes: the top two bits are cleared, then the highest
        // bit is set.
        longParamsValue |= 0x8000000000000000L;
        return longParamsValue;
    }

    public static DoubleChanceByPeriod fromLong(long val) {
        IntParamCodec period = new IntParamCodec();
        EnumParamCodec<Winner> winner = new EnumParamCodec<Winner>(Winner.class);
        new CompositeParamCodec(new ParamCodec[]{period, winner})
                .setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
        // Both codecs are filled by the single setOrderValue call above, so their values are read
        // only after it.
        return new DoubleChanceByPeriod(period.getValue(), (Winner) winner.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof DoubleChanceByPeriod)) {
            return false;
        } else {
            DoubleChanceByPeriod other = (DoubleChanceByPeriod) o;
            return other.period == this.period && other.winner == this.winner;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(period, winner);
    }

    public static Builder1 period(int period) {
        return new Builder1(period);
    }

    /**
     * The constant names form the string encoding, so renaming one makes strings written with the
     * old name fail to parse.
     */
    public enum Winner {
        hd, ha, ad
    }

    /**
     * Holds only the period; each of its three methods completes the outcome with one Winner
     * constant.
     */
    public static class Builder1 {
        private final int period;

        private Builder1(int period) {
            this.period = period;
        }

        public DoubleChanceByPeriod hd() {
            return new DoubleChanceByPeriod(this.period, Winner.hd);
        }

        public DoubleChanceByPeriod ha() {
            return new DoubleChanceByPeriod(this.period, Winner.ha);
        }

        public DoubleChanceByPeriod ad() {
            return new DoubleChanceByPeriod(this.period, Winner.ad);
        }
    }
}
