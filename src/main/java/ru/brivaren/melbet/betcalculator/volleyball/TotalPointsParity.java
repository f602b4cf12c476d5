/*
 * Models a bet on whether the total volleyball points are odd or even, holding one Parity. Its
 * text form looks like "…TotalPointsParity#even". Its long form is the order value of a
 * CompositeParamCodec that wraps one EnumParamCodec, with the top two bits forced to binary 10.
 * fromLong masks those bits off and then decodes. The constructor is private, so only odd(),
 * even() and the parsers create instances.
 */
package ru.brivaren.melbet.betcalculator.volleyball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class TotalPointsParity implements Outcome {
	public static final long ID = 4841398250473278557L;

	/**
	 * The group takes all the text after '#' up to the end with no dot, and Parity.valueOf must
	 * match it exactly or throw IllegalArgumentException.
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.volleyball.TotalPointsParity#"
			+ "([^.]+)");

	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.TotalPointsParity#%s";

	private final Parity parity;

	private TotalPointsParity(final Parity parity) {
		this.parity = parity;
	}

	@Override
	public String getSport() {
		return "volleyball";
	}

	public Parity getParity() {
		return parity;
	}

	@Override
	public String toString() {
		// Writes the enum name, which fromString accepts, so the text form parses back to an equal
		// outcome.
		return String.format(PATTERN, parity);
	}

	public static TotalPointsParity fromString(final String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			final Parity parity = Parity.valueOf(matcher.group(1));
			return new TotalPointsParity(parity);
		}
		throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
	}

	@Override
	public long getOutcomeId() {
		return ID;
	}

	@Override
	public long toLong() {
		long res = new CompositeParamCodec(new EnumParamCodec<>(Parity.class).setValue(parity)).getOrderValue();
		// Filling leftmost 2 bits
		res &= 0x3FFFFFFFFFFFFFFFL;
		res |= 0x8000000000000000L;
		return res;
	}

	public static TotalPointsParity fromLong(final long val) {
		EnumParamCodec<Parity> codec1 = new EnumParamCodec<>(Parity.class);
		// The mask drops the marker bits before decoding, and setOrderValue fills codec1, which is
		// read afterwards.
		new CompositeParamCodec(codec1).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new TotalPointsParity(codec1.getValue());
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalPointsParity))
			return false;
		final TotalPointsParity other = (TotalPointsParity) o;
		// Enum identity decides equality, and hashCode hashes the same field, so equal outcomes
		// share a hash.
		return other.parity == parity;
	}

	@Override
	public int hashCode() {
		return Objects.hash(parity);
	}

	public static TotalPointsParity odd() {
		final Parity parity = Parity.odd;
		return new TotalPointsParity(parity);
	}

	public static TotalPointsParity even() {
		final Parity parity = Parity.even;
		return new TotalPointsParity(parity);
	}

	public static enum Parity {
		odd, even
	}

}
