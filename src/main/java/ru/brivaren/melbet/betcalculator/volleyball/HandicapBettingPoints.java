/*
 * Models a volleyball handicap outcome as an immutable pair: a side, home or away, and a double
 * value. toString and fromString convert it to and from text made of the class name, '#', the side
 * name and the value in parentheses. toLong and fromLong pack the same two fields into one long
 * through a CompositeParamCodec. The constructor is private, so the home and away factories and
 * the two parsers are the only ways to get an instance.
 */
package ru.brivaren.melbet.betcalculator.volleyball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

public final class HandicapBettingPoints implements Outcome {

    public static final long ID = -4952776083065192022L;
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.volleyball.HandicapBettingPoints#" +
            "([^.]+)\\(([^)]+)\\)");
    /**
     * Counterpart of REGEX for toString; %s prints the double with Double.toString, so home(-1.5)
     * becomes ...HandicapBettingPoints#home(-1.5), which fromString reads back to an equal object.
     */
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.HandicapBettingPoints#" +
            "%s(%s)";


    public enum Result {
        home,
        away
    }

    private final Result result;
    private final double goals;

    private HandicapBettingPoints(Result result, double goals) {
        this.result = result;
        this.goals = goals;
    }

    public String getSport() {
        return "volleyball";
    }

    public Result getResult() {
        return result;
    }

    public double getGoals() {
        return goals;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, this.result, this.goals);
    }

    public static HandicapBettingPoints fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // A name that passes the regex but is no constant, such as draw, makes valueOf throw
            // IllegalArgumentException instead of OutcomeDeserializationException; non-numeric
            // text inside the parentheses likewise fails in Double.valueOf with
            // NumberFormatException.
            Result result = Result.valueOf(matcher.group(1));
            double goals = Double.valueOf(matcher.group(2));

            return new HandicapBettingPoints(result, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does " +
                    "not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    @Override
    public long toLong() {
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new EnumParamCodec(Result.class).setValue(result),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        // Clears bits 63 and 62 of the codec value and then sets bit 63, so every result is
        // negative; an order value of 5 becomes 0x8000000000000005.
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static HandicapBettingPoints fromLong(long val) {
        EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        CompositeParamCodec composite = new CompositeParamCodec(new ParamCodec[]{
                result, goals
        });
        // Drops the two top bits that toLong reserved; setOrderValue fills the child codecs, and
        // their values are read back on the next line.
        composite.setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new HandicapBettingPoints((Result) result.getValue(), goals.getValue());

    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HandicapBettingPoints)) {
            return false;
        }

        HandicapBettingPoints other = (HandicapBettingPoints) o;

        return other.result == result
                    && Double.compare(other.goals, goals) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(result, goals);
    }

    public static HandicapBettingPoints home(double goals) {
        return new HandicapBettingPoints(Result.home, goals);
    }


    public static HandicapBettingPoints away(double goals) {
        return new HandicapBettingPoints(Result.away, goals);
    }

}
