/*
 * Describes an odd/even bet on one team's points in a numbered quarter, holding the quarter
 * number, the team number and the parity. Callers write quarter(q).team(t) and then odd() or
 * even(), as in quarter(3).team(2).odd(). The text form and the packed-long form keep the order
 * quarter, team, parity, and fromString and fromLong read them back in that order. equals and
 * hashCode compare all three values.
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

public final class TotalPointsParityByTeamByQuarter implements Outcome {

	/**
	 * Идентификатор исхода.
	 */
	public final static long ID = -1524068551027571775L;
	
	public enum Parity {
		odd,
		even
	}
	
	/**
	 * Спорт, к которому относится данный исход.
	 */
	@Override
	public String getSport() {
		return "basketball";
	}
	
	/**
	 * The quarter is a plain int with no range check here, so any number is stored, printed and
	 * encoded as given.
	 */
	private final int quarter;
	private final int team;
	private final Parity parity;
	
	private TotalPointsParityByTeamByQuarter(int quarter, int team, Parity parity) {
		this.quarter = quarter;
		this.team = team;
		this.parity = parity;
	}
	
	public int getQuarter() { return quarter; }
	
	public int getTeam() { return team; }
	
	public Parity getParity() { return parity; }
	
	@Override
	public String toString() {
		return String.format(PATTERN, quarter, team, parity);
	}
	
	public static TotalPointsParityByTeamByQuarter fromString(String str) {
		Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// Both number groups go through Integer.valueOf; text such as "quarter(x)" matches the
			// regex but throws NumberFormatException here, not OutcomeDeserializationException.
			int quarter = Integer.valueOf(matcher.group(1));
			int team = Integer.valueOf(matcher.group(2));
			Parity parity = Parity.valueOf(matcher.group(3));
			return new TotalPointsParityByTeamByQuarter(quarter, team, parity);
		} else {
			throw new OutcomeDeserializationException(
				String.format("String %s does not match %s.", str, REGEX.pattern()));
		}
	}
	
	@Override
	public long getOutcomeId() { return ID; }
	
	@Override
	public long toLong() {
		ParamCodec cdc = new CompositeParamCodec(
			new IntParamCodec().setValue(quarter),
			new IntParamCodec().setValue(team),
			new EnumParamCodec<Parity>(Parity.class).setValue(parity)
		);
		long result = cdc.getOrderValue();
		// Keeps the low 62 bits of the combined order value and sets the top bit, so every encoded
		// outcome is negative.
		result &= 0x3FFFFFFFFFFFFFFFL;
		result |= 0x8000000000000000L;
		return result;
	}
	
	public static TotalPointsParityByTeamByQuarter fromLong(long val) {
		IntParamCodec quarter = new IntParamCodec();
		IntParamCodec team = new IntParamCodec();
		EnumParamCodec<Parity> parity = new EnumParamCodec<>(Parity.class);
		// Masks off the tag bits and decodes the codecs in the order quarter, team, parity, which
		// must match the order used in toLong.
		new CompositeParamCodec(quarter, team, parity).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new TotalPointsParityByTeamByQuarter(quarter.getValue(), 
			team.getValue(), parity.getValue());
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof TotalPointsParityByTeamByQuarter)) return false;
		TotalPointsParityByTeamByQuarter other = (TotalPointsParityByTeamByQuarter)o;
		return (other.quarter == quarter && other.team == team && 
			other.parity == parity);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(quarter, team, parity);
	}
	
	private static final Pattern REGEX = 
	Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByTeamByQuarter#quarter\\(([^)]+)\\).team\\(([^)]+)\\).([^.]+)");
	private static final String PATTERN = 
		"ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByTeamByQuarter#quarter(%s).team(%s).%s";
	
	/**
	 * This is the only entry to the builder chain, so the quarter is always fixed first and there
	 * is no default quarter.
	 */
	public static Builder1 quarter(int quarter) { return new Builder1(quarter); }
	
	/**
	 * Holds the quarter until team() is called; it cannot build an outcome itself.
	 */
	public static class Builder1 {
		
		private final int quarter;
		
		private Builder1(int quarter) {
			this.quarter = quarter;
		}
		
		public Builder2 team(int team) {
			return new Builder2(quarter, team);
		}
		
	}
	
	/**
	 * Holds the quarter and the team; odd() and even() create the final immutable outcome.
	 */
	public static class Builder2 {
		
		private final int quarter;
		private final int team;
		
		private Builder2(int quarter, int team) {
			this.quarter = quarter;
			this.team = team;
		}
		
		public TotalPointsParityByTeamByQuarter odd() { 
			return new TotalPointsParityByTeamByQuarter(quarter, team, Parity.odd); 
		}
		
		public TotalPointsParityByTeamByQuarter even() { 
			return new TotalPointsParityByTeamByQuarter(quarter, team, Parity.even); 
		}
		
	}
	
}
