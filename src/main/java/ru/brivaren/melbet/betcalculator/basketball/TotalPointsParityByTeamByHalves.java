/*
 * Describes an odd/even bet on one team's points in one half, with three values: the half, the
 * team number and the parity. The builder chain first() or second(), then team(n), then odd() or
 * even() fixes them in that order, as in first().team(1).odd(). toString and fromString, and
 * toLong and fromLong, carry the three values in the same order. equals and hashCode use all
 * three.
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

public final class TotalPointsParityByTeamByHalves implements Outcome {

	/**
	 * Идентификатор исхода.
	 */
	public final static long ID = 5311896132737778785L;
	
	/** Тип (тайм) матча. */
	public enum Halves {
		first, 
		second
	}
	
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
	
	private final Halves halves;
	/**
	 * No range check is made here. The number goes into the text form as a decimal and into the
	 * long form through IntParamCodec.
	 */
	private final int team;
	private final Parity parity;
	
	private TotalPointsParityByTeamByHalves(Halves halves, int team, Parity parity) {
		this.halves = halves;
		this.team = team;
		this.parity = parity;
	}
	
	public Halves getHalves() { return halves; }
	
	public int getTeam() { return team; }
	
	public Parity getParity() { return parity; }
	
	@Override
	public String toString() {
		return String.format(PATTERN, halves, team, parity);
	}
	
	public static TotalPointsParityByTeamByHalves fromString(String str) {
		Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			Halves halves = Halves.valueOf(matcher.group(1));
			// A group that is not an integer, such as "team(a)", still matches the regex, but
			// Integer.valueOf then throws NumberFormatException.
			int team = Integer.valueOf(matcher.group(2));
			Parity parity = Parity.valueOf(matcher.group(3));
			return new TotalPointsParityByTeamByHalves(halves, team, parity);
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
			new EnumParamCodec<Halves>(Halves.class).setValue(halves),
			new IntParamCodec().setValue(team),
			new EnumParamCodec<Parity>(Parity.class).setValue(parity)
		);
		long result = cdc.getOrderValue();
		// Tags the packed value the same way as the other outcomes: it keeps the low 62 bits and
		// sets bit 63.
		result &= 0x3FFFFFFFFFFFFFFFL;
		result |= 0x8000000000000000L;
		return result;
	}
	
	public static TotalPointsParityByTeamByHalves fromLong(long val) {
		EnumParamCodec<Halves> halves = new EnumParamCodec<>(Halves.class);
		IntParamCodec team = new IntParamCodec();
		EnumParamCodec<Parity> parity = new EnumParamCodec<>(Parity.class);
		// Strips the tag bits, then decodes with the codecs in the order half, team, parity. This
		// must match the order in toLong, or the fields would be read from the wrong parts.
		new CompositeParamCodec(halves, team, parity).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new TotalPointsParityByTeamByHalves(halves.getValue(), 
			team.getValue(), parity.getValue());
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof TotalPointsParityByTeamByHalves)) return false;
		TotalPointsParityByTeamByHalves other = (TotalPointsParityByTeamByHalves)o;
		return (other.halves == halves && other.team == team && 
			other.parity == parity);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(halves, team, parity);
	}
	
	private static final Pattern REGEX = 
	Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByTeamByHalves#([^.]+).team\\(([^)]+)\\).([^.]+)");
	private static final String PATTERN = 
		"ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByTeamByHalves#%s.team(%s).%s";
	
	public static Builder1 first() { return new Builder1(Halves.first); }

	public static Builder1 second() { return new Builder1(Halves.second); }
	
	/**
	 * The first builder step holds only the half and offers only team(), so a team must be chosen
	 * before a parity.
	 */
	public static class Builder1 {
		
		private final Halves halves;
		
		private Builder1(Halves halves) {
			this.halves = halves;
		}
		
		public Builder2 team(int team) {
			return new Builder2(halves, team);
		}
		
	}
	
	/**
	 * The second builder step holds the half and the team; odd() and even() end the chain with the
	 * finished outcome.
	 */
	public static class Builder2 {
		
		private final Halves halves;
		private final int team;
		
		private Builder2(Halves halves, int team) {
			this.halves = halves;
			this.team = team;
		}
		
		public TotalPointsParityByTeamByHalves odd() { 
			return new TotalPointsParityByTeamByHalves(halves, team, Parity.odd); 
		}
		
		public TotalPointsParityByTeamByHalves even() { 
			return new TotalPointsParityByTeamByHalves(halves, team, Parity.even); 
		}
		
	}
	
}
