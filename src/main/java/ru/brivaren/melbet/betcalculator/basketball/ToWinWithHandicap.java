/*
 * Describes a basketball handicap outcome for a part of the match (whole match, first half or
 * second half), a side and a handicap value. toString and fromString convert it to and from a text
 * key shaped by PATTERN and REGEX. toLong and fromLong pack and unpack the three fields through a
 * CompositeParamCodec whose codec order must match in both methods. Outside the class,
 * construction starts at match(), firstHalf() or secondHalf(), which fix the part, and ends at
 * home(x) or away(x) on the returned Builder1.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

/**
 * Outcome ID: -9020966574285501029
 * Выигрыш с форой
 */
public final class ToWinWithHandicap implements Outcome {

    public static final long ID = -9020966574285501029L;
    /**
     * Group 1 is the part name and group 2 the winner name, neither containing a dot, and group 3
     * is the handicap inside the parentheses. The text for firstHalf().home(-1.5) ends in
     * "#firstHalf.home(-1.5)" and yields "firstHalf", "home" and "-1.5".
     */
    private static final Pattern REGEX =
            Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.ToWinWithHandicap#([^.]+).([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.basketball.ToWinWithHandicap#%s.%s(%s)";

    /**
     * Stored as an enum and written by toString as its constant name, so the text form reads as
     * the same name as the entry method that chose it.
     */
    private final Part part;
    private final Winner winner;
    private final double goals;
    
    private ToWinWithHandicap(Part part, Winner winner, double goals) {
        this.part = part;
        this.winner = winner;
        this.goals = goals;
    }

    public String getSport() {
        return "basketball";
    }
    
    /**
     * Возвращает Часть матча.
     */
    public Part getPart() {
        return part;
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
        return String.format(PATTERN, part, winner, goals);
    }

    /**
     * Part.valueOf and Winner.valueOf are case sensitive, so "secondhalf" is rejected with
     * IllegalArgumentException. A regex mismatch instead throws OutcomeDeserializationException,
     * and an unparsable handicap throws NumberFormatException.
     */
    public static ToWinWithHandicap fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            Part part = Part.valueOf(matcher.group(1));
            Winner winner = Winner.valueOf(matcher.group(2));
            double goals = Double.valueOf(matcher.group(3));
            return new ToWinWithHandicap(part, winner, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    public long getOutcomeId() {
        return ID;
    }

    /**
     * Packs part, then winner, then handicap. This is the same order fromLong uses to split the
     * value, so the two lists must change together.
     */
    public long toLong() {
        long val = new CompositeParamCodec(new ParamCodec[]{
                new EnumParamCodec(Part.class).setValue(part),
                new EnumParamCodec(Winner.class).setValue(winner),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        
        // keep the low 62 bits of the params and set the top bit
        val = val & 0x3fffffffffffffffL;
        // With bit 62 cleared and bit 63 set, the returned long is always negative.
        val = val | 0x8000000000000000L;
        
        return val;
    }

    /**
     * Drops bits 62 and 63 before decoding, so only the packed parameters reach the codecs. The
     * long holds no outcome ID, so nothing here checks that it was produced by this class.
     */
    public static ToWinWithHandicap fromLong(long val) {
        EnumParamCodec<Part> part = new EnumParamCodec<>(Part.class);
        EnumParamCodec<Winner> winner = new EnumParamCodec<>(Winner.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        new CompositeParamCodec(new ParamCodec[]{
                part, winner, goals
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new ToWinWithHandicap(
                part.getValue(),
                winner.getValue(),
                goals.getValue()
        );
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ToWinWithHandicap)) {
            return false;
        } else {
            ToWinWithHandicap other = (ToWinWithHandicap)o;
            // Part and winner are compared by identity, which is exact for enum constants, and the
            // handicaps are compared numerically with ==.
            return other.part == this.part && other.winner == this.winner && other.goals == this.goals;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(part, winner, goals);
    }
    
    /**
     * Constant names are the text tokens in group 1 of REGEX and match the three static entry
     * methods below.
     */
    public enum Part {
        match,
        firstHalf,
        secondHalf
    }
    
    public enum Winner {
        home,
        away
    }

    /**
     * Entry point for a whole-match handicap: match().away(4.5) yields Part.match, Winner.away and
     * goals 4.5.
     */
    public static Builder1 match() {
        ToWinWithHandicap.Part part = ToWinWithHandicap.Part.match;
        return new Builder1(part);
    }
    public static Builder1 firstHalf() {
        ToWinWithHandicap.Part part = ToWinWithHandicap.Part.firstHalf;
        return new Builder1(part);
    }
    public static Builder1 secondHalf() {
        ToWinWithHandicap.Part part = ToWinWithHandicap.Part.secondHalf;
        return new Builder1(part);
    }
    

    /**
     * Holds the chosen part until home or away supplies the side and the handicap. Its constructor
     * is private, so instances come only from the three entry methods.
     */
    public static class Builder1 {
        private final Part part;
        
        private Builder1(Part part) {
            this.part = part;
        }
        public ToWinWithHandicap home(double goals) {
            ToWinWithHandicap.Winner winner = ToWinWithHandicap.Winner.home;
            return new ToWinWithHandicap(part, winner, goals);
        }
        public ToWinWithHandicap away(double goals) {
            ToWinWithHandicap.Winner winner = ToWinWithHandicap.Winner.away;
            return new ToWinWithHandicap(part, winner, goals);
        }
    }
}
