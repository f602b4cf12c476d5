/*
 * Represents a basketball bet outcome: a side (home or away) paired with a handicap value, with a
 * fixed text form. toString writes the class name, a '#', the side and the handicap in
 * parentheses, and fromString reads that form back with REGEX. For example, home(-5.5) prints as
 * "...ToWinMatchWithHandicap#home(-5.5)" and parses back to an equal instance. The constructor is
 * private, so instances come only from the home/away factories or from fromString.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class ToWinMatchWithHandicap implements Outcome {
    /**
     * Group 1 takes the side name up to the opening parenthesis and group 2 takes the text inside
     * it; matches() requires the whole string to fit, not just a part of it.
     */
    private static final Pattern REGEX =
            Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.ToWinMatchWithHandicap#" +
                    "([^.]+)\\(([^)]+)\\)");

    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.basketball.ToWinMatchWithHandicap#%s(%s)";

    private final Result result;
    private final double goals;

    private ToWinMatchWithHandicap(Result result, double goals) {
        this.result = result;
        this.goals = goals;
    }

    public Result getResult() {
        return result;
    }

    public double getGoals() {
        return goals;
    }

    @Override
    public String toString() {
        return String.format(PATTERN,
                result,
                goals
        );
    }

    public static ToWinMatchWithHandicap fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // An unknown side name makes Result.valueOf throw IllegalArgumentException, and bad
            // numeric text makes Double.valueOf throw NumberFormatException; only a whole-string
            // mismatch gives OutcomeDeserializationException.
            Result result = Result.valueOf(matcher.group(1));
            double goals = Double.valueOf(matcher.group(2));
            return new ToWinMatchWithHandicap(result, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ToWinMatchWithHandicap)) return false;
        ToWinMatchWithHandicap other = (ToWinMatchWithHandicap) o;

        return other.result == result && other.goals == goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(result, goals);
    }

    public static ToWinMatchWithHandicap home(double goals) {
        Result result = Result.home;
        return new ToWinMatchWithHandicap(result, goals);
    }

    public static ToWinMatchWithHandicap away(double goals) {
        Result result = Result.away;
        return new ToWinMatchWithHandicap(result, goals);
    }

    public enum Result {
        home,
        away
    }
}
