/*
 * Holds a football outcome fixed by one Winner constant and converts it to and from a text form
 * and a packed long. Instances come from hd(), ha(), ad(), fromString or fromLong. toString writes
 * the constant's name after '#', and fromString reads it back through REGEX and Winner.valueOf.
 * Packing wraps the constant in one EnumParamCodec inside a CompositeParamCodec and then marks the
 * long with bit 63. The class shares its simple name with the nested enum of MatchResult, and
 * inside that class the enum takes precedence.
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

public final class Result implements Outcome {

    /**
     * ID исхода.
     */
    public static final long ID = -1505520305347868761L;

    /**
     * hd() prints as "...Result#hd", and the group yields "hd" for Winner.valueOf. Any name other
     * than hd, ha or ad fails there with IllegalArgumentException.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.Result#([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.Result#%s";

    public enum Winner {
        hd,
        ha,
        ad
    }

    private final Winner winner;

    private Result(Winner winner) {
        this.winner = winner;
    }

    @Override
    public String getSport() {
        return "football";
    }

    public Winner getWinner() {
        return winner;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, winner);
    }

    /**
     * Создание исхода из строки.
     */
    public static Result fromString(String text) {
        Matcher matcher = REGEX.matcher(text);
        if (matcher.matches()) {
            Winner winner = Winner.valueOf(matcher.group(1));
            return new Result(winner);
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
              new EnumParamCodec<>(Winner.class).setValue(this.winner)
        }).getOrderValue();
        // Clears bits 63 and 62 and sets bit 63. A codec value of 0 would become
        // 0x8000_0000_0000_0000, which is Long.MIN_VALUE.
        result &= 0x3FFF_FFFF_FFFF_FFFFL;
        result |= 0x8000_0000_0000_0000L;
        return result;
    }

    /**
     * Создание исхода из упакованного long.
     */
    public static Result fromLong(long l) {

        EnumParamCodec<Winner> pWinner = new EnumParamCodec<>(Winner.class);
        // The same two top bits are masked off before decoding. For r.toLong(), the codec
        // therefore receives the value it produced, as long as that value fits in 62 bits.
        new CompositeParamCodec(new ParamCodec[]{
              pWinner
        }).setOrderValue(l & 0x3FFF_FFFF_FFFF_FFFFL);

        return new Result(
              pWinner.getValue()
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof Result))
            return false;
        Result other = (Result) obj;

        return other.winner == this.winner;
    }

    @Override
    public int hashCode() {
        return Objects.hash(winner);
    }

    /**
     * Создание исхода.
     */
    public static Result hd() {
        Winner winner = Winner.hd;
        return new Result(winner);
    }

    /**
     * Создание исхода.
     */
    public static Result ha() {
        Winner winner = Winner.ha;
        return new Result(winner);
    }

    /**
     * Создание исхода.
     */
    public static Result ad() {
        Winner winner = Winner.ad;
        return new Result(winner);
    }
}
