/*
 * Describes a volleyball outcome for one set as an immutable triple: an int set number, a side
 * (home or away), and a double handicap value. toString and fromString move between the object and
 * text such as ...SetHandicapPoints#set(2).away(1.5). toLong and fromLong pack and unpack the same
 * fields through a CompositeParamCodec holding three child codecs. The private constructor is
 * reached from the two parsers and from the Builder1 chain.
 */
package ru.brivaren.melbet.betcalculator.volleyball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

public final class SetHandicapPoints implements Outcome {

    public static final long ID = -6706205951589856157L;
    /**
     * Group 1 is the set number, group 2 the side name (no dots) and group 3 the value; the whole
     * string must match.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.volleyball.SetHandicapPoints#" +
            "set\\(([^)]+)\\).([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.SetHandicapPoints#" +
            "set(%s).%s(%s)";


    public enum Result {
        home,
        away
    }

    private final int set;
    private final Result result;
    private final double goals;

    private SetHandicapPoints(int set, Result result, double goals) {
        this.set = set;
        this.result = result;
        this.goals = goals;
    }

    public String getSport() {
        return "volleyball";
    }

    public int getSet() {
        return set;
    }

    public Result getResult() {
        return result;
    }

    public double getGoals() {
        return goals;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, this.set, this.result, this.goals);
    }

    public static SetHandicapPoints fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            int set = Integer.valueOf(matcher.group(1));
            // An unknown side name throws IllegalArgumentException from valueOf, and a non-integer
            // set throws NumberFormatException above, neither wrapped in
            // OutcomeDeserializationException.
            Result result = Result.valueOf(matcher.group(2));
            double goals = Double.valueOf(matcher.group(3));

            return new SetHandicapPoints(set, result, goals);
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
        // The layout is set, then side, then value; fromLong builds its codec array in this same
        // order so each field decodes from its own position.
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(set),
                new EnumParamCodec(Result.class).setValue(result),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        // The top two bits of the packed value are reserved: bit 62 is cleared and bit 63 is
        // always set, so the returned long is negative.
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static SetHandicapPoints fromLong(long val) {
        IntParamCodec set = new IntParamCodec();
        EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        CompositeParamCodec composite = new CompositeParamCodec(new ParamCodec[]{
                set, result, goals
        });
        // Masks off the reserved bits before decoding, then reads each field from the child codec
        // that setOrderValue filled.
        composite.setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new SetHandicapPoints(set.getValue(), (Result) result.getValue(), goals.getValue());

    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SetHandicapPoints)) {
            return false;
        }

        SetHandicapPoints other = (SetHandicapPoints) o;

        return other.set == set
                    && other.result == result
                    && other.goals == goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(set, result, goals);
    }

    /**
     * Begins SetHandicapPoints.set(2).away(1.5); the set number waits in Builder1 until a side
     * method supplies the value.
     */
    public static Builder1 set(int set) {
        return new Builder1(set);
    }

    public static class Builder1 {

        private final int set;

        private Builder1(int set) {
            this.set = set;
        }

        public SetHandicapPoints home(double goals) {
            return new SetHandicapPoints(set, Result.home, goals);
        }


        public SetHandicapPoints away(double goals) {
            return new SetHandicapPoints(set, Result.away, goals);
        }

    }

}
