/*
 * Represents a basketball outcome on one team's points in a numbered quarter, with an under, over
 * or exact mode against a points value. toString and fromString give a text form, and toLong and
 * fromLong give a long form. Both forms carry quarter, team, mode and goals. Objects are immutable
 * and are created only by the private constructor, which is reached from the parsers or from the
 * chain quarter(), team(), then under()/over()/exact().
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

public final class TotalPointsByTeamByQuarter implements Outcome {
	/**
	 * Constant returned by getOutcomeId, the same for every instance regardless of its fields.
	 */
	public static final long ID = -5261839995153792184L;

	/**
	 * Unlike the half-based outcomes, this Mode has a third constant, exact. EnumParamCodec
	 * encodes Mode here, so adding or reordering constants changes which value the codec works
	 * with.
	 */
	public enum Mode {
		under, over, exact
	}
	
    /**
     * Captures quarter, team, mode and goals as groups 1 to 4. The literal quarter(...) and
     * team(...) wrappers must appear exactly as PATTERN writes them.
     */
    private static final Pattern REGEX =
            Pattern.compile(
                "ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeamByQuarter#quarter\\(([^)]+)\\).team\\(([^)]+)\\).([^.]+)\\(([^)]+)\\)");

    private static final String PATTERN =
    		"ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeamByQuarter#quarter(%s).team(%s).%s(%s)";
    
    private final int quarter;
    private final int team;
    private final Mode mode;
    private final double goals;

	private TotalPointsByTeamByQuarter(int quarter, int team, Mode mode, double goals) {
		super();
		this.quarter = quarter;
		this.team = team;
		this.mode = mode;
		this.goals = goals;
	}

	public String getSport() {
		return "basketball";
	}

	public int getQuarter() {
		return quarter;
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
		// quarter(4).team(2).exact(30.0) formats as
		// ...TotalPointsByTeamByQuarter#quarter(4).team(2).exact(30.0). A whole-number double
		// keeps its .0, which Double.valueOf reads back unchanged.
		return String.format(PATTERN, quarter, team, mode, goals).toString();
	}

    public static TotalPointsByTeamByQuarter fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        // Only a full match is accepted. Inside a match, a non-integer quarter or team throws
        // NumberFormatException, and an unknown mode name throws IllegalArgumentException, instead
        // of the OutcomeDeserializationException used for a mismatch.
        if (matcher.matches()) {
        	int quarter = Integer.valueOf(matcher.group(1));
            int team = Integer.valueOf(matcher.group(2));
            Mode mode = Mode.valueOf(matcher.group(3));
            double goals = Double.valueOf(matcher.group(4));
            return new TotalPointsByTeamByQuarter(quarter, team, mode, goals);
        } else {
            throw new OutcomeDeserializationException(
                    String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }
    
    public long getOutcomeId() {
        return ID;
    }
    
    public long toLong() {
        // Two IntParamCodec instances sit side by side, so their order alone tells quarter from
        // team. fromLong must list them in the same order.
        ParamCodec codec =
                new CompositeParamCodec(
                		new IntParamCodec().setValue(quarter),
                		new IntParamCodec().setValue(team), 
                		new EnumParamCodec<>(Mode.class).setValue(mode),
                		new SemiIntParamCodec().setValue(goals));
        long res = codec.getOrderValue();
        // keep the low 62 bits and set the top bit
        res &= 0x3fff_ffff_ffff_ffffL;
        // The result always has bit 63 set and bit 62 clear. For example, a codec value of 0x10
        // becomes 0x8000_0000_0000_0010.
        res |= 0x8000_0000_0000_0000L;
        return res;
    }
    
    public static TotalPointsByTeamByQuarter fromLong(long val) {
    	IntParamCodec quarter = new IntParamCodec();
    	IntParamCodec team = new IntParamCodec();
    	EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
    	SemiIntParamCodec goals = new SemiIntParamCodec();
        ParamCodec codec =
                new CompositeParamCodec(quarter, team, mode, goals);
        // Drops the marker bit and bit 62 so the codec decodes the same 62 bits that toLong kept.
        // Each field is then read from its own codec object.
        codec.setOrderValue(val & 0x3fff_ffff_ffff_ffffL);
        return new TotalPointsByTeamByQuarter(
        		quarter.getValue(), 
        		team.getValue(), 
        		mode.getValue(), 
        		goals.getValue());
    }

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalPointsByTeamByQuarter))
			return false;
		TotalPointsByTeamByQuarter other = (TotalPointsByTeamByQuarter)o;
		return other.quarter == quarter && other.team == team && other.mode == mode && other.goals == goals;
	}
	
    @Override
	public int hashCode() {
		// Uses exactly the fields equals compares, keeping hashCode consistent with equals.
		return Objects.hash(quarter, team, mode, goals);
	}
    
    /**
     * Entry point of the builder. Quarter is taken as any int, and nothing here limits it to a
     * particular range.
     */
    public static Builder1 quarter(int quarter) {
    	return new Builder1(quarter);
    }
    
    public static class Builder1 {
    	private final int quarter;
    	private Builder1(int quarter) {
    		super();
    		this.quarter = quarter;
    	}
    	public Builder2 team(int team) {
    		return new Builder2(quarter, team);
    	}
    	
    }

    /**
     * Final builder step. Each of under, over and exact fixes the Mode and returns a finished
     * outcome with the stored quarter and team.
     */
    public static class Builder2 {
    	private final int quarter;
    	private final int team;
    	private Builder2(int quarter, int team) {
    		super();
    		this.quarter = quarter;
    		this.team = team;
    	}
    	public TotalPointsByTeamByQuarter under(double goals) {
    		Mode mode=Mode.under;
    		return new TotalPointsByTeamByQuarter(quarter, team, mode, goals);
    	}
    	public TotalPointsByTeamByQuarter over(double goals) {
    		Mode mode=Mode.over;
    		return new TotalPointsByTeamByQuarter(quarter, team, mode, goals);
    	}
    	public TotalPointsByTeamByQuarter exact(double goals) {
    		Mode mode=Mode.exact;
    		return new TotalPointsByTeamByQuarter(quarter, team, mode, goals);
    	}
    }
    
}
