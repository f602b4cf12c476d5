/*
 * Represents an ice-hockey bet on the match total being over or under a goal line, and converts it
 * between three forms. The over and under factories build it, toString and fromString use a text
 * form such as TotalGoals#over(2.5), and toLong and fromLong pack it into a long. Instances are
 * immutable, and mode and goals are the only state that equals and hashCode compare.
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
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

/**
 * Исход:
 * Тотал over, under
 *
 * ru.brivaren.melbet.betcalculator.icehockey.TotalGoals#over(2.5)
 * ru.brivaren.melbet.betcalculator.icehockey.TotalGoals#under(2.5)
 */
public final class TotalGoals implements Outcome {
    /** ID исхода. */
    public static final long ID = -1982990005950726093L;
    /** Регэксп для разбора в строковом представлении. */
    private static final Pattern REGEX = Pattern.compile(
            "ru.brivaren.melbet.betcalculator.icehockey.TotalGoals#([^.]+)\\(([^)]+)\\)");
    /** Паттерн для выведения в строковом представлении. */
    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.icehockey.TotalGoals#%s(%s)";

    /**
     * Which side of the line the bet takes; its constant name is written as is into the text form
     * and read back by name.
     */
    private final Mode mode;
    /**
     * The goal line, for example 2.5; %s formats it like Double.toString, so 2.5 appears as "2.5".
     */
    private final double goals;

    private TotalGoals(Mode mode, double goals) {
        this.mode = mode;
        this.goals = goals;
    }

    @Override
    public String getSport() {
        return "icehockey";
    }

    public Mode getMode() {
        return mode;
    }

    public double getGoals() {
        return goals;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, mode, goals);
    }

    /**
     * Парсинг строки.
     * @param str Строка
     */
    public static TotalGoals fromString(String str) {
        // matches() requires the whole string to fit the pattern, not just a prefix; for
        // TotalGoals#over(2.5) group 1 is "over" and group 2 is "2.5".
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // valueOf is case-sensitive and throws IllegalArgumentException for a name such as
            // "Over", so a string can match the pattern and still fail here.
            Mode mode = Mode.valueOf(matcher.group(1));
            double goals = Double.valueOf(matcher.group(2));
            return new TotalGoals(mode, goals);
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
        // The codec order, mode then goals, must stay the same as in fromLong, or each field would
        // be decoded from the other's position.
        long result = new CompositeParamCodec(new ParamCodec[]{
                new EnumParamCodec<>(Mode.class).setValue(mode),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        // Clears the top two bits, then the next line sets bit 63, so every packed value of this
        // outcome is negative.
        result &= 0x3FFFFFFF_FFFFFFFFL;
        result |= 0x80000000_00000000L;
        return result;
    }

    /**
     * Восстановление исхода из long.
     * @param val Значение
     */
    public static TotalGoals fromLong(long val) {
        EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        // Masks off the same two high bits that toLong forces, so the flag bit is not handed to
        // the codecs as parameter data.
        new CompositeParamCodec(new ParamCodec[]{
                mode, goals
        }).setOrderValue(val & 0x3FFFFFFF_FFFFFFFFL);
        return new TotalGoals(mode.getValue(), goals.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TotalGoals)) return false;
        TotalGoals other = (TotalGoals)o;
        // Goals are compared with primitive ==, so over(2.5) equals the outcome parsed from
        // "...TotalGoals#over(2.5)".
        return other.mode == mode
                && other.goals == goals;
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



    public enum Mode {
        over, under
    }
}
