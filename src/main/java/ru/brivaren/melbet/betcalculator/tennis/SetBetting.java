/*
 * Represents a tennis outcome that gives the exact match score in sets as home:away counts. It
 * converts both ways between a text form and a tagged long, in the same way as the other tennis
 * outcomes. Callers build an instance in two steps, goalsHome(n).goalsAway(m), or decode it with
 * fromString or fromLong. Equality and hashing use both counts.
 */
package ru.brivaren.melbet.betcalculator.tennis;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

/**
 * Точный счёт матча по сетам.
 */
public final class SetBetting implements Outcome {

    public static final long ID = -86657233219795476L;

    /**
     * Both groups accept any characters except ')', so the pattern can match non-numeric text.
     * Integer.valueOf in fromString then throws NumberFormatException for it.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.tennis.SetBetting#goalsHome\\(([^)]+)\\).goalsAway\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.tennis.SetBetting#goalsHome(%s).goalsAway(%s)";

    private final int goalsHome;
    private final int goalsAway;

    private SetBetting(int goalsHome, int goalsAway) {
        this.goalsHome = goalsHome;
        this.goalsAway = goalsAway;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSport() {
        return "tennis";
    }

    public int getGoalsHome() {
        return goalsHome;
    }

    public int getGoalsAway() {
        return goalsAway;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // goalsHome(2).goalsAway(1) prints
        // "ru.brivaren.melbet.betcalculator.tennis.SetBetting#goalsHome(2).goalsAway(1)", and
        // fromString reads that back to an equal object.
        return String.format(PATTERN, goalsHome, goalsAway);
    }

    public static SetBetting fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // For "…SetBetting#goalsHome(2).goalsAway(1)" this gives goalsHome = 2 and goalsAway =
            // 1.
            int goalsHome = Integer.valueOf(matcher.group(1));
            int goalsAway = Integer.valueOf(matcher.group(2));
            return new SetBetting(goalsHome, goalsAway);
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
        // The codecs are listed home first, then away. fromLong builds its CompositeParamCodec in
        // the same order, and swapping either list would exchange the two counts when the value is
        // decoded.
        long longParamsValue = new CompositeParamCodec(
                new IntParamCodec().setValue(goalsHome), new IntParamCodec().setValue(goalsAway)
        ).getOrderValue();
        // This clears the top two bits and then sets bit 63, the same tag the other outcomes use.
        // fromLong masks the tag off again before decoding.
        longParamsValue = longParamsValue & 0x3F_FF_FF_FF_FF_FF_FF_FFL;
        longParamsValue = longParamsValue | 0x80_00_00_00_00_00_00_00L;
        return longParamsValue;
    }

    public static SetBetting fromLong(long val) {
        IntParamCodec goalsHome = new IntParamCodec();
        IntParamCodec goalsAway = new IntParamCodec();
        new CompositeParamCodec(goalsHome, goalsAway).setOrderValue(
                val & 0x3F_FF_FF_FF_FF_FF_FF_FFL);
        return new SetBetting(goalsHome.getValue(), goalsAway.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SetBetting)) {
            return false;
        }
        SetBetting other = (SetBetting) o;
        // Both counts must be equal. hashCode hashes the same two fields, which keeps it
        // consistent with equals.
        return other.goalsHome == goalsHome && other.goalsAway == goalsAway;
    }

    @Override
    public int hashCode() {
        return Objects.hash(goalsHome, goalsAway);
    }

    // BUILDER PART

    /**
     * <br>.goalsHome - количество голов (очков/геймов/сетов) команды 1.
     */
    public static Builder1 goalsHome(int goalsHome) {
        // Starts the two-step build. For example, goalsHome(2).goalsAway(1) is a 2:1 score in
        // sets.
        return new Builder1(goalsHome);
    }

    /**
     * Holds the home count until goalsAway supplies the second value. Its private constructor
     * means instances come only from goalsHome.
     */
    public static class Builder1 {

        private final int goalsHome;

        private Builder1(int goalsHome) {
            this.goalsHome = goalsHome;
        }

        /**
         * <br>.goalsAway - количество голов (очков/геймов/сетов) команды 2.
         */
        public SetBetting goalsAway(int goalsAway) {
            return new SetBetting(goalsHome, goalsAway);
        }
    }


}
