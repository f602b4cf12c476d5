/*
 * Models a bet on whether the total runs are odd or even, and the parity is its only parameter.
 * odd() and even() create it, and fromString and fromLong rebuild it from "...#odd"-style text or
 * from a packed long. toLong encodes the parity with a one-element composite codec and sets the
 * top bit, and fromLong strips the flag bits and decodes the same single codec.
 */
package ru.brivaren.melbet.betcalculator.baseball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

/**
 * Четность тотала.
 */
public final class TotalRunsParity implements Outcome {
    /**
     * Идентификатор исхода.
     */
    public static final long ID = 1885129830425054262L;
    /**
     * The group takes the whole rest of the string after "#", as long as it has no dot; for
     * example, "...#even" gives "even".
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.baseball.TotalRunsParity#([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.TotalRunsParity#%s";
    private final TotalRunsParity.Parity parity;

    private TotalRunsParity(TotalRunsParity.Parity parity) {
        this.parity = parity;
    }

    /**
     * Возвращает вид спорта, к которому относится исход.
     * Равно baseball.
     */
    public String getSport() {
        return "baseball";
    }

    public TotalRunsParity.Parity getParity() {
        return this.parity;
    }

    /**
     * Возвращает строковое представление исхода.
     */
    public String toString() {
        return String.format("ru.brivaren.melbet.betcalculator.baseball.TotalRunsParity#%s", this.parity);
    }

    /**
     * Восстанавливает из строкового представления объект исхода.
     */
    public static TotalRunsParity fromString(String exp) {
        Matcher m = REGEX.matcher(exp);
        if (m.matches()) {
            // An unknown parity name passes the regex but makes valueOf throw
            // IllegalArgumentException rather than OutcomeDeserializationException.
            TotalRunsParity.Parity parity = TotalRunsParity.Parity.valueOf(m.group(1));
            return new TotalRunsParity(parity);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", exp, REGEX.pattern()));
        }
    }

    /**
     * Возвращается уникальный идентификатор исхода для целей сравнения.
     */
    public long getOutcomeId() {
        return 1885129830425054262L;
    }

    /**
     * Кодирование параметров исхода в лонг. Старший бит выставляется в единицу,
     * следующий за ним сбрасывается.
     */
    public long toLong() {
        // The composite holds just the parity codec, and fromLong must build the same one-codec
        // list to read it back.
        long result = (new CompositeParamCodec(new ParamCodec[]{(new EnumParamCodec(TotalRunsParity.Parity.class)).setValue(this.parity)}))
                .getOrderValue();
        // Keeps the low 62 bits, sets bit 63 and leaves bit 62 clear, as in the other outcomes.
        return -9223372036854775808L | result & 4611686018427387903L;
    }

    /**
     * Восстановление параметров исхода из лонга.
     */
    public static TotalRunsParity fromLong(long val) {
        // Clears the two flag bits before decoding, so a value from toLong gives back the same
        // parity.
        EnumParamCodec<TotalRunsParity.Parity> parity = new EnumParamCodec(TotalRunsParity.Parity.class);
        (new CompositeParamCodec(new ParamCodec[]{parity})).setOrderValue(val & 4611686018427387903L);
        return new TotalRunsParity(parity.getValue());
    }

    /**
     * Исходы считаются одинаковыми если их id и params совпадают.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof TotalRunsParity)) {
            return false;
        } else {
            TotalRunsParity o = (TotalRunsParity)other;
            // Only the parity decides equality, since the final class check already fixes the
            // outcome id.
            return o.parity == this.parity;
        }
    }

    /**
     * Хеш-код по параметрам исхода.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.parity});
    }

    /**
     * Returns a new instance for each call; odd() and even() are the only factories outside
     * fromString and fromLong.
     */
    public static TotalRunsParity odd() {
        TotalRunsParity.Parity parity = TotalRunsParity.Parity.odd;
        return new TotalRunsParity(parity);
    }

    public static TotalRunsParity even() {
        TotalRunsParity.Parity parity = TotalRunsParity.Parity.even;
        return new TotalRunsParity(parity);
    }

    public static enum Parity {
        odd,
        even;

        private Parity() {
        }
    }
}
