/*
 * Represents a volleyball over/under outcome for one set as an immutable int set number, a Mode
 * (under or over), and a double line. toString produces text such as
 * ...SetTotalPoints#set(1).over(45.5), and fromString checks it against REGEX and splits it into
 * the three fields. toLong encodes set, mode and line in that order through a CompositeParamCodec
 * and tags the result in its top bits. fromLong strips that tag and decodes the fields with codecs
 * listed in the same order.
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

public final class SetTotalPoints implements Outcome {

    public static final long ID = 5704117117308389304L;
    /**
     * The unescaped dot between the set part and the mode matches any single character; group 2
     * takes the mode name and group 3 the line.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.volleyball.SetTotalPoints#" +
            "set\\(([^)]+)\\).([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.SetTotalPoints#" +
            "set(%s).%s(%s)";


    /**
     * toString and fromString use the constant names verbatim, so renaming under or over breaks
     * parsing of text already written.
     */
    public enum Mode {
        under,
        over
    }

    private final int set;
    private final Mode mode;
    private final double goals;

    private SetTotalPoints(int set, Mode mode, double goals) {
        this.set = set;
        this.mode = mode;
        this.goals = goals;
    }

    public String getSport() {
        return "volleyball";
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

    @Override
    public String toString() {
        return String.format(PATTERN, this.set, this.mode, this.goals);
    }

    public static SetTotalPoints fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            int set = Integer.valueOf(matcher.group(1));
            // A mode name that is not a constant passes the regex but throws
            // IllegalArgumentException here rather than OutcomeDeserializationException.
            Mode mode = Mode.valueOf(matcher.group(2));
            double goals = Double.valueOf(matcher.group(3));

            return new SetTotalPoints(set, mode, goals);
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
        // Changing the order or the codec types here changes every encoded value and must be
        // mirrored in fromLong.
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(set),
                new EnumParamCodec(Mode.class).setValue(mode),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        // For example, an order value of 7 becomes 0x8000000000000007: bits 62 and 63 are cleared,
        // then bit 63 is set.
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static SetTotalPoints fromLong(long val) {
        IntParamCodec set = new IntParamCodec();
        EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        CompositeParamCodec composite = new CompositeParamCodec(new ParamCodec[]{
                set, mode, goals
        });
        composite.setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new SetTotalPoints(set.getValue(), (Mode) mode.getValue(), goals.getValue());

    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SetTotalPoints)) {
            return false;
        }

        SetTotalPoints other = (SetTotalPoints) o;

        return other.set == set
                    && other.mode == mode
                    && other.goals == goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(set, mode, goals);
    }

    /**
     * Entry to the chain SetTotalPoints.set(1).over(45.5); the returned Builder1 holds only the
     * set number.
     */
    public static Builder1 set(int set) {
        return new Builder1(set);
    }

    public static class Builder1 {

        private final int set;

        private Builder1(int set) {
            this.set = set;
        }

        public SetTotalPoints under(double goals) {
            return new SetTotalPoints(set, Mode.under, goals);
        }


        public SetTotalPoints over(double goals) {
            return new SetTotalPoints(set, Mode.over, goals);
        }

    }

}
