/*
 * Represents an ice-hockey bet on whether the total number of goals is odd or even, with the
 * parity as its only state. The odd and even factories create it, toString and fromString use a
 * text form such as TotalGoalsOddEven#odd, and toLong and fromLong pack the parity through a
 * single enum codec into a long with bit 63 set.
 */
package ru.brivaren.melbet.betcalculator.icehockey;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

/**
 * Исход:
 * Четность/нечетность общего количества голов
 *
 * ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsOddEven#odd
 * ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsOddEven#even
 */
public final class TotalGoalsOddEven implements Outcome {
    /** ID исхода. */
    public static final long ID = -3692583693254506223L;
    /** Регэксп для разбора в строковом представлении. */
    private static final Pattern REGEX = Pattern.compile(
            "ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsOddEven#([^.]+)");
    /** Паттерн для выведения в строковом представлении. */
    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsOddEven#%s";

    /**
     * The constant name of this value is the whole parameter part of the text form, so renaming a
     * Parity constant changes both output and accepted input.
     */
    private final Parity parity;

    private TotalGoalsOddEven(Parity parity) {
        this.parity = parity;
    }

    @Override
    public String getSport() {
        return "icehockey";
    }

    public Parity getParity() {
        return parity;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, parity);
    }

    /**
     * Парсинг строки.
     * @param str Строка
     */
    public static TotalGoalsOddEven fromString(String str) {
        // The group takes the rest of the string after '#' and cannot contain a dot; for ...#even
        // it captures "even".
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // valueOf is case-sensitive and throws IllegalArgumentException for anything other
            // than "odd" or "even".
            Parity parity = Parity.valueOf(matcher.group(1));
            return new TotalGoalsOddEven(parity);
        } else {
            throw new OutcomeDeserializationException(
                    String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    @Override
    public long toLong() {
        // The composite holds just one enum codec, and fromLong must build the same single codec
        // to read the value back.
        long result = new CompositeParamCodec(new ParamCodec[]{
                new EnumParamCodec<>(Parity.class).setValue(parity)
        }).getOrderValue();
        // Keeps the low 62 bits and forces bit 63 on, the same marking used by the other outcomes
        // in this package.
        result &= 0x3FFFFFFF_FFFFFFFFL;
        result |= 0x80000000_00000000L;
        return result;
    }

    /**
     * Восстановление исхода из long.
     * @param val Значение
     */
    public static TotalGoalsOddEven fromLong(long val) {
        EnumParamCodec<Parity> parity = new EnumParamCodec<>(Parity.class);
        new CompositeParamCodec(new ParamCodec[]{
                parity
        }).setOrderValue(val & 0x3FFFFFFF_FFFFFFFFL);
        return new TotalGoalsOddEven(parity.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TotalGoalsOddEven)) return false;
        TotalGoalsOddEven other = (TotalGoalsOddEven)o;
        // Enum constants are singletons, so == is enough to compare parities.
        return other.parity == parity;
    }

    @Override
    public int hashCode() {
        return Objects.hash(parity);
    }

    public static TotalGoalsOddEven odd() {
        Parity parity = Parity.odd;
        return new TotalGoalsOddEven(parity);
    }
    public static TotalGoalsOddEven even() {
        Parity parity = Parity.even;
        return new TotalGoalsOddEven(parity);
    }



    public enum Parity {
        odd, even
    }
}
