/*
 * Models an ice hockey outcome as one of six Winner constants and converts it to and from a string
 * and a packed long. The enum name follows '#' in the string and is read back with Winner.valueOf.
 * The long form encodes that single value through an EnumParamCodec in a CompositeParamCodec, with
 * the top two bits reserved. Apart from the parsers, the public way to create it is the set of
 * static factories, one per constant.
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

public final class Result implements Outcome {
    public static final long ID = 5690654754356019872L;
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.Result#([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.Result#%s";
    /**
     * Result.Winner is this class's own nested enum, unrelated to the Result enum nested in
     * MatchWinner.
     */
    private final Result.Winner winner;

    private Result(Result.Winner winner) {
        this.winner = winner;
    }

    public String getSport() {
        return "icehockey";
    }

    public Result.Winner getWinner() {
        return winner;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, winner);
    }

    public static Result fromString(String str) {
        final Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // An unknown name raises IllegalArgumentException from Enum.valueOf, not
            // OutcomeDeserializationException.
            Result.Winner winner = Result.Winner.valueOf(matcher.group(1));
            return new Result(winner);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{new EnumParamCodec(Winner.class).setValue(this.winner)}).getOrderValue();
        // clear the two top bits, then set the highest one
        longParamsValue &= 0x3FFFFFFFFFFFFFFFL;
        // Example: a codec value of 2 is unchanged by the mask and becomes 0x8000000000000002
        // after the OR.
        longParamsValue |= 0x8000000000000000L;
        return longParamsValue;
    }

    public static Result fromLong(long val) {
        EnumParamCodec<Winner> winner = new EnumParamCodec<>(Winner.class);
        new CompositeParamCodec(new ParamCodec[]{winner})
                .setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
        return new Result((Winner) winner.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof Result)) {
            return false;
        } else {
            Result other = (Result) o;
            return other.winner == this.winner;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(winner);
    }

    public static Result home() {
        return new Result(Winner.home);
    }

    public static Result draw() {
        return new Result(Winner.draw);
    }

    public static Result away() {
        return new Result(Winner.away);
    }

    public static Result hd() {
        return new Result(Winner.hd);
    }

    public static Result ha() {
        return new Result(Winner.ha);
    }

    public static Result ad() {
        return new Result(Winner.ad);
    }

    /**
     * The constant names are the string vocabulary: toString writes them, and fromString accepts
     * only these six exact lowercase names.
     */
    public enum Winner {
        home, draw, away, hd, ha, ad
    }
}
