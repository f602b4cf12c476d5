/*
 * Describes an odd/even bet on the total points in one half, holding the half and the parity.
 * Callers pick the half first with first() or second(), which return a Builder1, and then the
 * parity with odd() or even(), as in first().even(). The text form from toString and the packed
 * long from toLong both carry the two enums in the order half then parity. fromString and fromLong
 * rebuild the outcome from these forms.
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

public final class TotalPointsParityByHalves implements Outcome {

	/**
	 * Идентификатор исхода.
	 */
	public final static long ID = 8947041878940338862L;
	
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
	 * @return Спорт, к которому относится данный исход.
	 */
	@Override
	public String getSport() {
		return "basketball";
	}
	
	private final Halves halves;
	private final Parity parity;
	
	private TotalPointsParityByHalves(Halves halves, Parity parity) {
		this.halves = halves;
		this.parity = parity;
	}
	
	public Halves getHalves() { return halves; }
	
	public Parity getParity() { return parity; }
	
	@Override
	public String toString() {
		return String.format(PATTERN, halves, parity);
	}
	
	public static TotalPointsParityByHalves fromString(String str) {
		Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// For an unknown name in either group, valueOf throws IllegalArgumentException rather
			// than OutcomeDeserializationException.
			Halves halves = Halves.valueOf(matcher.group(1));
			Parity parity = Parity.valueOf(matcher.group(2));
			return new TotalPointsParityByHalves(halves, parity);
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
			new EnumParamCodec<Parity>(Parity.class).setValue(parity)
		);
		long result = cdc.getOrderValue();
		// Keeps the low 62 bits of the combined half and parity order value and sets the top bit,
		// so the result is negative.
		result &= 0x3FFFFFFFFFFFFFFFL;
		result |= 0x8000000000000000L;
		return result;
	}
	
	public static TotalPointsParityByHalves fromLong(long val) {
		EnumParamCodec<Halves> halves = new EnumParamCodec<>(Halves.class);
		EnumParamCodec<Parity> parity = new EnumParamCodec<>(Parity.class);
		// The codecs must stay in the order half then parity, matching toLong, so that each enum
		// is read from the part it was written to.
		new CompositeParamCodec(halves, parity).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new TotalPointsParityByHalves(halves.getValue(), parity.getValue());
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof TotalPointsParityByHalves)) return false;
		TotalPointsParityByHalves other = (TotalPointsParityByHalves)o;
		return (other.halves == halves && other.parity == parity);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(halves, parity);
	}
	
	private static final Pattern REGEX = 
		Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByHalves#([^.]+).([^.]+)");
	private static final String PATTERN = 
		"ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByHalves#%s.%s";
	
	public static Builder1 first() { return new Builder1(Halves.first); }

	public static Builder1 second() { return new Builder1(Halves.second); }
	
	/**
	 * Holds the chosen half between the static factory and the parity call. It exposes only odd()
	 * and even(), so the builder path cannot produce an outcome without both values.
	 */
	public static class Builder1 {
		
		private final Halves halves;
		
		private Builder1(Halves halves) {
			this.halves = halves;
		}
		
		public TotalPointsParityByHalves odd() { 
			return new TotalPointsParityByHalves(halves, Parity.odd); 
		}
		
		public TotalPointsParityByHalves even() { 
			return new TotalPointsParityByHalves(halves, Parity.even); 
		}
		
	}
	
}
