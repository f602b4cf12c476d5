/*
 * Represents a basketball outcome on the points scored in the highest-scoring quarter, as under or
 * over a line. It holds only mode and goals. toString and fromString handle the text form, and
 * toLong and fromLong handle the long form. The static under() and over() methods create instances
 * directly, with no builder chain.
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

public final class TotalPointsInHighestScoringQuarter implements Outcome {
	/**
	 * Returned by getOutcomeId; the same for every instance.
	 */
	public static final long ID = 6100595748608823123L;
    public static enum Mode {
        under, over
    }
	
    /**
     * Group 1 is the mode name, up to the opening parenthesis, and group 2 is the line inside the
     * parentheses.
     */
    private static final Pattern REGEX =
            Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsInHighestScoringQuarter#([^.]+)\\(([^)]+)\\)");

    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.TotalPointsInHighestScoringQuarter#%s(%s)";
    
    private final Mode mode;
    private final double goals;

	private TotalPointsInHighestScoringQuarter(Mode mode, double goals) {
		super();
		this.mode = mode;
		this.goals = goals;
	}

	public String getSport() {
		return "basketball";
	}

	public Mode getMode() {
		return mode;
	}

	public double getGoals() {
		return goals;
	}

	@Override
	public String toString() {
		// over(60.5) gives ...TotalPointsInHighestScoringQuarter#over(60.5), which fromString
		// turns back into an equal object.
		return String.format(PATTERN, mode, goals).toString();
	}

    public static TotalPointsInHighestScoringQuarter fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        // A mismatch raises OutcomeDeserializationException. A matching string can still fail in
        // Mode.valueOf with IllegalArgumentException, or in Double.valueOf with
        // NumberFormatException.
        if (matcher.matches()) {
            Mode mode = Mode.valueOf(matcher.group(1));
            double goals = Double.valueOf(matcher.group(2));
            return new TotalPointsInHighestScoringQuarter(mode, goals);
        } else {
            throw new OutcomeDeserializationException(
                    String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }
    
    public long getOutcomeId() {
        return ID;
    }
    
    public long toLong() {
        // Mode is encoded before goals, and fromLong must build its composite in that same order.
        ParamCodec codec =
                new CompositeParamCodec(
                		new EnumParamCodec<>(Mode.class).setValue(mode),
                		new SemiIntParamCodec().setValue(goals));
        long res = codec.getOrderValue();
        // keep the low 62 bits and set the top bit
        res &= 0x3fff_ffff_ffff_ffffL;
        // Every value returned has bit 63 set and bit 62 clear, so it is always negative as a
        // long.
        res |= 0x8000_0000_0000_0000L;
        return res;
    }
    
    public static TotalPointsInHighestScoringQuarter fromLong(long val) {
    	EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
    	SemiIntParamCodec goals = new SemiIntParamCodec();
        ParamCodec codec =
                new CompositeParamCodec(mode, goals);
        // Clears the top two bits added or dropped by toLong before the composite decodes into the
        // mode and goals codecs.
        codec.setOrderValue(val & 0x3fff_ffff_ffff_ffffL);
        return new TotalPointsInHighestScoringQuarter(
        		mode.getValue(), 
        		goals.getValue());
    }

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalPointsInHighestScoringQuarter))
			return false;
		TotalPointsInHighestScoringQuarter other = (TotalPointsInHighestScoringQuarter)o;
		// Goals are compared with ==, so two lines are equal only when their double values are
		// identical.
		return other.mode == mode && other.goals == goals;
	}
	
    @Override
	public int hashCode() {
		return Objects.hash(mode, goals);
	}
    
    /**
     * Static factories replace a builder, since mode is the only choice besides goals.
     */
    public static TotalPointsInHighestScoringQuarter under(double goals) {
    	Mode mode=Mode.under;
    	return new TotalPointsInHighestScoringQuarter(mode, goals);
    }
    public static TotalPointsInHighestScoringQuarter over(double goals) {
    	Mode mode=Mode.over;
    	return new TotalPointsInHighestScoringQuarter(mode, goals);
    }
    
}
