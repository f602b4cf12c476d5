/*
 * Represents a basketball outcome on the total points in the first or second half, as under or
 * over a line; no team is involved. toString and fromString convert to and from text, and toLong
 * and fromLong convert to and from a long, each carrying halves, mode and goals. Instances are
 * immutable and come only from the private constructor, through the parsers or through
 * first()/second() followed by under()/over().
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

public final class TotalPointsHalves implements Outcome {
	/**
	 * Fixed value returned by getOutcomeId for all instances.
	 */
	public static final long ID = 6380552198487557510L;

	public enum Halves {
		first, second
	}
	
	public enum Mode {
		under, over
	}
	
    /**
     * Three groups capture halves, mode and goals. The first [^.]+ must end at a dot, which
     * separates the half name from the mode name.
     */
    private static final Pattern REGEX =
            Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsHalves#([^.]+).([^.]+)\\(([^)]+)\\)");

    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.TotalPointsHalves#%s.%s(%s)";
    
    private final Halves halves;
    private final Mode mode;
    private final double goals;

	private TotalPointsHalves(Halves halves, Mode mode, double goals) {
		super();
		this.halves = halves;
		this.mode = mode;
		this.goals = goals;
	}

	public String getSport() {
		return "basketball";
	}

	public Halves getHalves() {
		return halves;
	}

	public Mode getMode() {
		return mode;
	}

	public double getGoals() {
		return goals;
	}

	@Override
	public String toString() {
		// second().under(90.5) produces ...TotalPointsHalves#second.under(90.5), the exact shape
		// REGEX accepts.
		return String.format(PATTERN, halves, mode, goals).toString();
	}

    public static TotalPointsHalves fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        // The whole string must match. An unknown half or mode name escapes as
        // IllegalArgumentException from valueOf, and a malformed number escapes as
        // NumberFormatException from Double.valueOf.
        if (matcher.matches()) {
        	Halves halves = Halves.valueOf(matcher.group(1));
            Mode mode = Mode.valueOf(matcher.group(2));
            double goals = Double.valueOf(matcher.group(3));
            return new TotalPointsHalves(halves, mode, goals);
        } else {
            throw new OutcomeDeserializationException(
                    String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }
    
    public long getOutcomeId() {
        return ID;
    }
    
    public long toLong() {
        // Three codecs in the order halves, mode, goals; fromLong repeats this order to decode.
        ParamCodec codec =
                new CompositeParamCodec(
                		new EnumParamCodec<>(Halves.class).setValue(halves),
                		new EnumParamCodec<>(Mode.class).setValue(mode),
                		new SemiIntParamCodec().setValue(goals));
        long res = codec.getOrderValue();
        // keep the low 62 bits and set the top bit
        res &= 0x3fff_ffff_ffff_ffffL;
        // Forces the result negative: bit 63 is set after bit 62 and bit 63 are cleared.
        res |= 0x8000_0000_0000_0000L;
        return res;
    }
    
    public static TotalPointsHalves fromLong(long val) {
    	EnumParamCodec<Halves> halves = new EnumParamCodec<>(Halves.class);
    	EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
    	SemiIntParamCodec goals = new SemiIntParamCodec();
        ParamCodec codec =
                new CompositeParamCodec(halves, mode, goals);
        // The same 62-bit mask as toLong removes the marker bit before decoding. Values are then
        // pulled from the three field codecs.
        codec.setOrderValue(val & 0x3fff_ffff_ffff_ffffL);
        return new TotalPointsHalves(
        		halves.getValue(), 
        		mode.getValue(), 
        		goals.getValue());
    }

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalPointsHalves))
			return false;
		TotalPointsHalves other = (TotalPointsHalves)o;
		return other.halves == halves && other.mode == mode && other.goals == goals;
	}
	
    @Override
	public int hashCode() {
		// Covers the same three fields as equals, so equal outcomes hash alike.
		return Objects.hash(halves, mode, goals);
	}
    
    public static Builder1 first() {
    	Halves halves=Halves.first;
    	return new Builder1(halves);
    }
    
    public static Builder1 second() {
    	Halves halves=Halves.second;
    	return new Builder1(halves);
    }
    
    /**
     * The only intermediate builder here, because there is no team step. under and over go
     * straight from the half to a finished outcome.
     */
    public static class Builder1 {
    	private final Halves halves;
    	private Builder1(Halves halves) {
    		super();
    		this.halves = halves;
    	}
    	/**
    	 * goals is stored unchecked, so a negative or fractional line is accepted as given.
    	 */
    	public TotalPointsHalves under(double goals) {
    		Mode mode=Mode.under;
    		return new TotalPointsHalves(halves, mode, goals);
    	}
    	public TotalPointsHalves over(double goals) {
    		Mode mode=Mode.over;
    		return new TotalPointsHalves(halves, mode, goals);
    	}
    }
    
}
