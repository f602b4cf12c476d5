/*
 * Models an ice hockey outcome as an immutable pair of a side, home or away, and a double goals
 * value. Instances come from the static home(double) and away(double) factories, from fromString,
 * or from fromLong. fromString parses toString's text, and fromLong decodes the long that toLong
 * packs with an enum codec and SemiIntParamCodec. equals and hashCode compare both fields.
 */
package ru.brivaren.melbet.betcalculator.icehockey;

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
    /**
     * Shared by all sides and goal values; those parameters are carried only in toLong's value or
     * toString's text.
     */
    public static final long ID = 5008473231519926039L;

    /**
     * Group 1 is the dot-free side name, and group 2 everything inside the parentheses; group 2
     * may contain a sign and a decimal point, as in "-1.5".
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.icehockey.ToWinMatchWithHandicap#([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.icehockey.ToWinMatchWithHandicap#%s(%s)";
    //Fields
    private final ToWinMatchWithHandicap.Result result;
    private final double goals;

    //Constructor
    private ToWinMatchWithHandicap(ToWinMatchWithHandicap.Result result, double goals) {
        this.result = result;
        this.goals = goals;
    }

    //Helpful methods
    @Override
    public String getSport() {
        return "icehockey";
    }

    public ToWinMatchWithHandicap.Result getResult() {
        return result;
    }

    public double getGoals() {
        return goals;
    }

    //Serialization
    public String toString() {
        // A double formats through Double.toString, so home(-1.5) prints
        // "ru.brivaren.melbet.betcalculator.icehockey.ToWinMatchWithHandicap#home(-1.5)".
        return String.format(PATTERN, result, goals);
    }

    public static ToWinMatchWithHandicap fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Throws IllegalArgumentException unless the name is exactly "home" or "away".
            ToWinMatchWithHandicap.Result result = ToWinMatchWithHandicap.Result.valueOf(matcher.group(1));
            // Accepts any text Double.valueOf parses, such as "-1.5" or "2", and throws
            // NumberFormatException otherwise, unwrapped.
            double goals = Double.valueOf(matcher.group(2));
            return new ToWinMatchWithHandicap(result, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    public long toLong() {
        // Encodes the side first and the goals second; the double goes through SemiIntParamCodec,
        // and fromLong reads it back through the same codec type.
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new EnumParamCodec<>(ToWinMatchWithHandicap.Result.class).setValue(result),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        // Forces bit 63 on and bit 62 off after the codecs run, so each packed value is negative.
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static ToWinMatchWithHandicap fromLong(long val) {
        EnumParamCodec<ToWinMatchWithHandicap.Result> result = new EnumParamCodec<>(ToWinMatchWithHandicap.Result.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        new CompositeParamCodec(new ParamCodec[]{
                result,
                goals
        }).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new ToWinMatchWithHandicap(
                result.getValue(),
                goals.getValue()
        );
    }

    //Equals & hashCode
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ToWinMatchWithHandicap)) {
            return false;
        }
        ToWinMatchWithHandicap other = (ToWinMatchWithHandicap) o;

        // The goals compare with ==, so home(-1.5) equals another home(-1.5) but not home(-1.0).
        return other.result == this.result && other.goals == this.goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                result,
                goals
        );
    }

    //Builder
    public enum Result {
        home,
        away
    }

    /**
     * Builds the home-side outcome directly, for example home(-1.5), with no intermediate builder.
     */
    public static ToWinMatchWithHandicap home(double goals) {
        ToWinMatchWithHandicap.Result result = ToWinMatchWithHandicap.Result.home;
        return new ToWinMatchWithHandicap(
                result,
                goals
        );
    }

    /**
     * Same as home(double) but for the away side, for example away(1.5).
     */
    public static ToWinMatchWithHandicap away(double goals) {
        ToWinMatchWithHandicap.Result result = ToWinMatchWithHandicap.Result.away;
        return new ToWinMatchWithHandicap(
                result,
                goals
        );
    }
}
