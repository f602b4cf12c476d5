/*
 * Models the volleyball outcome of which side wins a given set, holding a set number and a Result.
 * Its text form looks like "…ToWinSet#set(3).away". Its long form packs the set through
 * IntParamCodec and then the Result through EnumParamCodec into one CompositeParamCodec, and marks
 * the top two bits as binary 10. fromLong must build its codecs in that same order to read the
 * fields back. Outside code builds instances through set(n) followed by home() or away(), because
 * the constructor is private.
 */
package ru.brivaren.melbet.betcalculator.volleyball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class ToWinSet implements Outcome {
	public static final long ID = -2476743918806743112L;

	/**
	 * Group 1 is the text inside the parentheses and group 2 is the enum name after them, so
	 * "…#set(3).away" yields 3 and away. Non-numeric text in group 1 makes Integer.valueOf throw
	 * NumberFormatException, and an unknown name makes valueOf throw IllegalArgumentException.
	 */
	private static final Pattern REGEX = Pattern
			.compile("ru.brivaren.melbet.betcalculator.volleyball.ToWinSet#" + "set\\(([^)]+)\\).([^.]+)");

	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.ToWinSet#set(%s).%s";

	private final int set;
	private final Result result;

	private ToWinSet(final int set, final Result result) {
		this.set = set;
		this.result = result;
	}

	@Override
	public String getSport() {
		return "volleyball";
	}

	public int getSet() {
		return set;
	}

	public Result getResult() {
		return result;
	}

	@Override
	public String toString() {
		// A plain int and an enum name are written, so the result matches REGEX and fromString
		// rebuilds an equal outcome.
		return String.format(PATTERN, set, result);
	}

	public static ToWinSet fromString(final String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			final int set = Integer.valueOf(matcher.group(1));
			final Result result = Result.valueOf(matcher.group(2));
			return new ToWinSet(set, result);
		}
		throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
	}

	@Override
	public long getOutcomeId() {
		return ID;
	}

	@Override
	public long toLong() {
		// The set is encoded first and the result second; fromLong relies on this order when it
		// decodes.
		long res = new CompositeParamCodec(new IntParamCodec().setValue(set),
				new EnumParamCodec<>(Result.class).setValue(result)).getOrderValue();
		// Filling leftmost 2 bits
		res &= 0x3FFFFFFFFFFFFFFFL;
		res |= 0x8000000000000000L;
		return res;
	}

	public static ToWinSet fromLong(final long val) {
		IntParamCodec codec1 = new IntParamCodec();
		EnumParamCodec<Result> codec2 = new EnumParamCodec<>(Result.class);
		// Masking bits 63 and 62 undoes the 10 marker from toLong; the composite then fills codec1
		// and codec2, which are read afterwards.
		new CompositeParamCodec(codec1, codec2).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new ToWinSet(codec1.getValue(), codec2.getValue());
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ToWinSet))
			return false;
		final ToWinSet other = (ToWinSet) o;
		// Both fields must match; the int uses ==, and so does the enum, because its constants are
		// singletons.
		return other.set == set && other.result == result;
	}

	@Override
	public int hashCode() {
		return Objects.hash(set, result);
	}

	/**
	 * Fixes the set number first so that a call such as ToWinSet.set(2).home() reads in order; the
	 * set is not range-checked here.
	 */
	public static Builder1 set(final int set) {
		return new Builder1(set);
	}

	public static enum Result {
		home, away
	}

	/**
	 * Holds only the set number until home() or away() supplies the Result and creates the
	 * immutable outcome.
	 */
	public static class Builder1 {
		private final int set;

		private Builder1(final int set) {
			this.set = set;
		}

		public ToWinSet home() {
			final Result result = Result.home;
			return new ToWinSet(set, result);
		}

		public ToWinSet away() {
			final Result result = Result.away;
			return new ToWinSet(set, result);
		}

	}

}
