/*
 * Represents a football "win with handicap" outcome defined by a match period, an expected result
 * and a goals value, with conversions to a readable string and to a packed long. Callers build it
 * through a fluent chain: match(), half1st() or half2nd() returns Builder1, then home(), away() or
 * draw() returns Builder2, and goals(double) creates the immutable outcome. toString and
 * fromString share one textual layout. toLong and fromLong share one codec order covering the
 * period, the result and the goals. Each pair has to stay consistent with the other.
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
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

public final class ToWinMatchWithHandicap implements Outcome {

    public static final long ID = -4708857800251520809L;
    /**
     * Group 1 is the period, group 2 is the result and group 3 is the number in the parentheses
     * after "goals". For example, "...#half1st.away.goals(-1.5)" gives "half1st", "away" and
     * "-1.5".
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.ToWinMatchWithHandicap#([^.]+).([^.]+).goals\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.ToWinMatchWithHandicap#%s.%s.goals(%s)";

    private final Match match;
    private final Result result;
    private final double goals;

    private ToWinMatchWithHandicap(Match match, Result result, double goals) {
        this.match = match;
        this.result = result;
        this.goals = goals;
    }

    public String getSport() {
        return "football";
    }

    public Match getMatch() {
        return match;
    }

    public Result getResult() {
        return result;
    }

    public double getGoals() {
        return goals;
    }

    @Override
    public String toString() {
        // The goals value is formatted through its string value, so match().home().goals(2.0)
        // gives "...#match.home.goals(2.0)".
        return String.format(PATTERN, match, result, goals);
    }

    public static ToWinMatchWithHandicap fromString(String text) {
        Matcher matcher = REGEX.matcher(text);
        if (matcher.matches()) {
            Match match = Match.valueOf(matcher.group(1));
            Result result = Result.valueOf(matcher.group(2));
            // Double.valueOf throws NumberFormatException when the parenthesised text is not a
            // number, and that exception is not wrapped in OutcomeDeserializationException.
            double goals = Double.valueOf(matcher.group(3));
            return new ToWinMatchWithHandicap(match, result, goals);
        }
        throw new OutcomeDeserializationException(String.format("String %s does not match %s.", text, REGEX.pattern()));
    }

    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        ParamCodec codec = new CompositeParamCodec(
                new EnumParamCodec(Match.class).setValue(match),
                new EnumParamCodec(Result.class).setValue(result),
                new SemiIntParamCodec().setValue(goals));
        // Keeps the low 62 bits of the combined order value, clears bit 62 and sets bit 63, so
        // every packed outcome is a negative long.
        long value = codec.getOrderValue();
        value &= 0x3fffffffffffffffL;
        value |= 0x8000000000000000L;
        return value;
    }

    public static ToWinMatchWithHandicap fromLong(long value) {
        EnumParamCodec<Match> match = new EnumParamCodec(Match.class);
        EnumParamCodec<Result> result = new EnumParamCodec(Result.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        // Masks off the marker bits added by toLong, then decodes with the codecs in the same
        // period, result, goals order used for encoding.
        new CompositeParamCodec(match, result, goals).setOrderValue(value & 0x3fffffffffffffffL);
        return new ToWinMatchWithHandicap(match.getValue(), result.getValue(), goals.getValue());
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ToWinMatchWithHandicap))
            return false;
        ToWinMatchWithHandicap other = (ToWinMatchWithHandicap)o;
        // The goals values are compared with ==, so two outcomes are equal only when their doubles
        // are numerically equal.
        return other.match == match &&
            other.result == result &&
            other.goals == goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(match, result, goals);
    }

    public static Builder1 match() {
        Match match = Match.match;
        return new Builder1(match);
    }

    public static Builder1 half1st() {
        Match match = Match.half1st;
        return new Builder1(match);
    }

    public static Builder1 half2nd() {
        Match match = Match.half2nd;
        return new Builder1(match);
    }

    /**
     * First step of the fluent chain. It holds the chosen period until a result is picked, and
     * only the outer factories can create it.
     */
    public static class Builder1 {

        private final Match match;
        private Builder1(Match match) {
            this.match = match;
        }
        public Builder2 home() {
            Result result = Result.home;
            return new Builder2(match, result);
        }

        public Builder2 away() {
            Result result = Result.away;
            return new Builder2(match, result);
        }

        public Builder2 draw() {
            Result result = Result.draw;
            return new Builder2(match, result);
        }
    }

    /**
     * Second step of the fluent chain. It carries the period and the result, and goals() is the
     * only way to obtain the finished outcome.
     */
    public static class Builder2 {

        private final Match match;
        private final Result result;
        private Builder2(Match match, Result result) {
            this.match = match;
            this.result = result;
        }
        public ToWinMatchWithHandicap goals(double goals) {
            return new ToWinMatchWithHandicap(match, result, goals);
        }
    }

    public enum Match {
        match,
        half1st,
        half2nd
    }

    public enum Result {
        home,
        away,
        draw
    }
}
