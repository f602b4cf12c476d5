/*
 * Represents a volleyball handicap outcome as an immutable side, home or away, plus a double
 * value. The text form, class name '#' side(value), is written by toString and checked and split
 * by REGEX in fromString. The long form comes from a CompositeParamCodec over an enum codec and a
 * SemiIntParamCodec, tagged in the top bits, and fromLong reverses it. Both parsers and both
 * factories end in the private constructor.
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

public final class HandicapBettingSets implements Outcome {

    /**
     * Returned by getOutcomeId; the long from toLong does not contain it.
     */
    public static final long ID = 6732762775735716544L;
    /**
     * matches() requires the whole string to fit; group 1 is the side name, group 2 the text
     * between the parentheses.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.volleyball.HandicapBettingSets#" +
            "([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.HandicapBettingSets#" +
            "%s(%s)";


    public enum Result {
        home,
        away
    }

    private final Result result;
    private final double goals;

    private HandicapBettingSets(Result result, double goals) {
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

    public static HandicapBettingSets fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            Result result = Result.valueOf(matcher.group(1));
            double goals = Double.valueOf(matcher.group(2));

            return new HandicapBettingSets(result, goals);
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
        // The codec order, side first and then value, fixes the packed layout and must stay
        // identical to the array in fromLong.
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new EnumParamCodec(Result.class).setValue(result),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        // Only the low 62 bits of the codec value are kept, and bit 63 is forced on, so a round
        // trip through fromLong holds while the order value fits in 62 bits.
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static HandicapBettingSets fromLong(long val) {
        EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        CompositeParamCodec composite = new CompositeParamCodec(new ParamCodec[]{
                result, goals
        });
        composite.setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new HandicapBettingSets((Result) result.getValue(), goals.getValue());

    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HandicapBettingSets)) {
            return false;
        }

        HandicapBettingSets other = (HandicapBettingSets) o;

        // Double.compare counts NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the Double hash that Objects.hash uses below.
        return other.result == result
                    && Double.compare(other.goals, goals) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(result, goals);
    }

    public static HandicapBettingSets home(double goals) {
        return new HandicapBettingSets(Result.home, goals);
    }


    public static HandicapBettingSets away(double goals) {
        return new HandicapBettingSets(Result.away, goals);
    }

}
