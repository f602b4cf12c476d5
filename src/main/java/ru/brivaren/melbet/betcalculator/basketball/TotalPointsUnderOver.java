/*
 * Describes an under or over bet on total points in the first or second half against a numeric
 * line, held as an immutable half, mode and line value named goals. Values come from first() or
 * second(), which return Builder1, and then under(goals) or over(goals), or from fromString; the
 * constructor is private. toString writes the form that fromString parses, and equals and hashCode
 * compare all three fields.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class TotalPointsUnderOver implements Outcome {
    /**
     * Group 1 is the half, group 2 the mode and group 3 the line inside parentheses; the line may
     * hold a period because its group stops only at a closing parenthesis, so in #first.over(5.5)
     * the mode group ends at over, as it cannot cross the period in 5.5.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsUnderOver#([^.]+).([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.TotalPointsUnderOver#%s.%s(%s)";
    private final Halves halves;
    private final Mode mode;
    private final double goals;

    private TotalPointsUnderOver(Halves halves, Mode mode, double goals) {
        this.halves = halves;
        this.mode = mode;
        this.goals = goals;
    }

    public Halves getHalves() {
        return halves;
    }

    public Mode getMode() {
        return mode;
    }

    public double getGoals() {
        return goals;
    }


    @Override
    public String toString() {
        // For the first half, over and 5.5 this gives ...TotalPointsUnderOver#first.over(5.5),
        // since %s prints the boxed double through Double.toString, which Double.valueOf reads
        // back.
        return String.format(PATTERN, halves, mode, goals);
    }

    public static TotalPointsUnderOver fromString(String param) {
        final Matcher matcher = REGEX.matcher(param);
        if (matcher.matches()) {
            final Halves halves = ru.brivaren.melbet.betcalculator.basketball.TotalPointsUnderOver.Halves.valueOf(matcher.group(1));
            final Mode mode = Mode.valueOf(matcher.group(2));
            // A line that is not a valid number makes Double.valueOf throw NumberFormatException
            // rather than OutcomeDeserializationException.
            final double goals = Double.valueOf(matcher.group(3));
            return new TotalPointsUnderOver(halves,mode,goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", param, REGEX.pattern()));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof  TotalPointsUnderOver)) {
            return false;
        } else {
            final TotalPointsUnderOver other = (TotalPointsUnderOver)obj;
            return other.halves == this.halves &&
                    other.mode == this.mode &&
                    other.goals == this.goals;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(halves, mode, goals);
    }

    public static Builder1 first() {
        final Halves halves = Halves.first;
        return new Builder1(halves);
    }

    public static Builder1 second() {
        final Halves halves = Halves.second;
        return new Builder1(halves);
    }

    public enum Halves {
        first, second
    }

    public enum Mode {
        under, over
    }

    public static class Builder1 {
        private final Halves halves;

        private Builder1(Halves halves) {
            this.halves = halves;
        }

        /**
         * under and over differ only in the Mode they set; the goals value is stored exactly as
         * passed, with no range check.
         */
        public TotalPointsUnderOver under(double goals) {
            final Mode mode = Mode.under;
            return new TotalPointsUnderOver(halves, mode, goals);
        }

        public TotalPointsUnderOver over(double goals) {
            final Mode mode = Mode.over;
            return new TotalPointsUnderOver(halves, mode, goals);
        }
    }
}
