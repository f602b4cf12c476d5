/*
 * Describes an odd/even bet on the total points of a basketball match, holding only the parity.
 * odd() and even() create it, toString and fromString convert it to and from text, and toLong and
 * fromLong convert it to and from a tagged long. Each pair restores an equal value.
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

public final class TotalPointsParity implements Outcome {

	/** Идентификатор исхода. */
	public final static long ID = 7364958412968643487L;
	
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
	
	private TotalPointsParity(Parity parity) {
		this.parity = parity;
	}
	
	public Parity getParity() { return parity; }
	
	@Override
	public String toString() {
		return String.format(PATTERN, parity);
	}
	
	public static TotalPointsParity fromString(String str) {
		Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// Any name other than odd or even makes Parity.valueOf throw IllegalArgumentException
			// instead of the deserialization exception.
			Parity parity = Parity.valueOf(matcher.group(1));
			return new TotalPointsParity(parity);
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
		// Clears the two top bits of the order value and then sets bit 63, so the packed outcome
		// is always negative.
		result &= 0x3FFFFFFFFFFFFFFFL;
		result |= 0x8000000000000000L;
		return result;
	}
	
	public static TotalPointsParity fromLong(long val) {
		EnumParamCodec<Parity> parity = new EnumParamCodec<Parity>(Parity.class);
		// Clears the tag bits again before the single enum codec decodes the remaining value.
		new CompositeParamCodec(parity).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new TotalPointsParity(parity.getValue());
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof TotalPointsParity)) return false;
		TotalPointsParity other = (TotalPointsParity)o;
		return (other.parity == parity);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(parity);
	}
	
	private static final Pattern REGEX =
		Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsParity#([^.]+)");
	private static final String PATTERN =
		"ru.brivaren.melbet.betcalculator.basketball.TotalPointsParity#%s";

	public static TotalPointsParity odd() {
		return new TotalPointsParity(Parity.odd);
	}

	public static TotalPointsParity even() {
		return new TotalPointsParity(Parity.even);
	}
	
}
