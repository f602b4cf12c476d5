/*
 * Models a volleyball outcome for one set as an immutable int set number paired with a Parity, odd
 * or even. The text form, such as ...SetTotalPointsParity#set(3).odd, is written by toString and
 * parsed by fromString. The long form packs set and parity through a CompositeParamCodec, with bit
 * 63 set as a marker. fromLong masks that marker off and decodes the fields in the same order.
 * Instances come from fromString, fromLong or the Builder1 chain.
 */
package ru.brivaren.melbet.betcalculator.volleyball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

public final class SetTotalPointsParity implements Outcome {

    public static final long ID = 3421179463859587893L;
    /**
     * Unlike the other outcomes there are no parentheses after the parity; group 2 runs to the end
     * of the string, excluding dots.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.volleyball.SetTotalPointsParity#" +
            "set\\(([^)]+)\\).([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.SetTotalPointsParity#" +
            "set(%s).%s";


    public enum Parity {
        odd,
        even
    }

    private final int set;
    private final Parity parity;

    private SetTotalPointsParity(int set, Parity parity) {
        this.set = set;
        this.parity = parity;
    }

    public String getSport() {
        return "volleyball";
    }

    public int getSet() {
        return set;
    }

    public Parity getParity() {
        return parity;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, this.set, this.parity);
    }

    public static SetTotalPointsParity fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            int set = Integer.valueOf(matcher.group(1));
            // Parity.valueOf is case-sensitive, so ODD passes the regex but throws
            // IllegalArgumentException.
            Parity parity = Parity.valueOf(matcher.group(2));

            return new SetTotalPointsParity(set, parity);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does " +
                    "not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    @Override
    public long toLong() {
        // The set number is encoded first and the parity second; fromLong relies on this order.
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(set),
                new EnumParamCodec(Parity.class).setValue(parity)
        }).getOrderValue();
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static SetTotalPointsParity fromLong(long val) {
        IntParamCodec set = new IntParamCodec();
        EnumParamCodec<Parity> parity = new EnumParamCodec<>(Parity.class);
        CompositeParamCodec composite = new CompositeParamCodec(new ParamCodec[]{
                set, parity
        });
        // Clears the two reserved top bits before decoding; setOrderValue fills set and parity,
        // which are then read through getValue.
        composite.setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new SetTotalPointsParity(set.getValue(), (Parity) parity.getValue());

    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SetTotalPointsParity)) {
            return false;
        }

        SetTotalPointsParity other = (SetTotalPointsParity) o;

        return other.set == set
                    && other.parity == parity;
    }

    @Override
    public int hashCode() {
        return Objects.hash(set, parity);
    }

    /**
     * Use as SetTotalPointsParity.set(3).odd(); Builder1 keeps only the set number until odd or
     * even picks the parity.
     */
    public static Builder1 set(int set) {
        return new Builder1(set);
    }

    public static class Builder1 {

        private final int set;

        private Builder1(int set) {
            this.set = set;
        }

        public SetTotalPointsParity odd() {
            return new SetTotalPointsParity(set, Parity.odd);
        }


        public SetTotalPointsParity even() {
            return new SetTotalPointsParity(set, Parity.even);
        }

    }

}
