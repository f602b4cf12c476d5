/*
 * Represents a tennis outcome that gives an under or over total of games in one numbered set. It
 * converts both ways between a text form and a tagged long. The set number, the mode and the total
 * are encoded in that order in both directions. Callers build an instance with set(n).under(x) or
 * set(n).over(x), or decode it with fromString or fromLong.
 */
package ru.brivaren.melbet.betcalculator.tennis;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

/**
 * Тотал (геймов) в конкретном сете.
 */
public final class SetTotalGames implements Outcome {

    public enum Mode {under, over}

    public static final long ID = 1926932648197967816L;

    /**
     * Group 1 is the set number, group 2 is the mode name and group 3 is the total. The dots
     * between the parts are not escaped, so each matches any character.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.tennis.SetTotalGames#set\\(([^)]+)\\).([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.tennis.SetTotalGames#set(%s).%s(%s)";

    private final int set;
    private final Mode mode;
    private final double goals;

    private SetTotalGames(int set, Mode mode, double goals) {
        this.set = set;
        this.mode = mode;
        this.goals = goals;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSport() {
        return "tennis";
    }

    public int getSet() {
        return set;
    }

    public Mode getMode() {
        return mode;
    }

    public double getGoals() {
        return goals;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // A double formatted with %s prints with at least one decimal, so set(2).over(10) prints
        // "…#set(2).over(10.0)". fromString reads "10.0" back with Double.valueOf.
        return String.format(PATTERN, set, mode, goals);
    }

    public static SetTotalGames fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            int set = Integer.valueOf(matcher.group(1));
            // Only "under" and "over" are accepted; any other name makes valueOf throw
            // IllegalArgumentException.
            Mode mode = Mode.valueOf(matcher.group(2));
            double goals = Double.valueOf(matcher.group(3));
            return new SetTotalGames(set, mode, goals);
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
        // The order of the parts is set, mode, goals. fromLong must build its CompositeParamCodec
        // in the same order, or the decoded fields would be mixed up.
        long longParamsValue = new CompositeParamCodec(
                new IntParamCodec().setValue(set),
                new EnumParamCodec<>(Mode.class).setValue(mode),
                new SemiIntParamCodec().setValue(goals)
        ).getOrderValue();
        // This clears bits 63 and 62, then sets bit 63, so every encoded value is negative.
        // fromLong strips the tag with the same mask.
        longParamsValue = longParamsValue & 0x3F_FF_FF_FF_FF_FF_FF_FFL;
        longParamsValue = longParamsValue | 0x80_00_00_00_00_00_00_00L;
        return longParamsValue;
    }

    public static SetTotalGames fromLong(long val) {
        IntParamCodec set = new IntParamCodec();
        EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        new CompositeParamCodec(set, mode, goals).setOrderValue(
                val & 0x3F_FF_FF_FF_FF_FF_FF_FFL);
        return new SetTotalGames(set.getValue(), mode.getValue(), goals.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SetTotalGames)) {
            return false;
        }
        SetTotalGames other = (SetTotalGames) o;
        // The totals are compared with exact double equality, so 6.5 equals 6.5, but two values
        // that differ in their last bit are not equal.
        return other.set == set && other.mode == mode && other.goals == goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(set, mode, goals);
    }

    // BUILDER PART

    /**
     * <br>.set - тотал геймов относится к этому сету (начиная с 1)
     */
    public static Builder1 set(int set) {
        // For example, set(1).over(9.5) is over 9.5 games in the first set.
        return new Builder1(set);
    }

    /**
     * Holds the set number until under or over fixes the mode and the total.
     */
    public static class Builder1 {

        private final int set;

        private Builder1(int set) {
            this.set = set;
        }

        /**
         * <br>.goals - тотал геймов в сете
         */
        public SetTotalGames under(double goals) {
            Mode mode = Mode.under;
            return new SetTotalGames(set, mode, goals);
        }
        /**
         * <br>.goals - тотал геймов в сете
         */
        public SetTotalGames over(double goals) {
            Mode mode = Mode.over;
            return new SetTotalGames(set, mode, goals);
        }
    }


}
