/*
 * Represents a basketball outcome on one team's points in a chosen half, as under or over a points
 * line. It converts to and from two forms: toString builds text and fromString reads it back,
 * while toLong builds a long and fromLong reads it back. Both forms carry the same four fields:
 * halves, team, mode and goals. Instances are immutable and are built only through the private
 * constructor, reached from the two parsers or from the chain first()/second(), then team(), then
 * under()/over().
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

public final class TotalPointsByTeam implements Outcome {
	/**
	 * Returned by getOutcomeId for every instance whatever its fields, so it identifies the kind
	 * of outcome, not a particular line.
	 */
	public static final long ID = 5734838857630175139L;

	public enum Halves {
		first, second
	}
	
	public enum Mode {
		under, over
	}
	
    /**
     * Groups 1 to 4 capture halves, team, mode and goals. Each [^.]+ stops at the next dot and
     * each [^)]+ stops at the next closing parenthesis, which lines up with the text PATTERN
     * produces.
     */
    private static final Pattern REGEX =
            Pattern.compile(
                "ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeam#([^.]+).team\\(([^)]+)\\).([^.]+)\\(([^)]+)\\)");

    private static final String PATTERN =
    		"ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeam#%s.team(%s).%s(%s)";
    
    private final Halves halves;
    private final int team;
    private final Mode mode;
    private final double goals;

	private TotalPointsByTeam(Halves halves, int team, Mode mode, double goals) {
		super();
		this.halves = halves;
		this.team = team;
		this.mode = mode;
		this.goals = goals;
	}

	public String getSport() {
		return "basketball";
	}

	public Halves getHalves() {
		return halves;
	}

	public int getTeam() {
		return team;
	}

	public Mode getMode() {
		return mode;
	}

	public double getGoals() {
		return goals;
	}

	@Override
	public String toString() {
		// Enum constants print as their names and the double prints through Double.toString. So
		// first().team(1).over(85.5) gives ...TotalPointsByTeam#first.team(1).over(85.5), and
		// fromString parses that back into an equal object.
		return String.format(PATTERN, halves, team, mode, goals).toString();
	}

    public static TotalPointsByTeam fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        // matches() requires the whole string to fit, not just a prefix. A structural mismatch
        // leads to OutcomeDeserializationException. A well-formed string with an unknown half or
        // mode name instead makes valueOf throw IllegalArgumentException, and a non-numeric team
        // makes Integer.valueOf throw NumberFormatException.
        if (matcher.matches()) {
        	Halves halves = Halves.valueOf(matcher.group(1));
            int team = Integer.valueOf(matcher.group(2));
            Mode mode = Mode.valueOf(matcher.group(3));
            double goals = Double.valueOf(matcher.group(4));
            return new TotalPointsByTeam(halves, team, mode, goals);
        } else {
            throw new OutcomeDeserializationException(
                    String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }
    
    public long getOutcomeId() {
        return ID;
    }
    
    public long toLong() {
        // fromLong builds its composite from codecs of the same types in the same order: halves,
        // team, mode, goals. Keep both lists in step when adding or reordering a field.
        ParamCodec codec =
                new CompositeParamCodec(
                		new EnumParamCodec<>(Halves.class).setValue(halves),
                		new IntParamCodec().setValue(team),
                		new EnumParamCodec<>(Mode.class).setValue(mode),
                		new SemiIntParamCodec().setValue(goals));
        long res = codec.getOrderValue();
        // keep the low 62 bits and set the top bit
        res &= 0x3fff_ffff_ffff_ffffL;
        // After the mask, bit 62 is clear and bit 63 is set, so every result is a negative long.
        // For example, a codec value of 5 becomes 0x8000_0000_0000_0005.
        res |= 0x8000_0000_0000_0000L;
        return res;
    }
    
    public static TotalPointsByTeam fromLong(long val) {
    	EnumParamCodec<Halves> halves = new EnumParamCodec<>(Halves.class);
    	IntParamCodec team = new IntParamCodec();
    	EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
    	SemiIntParamCodec goals = new SemiIntParamCodec();
        ParamCodec codec =
                new CompositeParamCodec(halves, team, mode, goals);
        // Masking strips the top two bits before decoding, so the marker bit set by toLong never
        // reaches the codec. The fields are then read back from the same codec objects that were
        // passed to the composite.
        codec.setOrderValue(val & 0x3fff_ffff_ffff_ffffL);
        return new TotalPointsByTeam(
        		halves.getValue(), 
        		team.getValue(), 
        		mode.getValue(), 
        		goals.getValue());
    }

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalPointsByTeam))
			return false;
		TotalPointsByTeam other = (TotalPointsByTeam)o;
		return other.halves == halves && other.team == team && other.mode == mode && other.goals == goals;
	}
	
    @Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal objects get equal hash codes.
		return Objects.hash(halves, team, mode, goals);
	}
    
    /**
     * Starts the builder chain for the first half. team() and then under() or over() finish it,
     * and nothing along the chain checks the range of team or goals.
     */
    public static Builder1 first() {
    	Halves halves=Halves.first;
    	return new Builder1(halves);
    }
    
    public static Builder1 second() {
    	Halves halves=Halves.second;
    	return new Builder1(halves);
    }
    
    /**
     * Holds only the half, so a caller must supply a team before a mode can be chosen.
     */
    public static class Builder1 {
    	private final Halves halves;
    	private Builder1(Halves halves) {
    		super();
    		this.halves = halves;
    	}
    	public Builder2 team(int team) {
    		return new Builder2(halves, team);
    	}
    	
    }

    public static class Builder2 {
    	private final Halves halves;
    	private final int team;
    	private Builder2(Halves halves, int team) {
    		super();
    		this.halves = halves;
    		this.team = team;
    	}
    	/**
    	 * under and over differ only in the Mode they set; goals is stored exactly as passed.
    	 */
    	public TotalPointsByTeam under(double goals) {
    		Mode mode=Mode.under;
    		return new TotalPointsByTeam(halves, team, mode, goals);
    	}
    	public TotalPointsByTeam over(double goals) {
    		Mode mode=Mode.over;
    		return new TotalPointsByTeam(halves, team, mode, goals);
    	}
    }
    
}
