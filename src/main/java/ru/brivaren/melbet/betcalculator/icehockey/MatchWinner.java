/*
 * Models a two-way ice hockey match result, home or away, and converts it to and from a string and
 * a packed long. The string carries the enum name after '#'. The long form encodes that one value
 * with an EnumParamCodec inside a CompositeParamCodec, reserving the two top bits as the other
 * outcomes do. Apart from the parsers, the two static factories are the only public way to build
 * it.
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

public final class MatchWinner implements Outcome {
    public static final long ID = 6037189273447713164L;
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.MatchWinner#([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.MatchWinner#%s";
    /**
     * Inside this class, Result names the nested enum declared below, which shadows the package's
     * Result outcome class.
     */
    private final Result result;

    private MatchWinner(Result result) {
        this.result = result;
    }

    public String getSport() {
        return "icehockey";
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Example: home() formats as "...MatchWinner#home".
        return String.format(PATTERN, result);
    }

    public static MatchWinner fromString(String str) {
        final Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // A name other than home or away raises IllegalArgumentException from Enum.valueOf
            // rather than OutcomeDeserializationException.
            Result result = Result.valueOf(matcher.group(1));
            return new MatchWinner(result);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{new EnumParamCodec(Result.class).setValue(this.result)}).getOrderValue();
        // clear the two top bits, then set the highest one
        longParamsValue &= 0x3FFFFFFFFFFFFFFFL;
        // Bit 63 marks the value and bit 62 stays clear; fromLong masks both off before decoding.
        longParamsValue |= 0x8000000000000000L;
        return longParamsValue;
    }

    public static MatchWinner fromLong(long val) {
        EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
        new CompositeParamCodec(new ParamCodec[]{result})
                .setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
        return new MatchWinner((Result) result.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof MatchWinner)) {
            return false;
        } else {
            MatchWinner other = (MatchWinner) o;
            return other.result == this.result;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(result);
    }

    public static MatchWinner home() {
        return new MatchWinner(Result.home);
    }

    public static MatchWinner away() {
        return new MatchWinner(Result.away);
    }

    public enum Result {
        home, away
    }
}
