/*
 * Models the football match-result outcome as one Result value (home, draw or away) and converts
 * it to and from a text form and a packed long. Instances come from home(), draw(), away(),
 * fromString or fromLong, and the private constructor stores the value as given. Text uses PATTERN
 * on output and REGEX on input. The long form passes the value through one EnumParamCodec inside a
 * CompositeParamCodec.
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

/**
 * Результат матча.
 */
public final class MatchResult implements Outcome {

    /**
     * ID исхода.
     */
    public static final long ID = -294761212796780500L;

    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.MatchResult#([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.MatchResult#%s";

    /**
     * Inside this class, the name Result means this nested enum, which shadows the top-level
     * Result class of the same package. Code here that needs that class must use its full name.
     */
    public enum Result {
        home,
        draw,
        away
    }

    private final Result result;

    private MatchResult(Result result) {
        this.result = result;
    }

    @Override
    public String getSport() {
        return "football";
    }

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, result);
    }

    /**
     * Создание исхода из строки.
     */
    public static MatchResult fromString(String text) {
        Matcher matcher = REGEX.matcher(text);
        if (matcher.matches()) {
            // An unknown name such as "#win" gets past REGEX and then fails in Result.valueOf with
            // IllegalArgumentException.
            Result result = Result.valueOf(matcher.group(1));
            return new MatchResult(result);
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
        // The local long has the same name as the field result, which is why the codec reads
        // this.result.
        long result = new CompositeParamCodec(new ParamCodec[]{
              new EnumParamCodec<>(Result.class).setValue(this.result)
        }).getOrderValue();
        // Clearing bits 63 and 62 and then setting bit 63 gives a negative long with bit 62 zero.
        // A codec value of 1 becomes 0x8000_0000_0000_0001.
        result &= 0x3FFF_FFFF_FFFF_FFFFL;
        result |= 0x8000_0000_0000_0000L;
        return result;
    }

    /**
     * Создание исхода из упакованного long.
     */
    public static MatchResult fromLong(long l) {

        EnumParamCodec<Result> pResult = new EnumParamCodec<>(Result.class);
        new CompositeParamCodec(new ParamCodec[]{
              pResult
        }).setOrderValue(l & 0x3FFF_FFFF_FFFF_FFFFL);

        return new MatchResult(
              pResult.getValue()
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof MatchResult))
            return false;
        MatchResult other = (MatchResult) obj;

        return other.result == this.result;
    }

    @Override
    public int hashCode() {
        return Objects.hash(result);
    }

    /**
     * Создание исхода.
     */
    public static MatchResult home() {
        Result result = Result.home;
        return new MatchResult(result);
    }

    /**
     * Создание исхода.
     */
    public static MatchResult draw() {
        Result result = Result.draw;
        return new MatchResult(result);
    }

    /**
     * Создание исхода.
     */
    public static MatchResult away() {
        Result result = Result.away;
        return new MatchResult(result);
    }
}
