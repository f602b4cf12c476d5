/*
 * Describes an odd/even bet on the points total of the lowest-scoring quarter, holding only the
 * parity. Values are built with odd() or even(), parsed by fromString from the text toString
 * writes, or decoded by fromLong from the long toLong packs. Equality and hash depend on parity
 * alone, so there are only two distinct values.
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

public final class TotalPointsInLowestScoringQuarterOV implements Outcome {

	/** Идентификатор исхода. */
	public final static long ID = -9084564648111551535L;
	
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
	
	private final Parity parity;
	
	private TotalPointsInLowestScoringQuarterOV(Parity parity) {
		this.parity = parity;
	}
	
	public Parity getParity() { return parity; }
	
	@Override
	public String toString() {
		return String.format(PATTERN, parity);
	}
	
	public static TotalPointsInLowestScoringQuarterOV fromString(String str) {
		Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// An unknown parity name makes Parity.valueOf throw IllegalArgumentException rather
			// than OutcomeDeserializationException.
			Parity parity = Parity.valueOf(matcher.group(1));
			return new TotalPointsInLowestScoringQuarterOV(parity);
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
			new EnumParamCodec<Parity>(Parity.class).setValue(parity)
		);
		long result = cdc.getOrderValue();
		// Tags the value the same way as the other outcomes: the low 62 bits of the single-enum
		// order value are kept and the top bit is set, which makes the result negative.
		result &= 0x3FFFFFFFFFFFFFFFL;
		result |= 0x8000000000000000L;
		return result;
	}
	
	public static TotalPointsInLowestScoringQuarterOV fromLong(long val) {
		EnumParamCodec<Parity> parity = new EnumParamCodec<Parity>(Parity.class);
		// The mask drops the tag bits before the enum codec reads the value back, so fromLong
		// accepts the long exactly as toLong produced it.
		new CompositeParamCodec(parity).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new TotalPointsInLowestScoringQuarterOV(parity.getValue());
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof TotalPointsInLowestScoringQuarterOV)) return false;
		TotalPointsInLowestScoringQuarterOV other = (TotalPointsInLowestScoringQuarterOV)o;
		return (other.parity == parity);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(parity);
	}
	
	private static final Pattern REGEX =
		Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsInLowestScoringQuarterOV#([^.]+)");
	private static final String PATTERN =
		"ru.brivaren.melbet.betcalculator.basketball.TotalPointsInLowestScoringQuarterOV#%s";

	public static TotalPointsInLowestScoringQuarterOV odd() {
		return new TotalPointsInLowestScoringQuarterOV(Parity.odd);
	}

	public static TotalPointsInLowestScoringQuarterOV even() {
		return new TotalPointsInLowestScoringQuarterOV(Parity.even);
	}
	
}
