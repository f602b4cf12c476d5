/*
 * Models a volleyball match-winner outcome that holds one Result, and converts it to and from a
 * text form such as "…ToWinMatch#home" and a long form. The long is the order value of a
 * CompositeParamCodec that wraps a single EnumParamCodec, with its top two bits forced to binary
 * 10; fromLong strips those bits before decoding. The constructor is private, so instances come
 * only from home(), away() or the two parsers.
 */
package ru.brivaren.melbet.betcalculator.volleyball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class ToWinMatch implements Outcome {
	public static final long ID = -545218497059534800L;

	/**
	 * fromString needs a full match, and the group takes everything after '#' that has no dot.
	 * Result.valueOf must accept that text exactly, or it throws IllegalArgumentException instead
	 * of OutcomeDeserializationException.
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.volleyball.ToWinMatch#([^.]+)");

	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.ToWinMatch#%s";

	private final Result result;

	private ToWinMatch(final Result result) {
		this.result = result;
	}

	@Override
	public String getSport() {
		return "volleyball";
	}

	public Result getResult() {
		return result;
	}

	@Override
	public String toString() {
		// The enum's name() comes out through %s, so the output parses back through REGEX to an
		// equal outcome.
		return String.format(PATTERN, result);
	}

	public static ToWinMatch fromString(final String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			final Result result = Result.valueOf(matcher.group(1));
			return new ToWinMatch(result);
		}
		throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
	}

	@Override
	public long getOutcomeId() {
		return ID;
	}

	@Override
	public long toLong() {
		long res = new CompositeParamCodec(new EnumParamCodec<>(Result.class).setValue(result)).getOrderValue();
		// Filling leftmost 2 bits
		res &= 0x3FFFFFFFFFFFFFFFL;
		res |= 0x8000000000000000L;
		return res;
	}

	public static ToWinMatch fromLong(final long val) {
		EnumParamCodec<Result> codec1 = new EnumParamCodec<>(Result.class);
		// The mask removes the marker bits that toLong adds, so the codec sees only the order
		// value; setOrderValue fills codec1, which is read afterwards.
		new CompositeParamCodec(codec1).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new ToWinMatch(codec1.getValue());
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ToWinMatch))
			return false;
		final ToWinMatch other = (ToWinMatch) o;
		// Enum constants are singletons, so == compares results exactly, and hashCode hashes the
		// same single field to stay consistent.
		return other.result == result;
	}

	@Override
	public int hashCode() {
		return Objects.hash(result);
	}

	public static ToWinMatch home() {
		final Result result = Result.home;
		return new ToWinMatch(result);
	}

	public static ToWinMatch away() {
		final Result result = Result.away;
		return new ToWinMatch(result);
	}

	public static enum Result {
		home, away
	}

}
