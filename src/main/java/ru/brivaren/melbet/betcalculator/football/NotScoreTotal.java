/*
 * Holds a football outcome made of three flags and an over/under mode, and converts it to and from
 * a text form and a packed long. Callers build it through a fixed chain: atLeast(flag), then
 * over() or under(), then zero(flag), then on(flag). Each builder stage carries the values chosen
 * so far and only the last stage creates the outcome, so no field can be skipped or set twice.
 * toString and fromString share one layout with a slot for each field. toLong and fromLong use one
 * BitParamCodec per flag and an EnumParamCodec for the mode, in field order.
 */
package ru.brivaren.melbet.betcalculator.football;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.BitParamCodec;
import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

/**
 * Команды/команда не забьют(забьет) к Х(Y) голу(ов) Тотал Х(Y).
 */
public final class NotScoreTotal implements Outcome {

    /**
     * ID исхода.
     */
    public static final long ID = 3437132999429540686L;

    /**
     * The four groups follow field order. atLeast(true).over().zero(false).on(true) prints as
     * "...NotScoreTotal#atLeast(true).over.zero(false).on(true)" and parses back to the same
     * values.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.NotScoreTotal#atLeast\\(([^)]+)\\).([^.]+).zero\\(([^)]+)\\).on\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.NotScoreTotal#atLeast(%s).%s.zero(%s).on(%s)";

    public enum Mode {
        over,
        under
    }

    private final boolean atLeast;
    private final Mode mode;
    private final boolean zero;
    private final boolean on;

    private NotScoreTotal(boolean atLeast, Mode mode, boolean zero, boolean on) {
        this.atLeast = atLeast;
        this.mode = mode;
        this.zero = zero;
        this.on = on;
    }

    @Override
    public String getSport() {
        return "football";
    }

    public boolean getAtLeast() {
        return atLeast;
    }

    public Mode getMode() {
        return mode;
    }

    public boolean getZero() {
        return zero;
    }

    public boolean getOn() {
        return on;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, atLeast, mode, zero, on);
    }

    /**
     * Создание исхода из строки.
     */
    public static NotScoreTotal fromString(String text) {
        Matcher matcher = REGEX.matcher(text);
        if (matcher.matches()) {
            // Boolean.valueOf yields true only for "true" in any letter case. Any other text
            // inside the brackets, such as "yes", reads as false instead of failing.
            boolean atLeast = Boolean.valueOf(matcher.group(1));
            // An unknown mode name passes REGEX and then fails here with IllegalArgumentException.
            Mode mode = Mode.valueOf(matcher.group(2));
            boolean zero = Boolean.valueOf(matcher.group(3));
            boolean on = Boolean.valueOf(matcher.group(4));
            return new NotScoreTotal(atLeast, mode, zero, on);
        } else
            throw new OutcomeDeserializationException(String.format(
                    "String %s does not match %s.", text, REGEX.pattern()));
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    @Override
    public long toLong() {
        long result = new CompositeParamCodec(new ParamCodec[]{
              new BitParamCodec().setValue(this.atLeast),
              new EnumParamCodec<>(Mode.class).setValue(this.mode),
              new BitParamCodec().setValue(this.zero),
              new BitParamCodec().setValue(this.on)
        }).getOrderValue();
        // Bits 63 and 62 are cleared and bit 63 is set, so the packed long is negative. A codec
        // value of 3 gives 0x8000_0000_0000_0003.
        result &= 0x3FFF_FFFF_FFFF_FFFFL;
        result |= 0x8000_0000_0000_0000L;
        return result;
    }

    /**
     * Создание исхода из упакованного long.
     */
    public static NotScoreTotal fromLong(long l) {

        BitParamCodec pAtLeast = new BitParamCodec();
        EnumParamCodec<Mode> pMode = new EnumParamCodec<>(Mode.class);
        BitParamCodec pZero = new BitParamCodec();
        BitParamCodec pOn = new BitParamCodec();
        // The codec types and order match the list in toLong (bit, enum, bit, bit), and
        // setOrderValue receives the value without its top two bits.
        new CompositeParamCodec(new ParamCodec[]{
              pAtLeast,
              pMode,
              pZero,
              pOn
        }).setOrderValue(l & 0x3FFF_FFFF_FFFF_FFFFL);

        return new NotScoreTotal(
              pAtLeast.getValue(),
              pMode.getValue(),
              pZero.getValue(),
              pOn.getValue()
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof NotScoreTotal))
            return false;
        NotScoreTotal other = (NotScoreTotal) obj;

        return other.atLeast == this.atLeast && other.mode == this.mode && other.zero == this.zero && other.on == this.on;
    }

    @Override
    public int hashCode() {
        return Objects.hash(atLeast, mode, zero, on);
    }

    /**
     * Создание исхода.
     */
    public static Builder1 atLeast(boolean atLeast) {
        return new Builder1(atLeast);
    }

    /**
     * First builder stage: it holds atLeast and offers only the choice of mode.
     */
    public static class Builder1 {

        private final boolean atLeast;

        private Builder1(boolean atLeast) {
            this.atLeast = atLeast;
        }

        public Builder2 over() {
            Mode mode = Mode.over;
            return new Builder2(
                  atLeast,
                  mode
            );
        }

        public Builder2 under() {
            Mode mode = Mode.under;
            return new Builder2(
                  atLeast,
                  mode
            );
        }
    }

    /**
     * Second stage: it holds atLeast and mode and takes the zero flag next.
     */
    public static class Builder2 {

        private final boolean atLeast;
        private final Mode mode;

        private Builder2(boolean atLeast, Mode mode) {
            this.atLeast = atLeast;
            this.mode = mode;
        }

        public Builder3 zero(boolean zero) {
            return new Builder3(
                  atLeast,
                  mode,
                  zero
            );
        }
    }

    /**
     * Last stage: on(flag) supplies the final field and returns the finished outcome.
     */
    public static class Builder3 {

        private final boolean atLeast;
        private final Mode mode;
        private final boolean zero;

        private Builder3(boolean atLeast, Mode mode, boolean zero) {
            this.atLeast = atLeast;
            this.mode = mode;
            this.zero = zero;
        }

        public NotScoreTotal on(boolean on) {
            return new NotScoreTotal(
                  atLeast,
                  mode,
                  zero,
                  on
            );
        }
    }
}
