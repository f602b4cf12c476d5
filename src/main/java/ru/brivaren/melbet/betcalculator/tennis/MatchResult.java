/*
 * Represents a tennis outcome that names the match winner. It converts both ways between a text
 * form and a tagged long. The text form is the class name, '#', and the enum constant name. The
 * long form encodes the Winner through CompositeParamCodec and then forces the two top bits to a
 * fixed pattern. Instances come from the home, draw and away factories or from the two parsers,
 * and two instances are equal when their winner is the same.
 */
package ru.brivaren.melbet.betcalculator.tennis;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

/**
 * Сообщает, кто победил в матче.
 */
public final class MatchResult implements Outcome {

    /**
     * toString writes these constant names as they stand and fromString reads them back with
     * valueOf, so renaming a constant changes the text form.
     */
    public enum Winner {home, draw, away}

    public static final long ID = 6060749623234675977L;

    /**
     * The dots in the class name are not escaped, so each matches any character. Group 1 takes
     * everything after '#' that contains no dot, and matches() requires the whole input to fit.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.tennis.MatchResult#([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.tennis.MatchResult#%s";

    private final Winner winner;

    private MatchResult(Winner winner) {
        this.winner = winner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSport() {
        return "tennis";
    }

    public Winner getWinner() {
        return winner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Gives for example "ru.brivaren.melbet.betcalculator.tennis.MatchResult#home", which
        // fromString reads back to an equal object.
        return String.format(PATTERN, winner);
    }

    public static MatchResult fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // A name that is not a Winner constant makes valueOf throw IllegalArgumentException
            // here rather than OutcomeDeserializationException.
            Winner winner = Winner.valueOf(matcher.group(1));
            return new MatchResult(winner);
        } else {
            throw new OutcomeDeserializationException(
                    String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getOutcomeId() {
        return ID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long toLong() {
        long longParamsValue = new CompositeParamCodec(
                new EnumParamCodec<>(Winner.class).setValue(winner)
        ).getOrderValue();
        // The mask clears bits 63 and 62 of the codec value. The next line sets bit 63, so every
        // result is negative with bit 62 clear. For example, a codec value of 1 becomes
        // 0x8000000000000001.
        longParamsValue = longParamsValue & 0x3F_FF_FF_FF_FF_FF_FF_FFL;
        longParamsValue = longParamsValue | 0x80_00_00_00_00_00_00_00L;
        return longParamsValue;
    }

    public static MatchResult fromLong(long val) {
        EnumParamCodec<Winner> winner = new EnumParamCodec<>(Winner.class);
        // The same mask removes the tag bits before decoding, so fromLong(toLong()) gives back the
        // same winner.
        new CompositeParamCodec(winner).setOrderValue(val & 0x3F_FF_FF_FF_FF_FF_FF_FFL);
        return new MatchResult(winner.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MatchResult)) {
            return false;
        }
        MatchResult other = (MatchResult) o;
        return other.winner == winner;
    }

    @Override
    public int hashCode() {
        return Objects.hash(winner);
    }

    // BUILDER PART

    /**
     * @return победа для первой команды.
     */
    public static MatchResult home() {
        Winner winner = Winner.home;
        return new MatchResult(winner);
    }

    /**
     * @return ничья
     */
    public static MatchResult draw() {
        Winner winner = Winner.draw;
        return new MatchResult(winner);
    }

    /**
     * @return победа для второй команды.
     */
    public static MatchResult away() {
        Winner winner = Winner.away;
        return new MatchResult(winner);
    }


}
