/*
 * Describes a basketball outcome given by a quarter number, a home or away side, and a handicap
 * value, and turns it into a text key or a packed long and back. Text goes out through toString in
 * the PATTERN shape and returns through fromString, which matches REGEX and rebuilds each field.
 * The long goes out through toLong, which packs quarter, winner and handicap in that order, and
 * returns through fromLong, which decodes with codecs listed in the same order. Outside the class,
 * new instances are made only with the chains quarter(n).home(x) and quarter(n).away(x).
 */
package ru.brivaren.melbet.betcalculator.basketball;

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

/**
 * Outcome ID: 3465926553203721596
 * Выиграет матч с учётом фора в четверти
 */
public final class ToWinMatchWithHandicapQuarters implements Outcome {

    public static final long ID = 3465926553203721596L;
    /**
     * Three groups are captured: the quarter text, the winner name (no dots), and the handicap
     * inside the last parentheses. For quarter(1).away(-2.5) they are "1", "away" and "-2.5". The
     * handicap group may contain a dot because it only excludes ')'.
     */
    private static final Pattern REGEX =
            Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.ToWinMatchWithHandicapQuarters#quarter\\(([^)]+)\\).([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.basketball.ToWinMatchWithHandicapQuarters#quarter(%s).%s(%s)";

    private final int quarter;
    private final Winner winner;
    /**
     * The handicap is written with %s, so -3.0 appears as "-3.0" in the text form, and
     * Double.valueOf reads the printed digits back to the same double.
     */
    private final double goals;
    
    private ToWinMatchWithHandicapQuarters(int quarter, Winner winner, double goals) {
        this.quarter = quarter;
        this.winner = winner;
        this.goals = goals;
    }

    public String getSport() {
        return "basketball";
    }
    
    /**
     * Возвращает Номер четверти.
     */
    public int getQuarter() {
        return quarter;
    }
    
    /**
     * Возвращает Команда.
     */
    public Winner getWinner() {
        return winner;
    }
    
    /**
     * Возвращает Фора.
     */
    public double getGoals() {
        return goals;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, quarter, winner, goals);
    }

    /**
     * Requires a full match. A mismatch throws OutcomeDeserializationException, while a
     * non-numeric quarter or handicap throws NumberFormatException and an unknown winner name
     * throws IllegalArgumentException, and these are not wrapped.
     */
    public static ToWinMatchWithHandicapQuarters fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            int quarter = Integer.valueOf(matcher.group(1));
            Winner winner = Winner.valueOf(matcher.group(2));
            double goals = Double.valueOf(matcher.group(3));
            return new ToWinMatchWithHandicapQuarters(quarter, winner, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    /**
     * The codec order quarter, winner, handicap defines the layout of the long. Reordering it here
     * without the same change in fromLong would decode fields into the wrong slots.
     */
    public long toLong() {
        long val = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(quarter),
                new EnumParamCodec(Winner.class).setValue(winner),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        
        // keep the low 62 bits of the params and set the top bit
        val = val & 0x3fffffffffffffffL;
        // Forcing bit 63 on with bit 62 already cleared makes every result negative as a signed
        // long.
        val = val | 0x8000000000000000L;
        
        return val;
    }

    /**
     * Masks off the top two bits first, so the marker bit from toLong is not fed to the codecs.
     * The codecs are filled in place by setOrderValue and then read through getValue.
     */
    public static ToWinMatchWithHandicapQuarters fromLong(long val) {
        IntParamCodec quarter = new IntParamCodec();
        EnumParamCodec<Winner> winner = new EnumParamCodec<>(Winner.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        new CompositeParamCodec(new ParamCodec[]{
                quarter, winner, goals
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new ToWinMatchWithHandicapQuarters(
                quarter.getValue(),
                winner.getValue(),
                goals.getValue()
        );
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ToWinMatchWithHandicapQuarters)) {
            return false;
        } else {
            ToWinMatchWithHandicapQuarters other = (ToWinMatchWithHandicapQuarters)o;
            // The handicaps are compared with ==, so two outcomes are equal only when their
            // doubles are numerically equal.
            return other.quarter == this.quarter && other.winner == this.winner && other.goals == this.goals;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(quarter, winner, goals);
    }
    
    public enum Winner {
        home,
        away
    }

    public static Builder1 quarter(int quarter) {
        return new Builder1(quarter);
    }
    

    public static class Builder1 {
        private final int quarter;
        
        private Builder1(int quarter) {
            this.quarter = quarter;
        }
        /**
         * The handicap is stored as given, with no rounding. For example, quarter(4).home(-1.5)
         * gives quarter 4, Winner.home and goals -1.5.
         */
        public ToWinMatchWithHandicapQuarters home(double goals) {
            ToWinMatchWithHandicapQuarters.Winner winner = ToWinMatchWithHandicapQuarters.Winner.home;
            return new ToWinMatchWithHandicapQuarters(quarter, winner, goals);
        }
        public ToWinMatchWithHandicapQuarters away(double goals) {
            ToWinMatchWithHandicapQuarters.Winner winner = ToWinMatchWithHandicapQuarters.Winner.away;
            return new ToWinMatchWithHandicapQuarters(quarter, winner, goals);
        }
    }
}
