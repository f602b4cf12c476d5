/*
 * Models an over/under bet on the number of sets played in a volleyball match, holding a Mode and
 * a double line stored as goals. Its text form looks like "…TotalSets#under(3.5)". Its long form
 * packs the mode through EnumParamCodec and then the line through SemiIntParamCodec into a
 * CompositeParamCodec, with the top two bits forced to binary 10. fromLong strips those bits and
 * decodes in the same order. Instances come from under(), over() or the parsers.
 */
package ru.brivaren.melbet.betcalculator.volleyball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

public final class TotalSets implements Outcome {
	public static final long ID = -4121993021308449778L;

	/**
	 * Group 1 is the mode name before '(' and group 2 is the text inside the parentheses;
	 * "…#over(4.5)" yields over and 4.5.
	 */
	private static final Pattern REGEX = Pattern
			.compile("ru.brivaren.melbet.betcalculator.volleyball.TotalSets#" + "([^.]+)\\(([^)]+)\\)");

	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.TotalSets#%s(%s)";

	private final Mode mode;
	private final double goals;

	private TotalSets(final Mode mode, final double goals) {
		this.mode = mode;
		this.goals = goals;
	}

	@Override
	public String getSport() {
		return "volleyball";
	}

	public Mode getMode() {
		return mode;
	}

	public double getGoals() {
		return goals;
	}

	@Override
	public String toString() {
		// %s renders the double with Double.toString, so 3 appears as "3.0", which fromString
		// parses back to the same value.
		return String.format(PATTERN, mode, goals);
	}

	public static TotalSets fromString(final String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			final Mode mode = Mode.valueOf(matcher.group(1));
			final double goals = Double.valueOf(matcher.group(2));
			return new TotalSets(mode, goals);
		}
		throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
	}

	@Override
	public long getOutcomeId() {
		return ID;
	}

	@Override
	public long toLong() {
		// The mode is encoded before the line; fromLong must use the same codec order.
		long res = new CompositeParamCodec(new EnumParamCodec<>(Mode.class).setValue(mode),
				new SemiIntParamCodec().setValue(goals)).getOrderValue();
		// Filling leftmost 2 bits
		res &= 0x3FFFFFFFFFFFFFFFL;
		res |= 0x8000000000000000L;
		return res;
	}

	public static TotalSets fromLong(final long val) {
		EnumParamCodec<Mode> codec1 = new EnumParamCodec<>(Mode.class);
		SemiIntParamCodec codec2 = new SemiIntParamCodec();
		// The top two marker bits are masked off so that only the composite's order value is
		// decoded into codec1 and codec2.
		new CompositeParamCodec(codec1, codec2).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new TotalSets(codec1.getValue(), codec2.getValue());
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalSets))
			return false;
		final TotalSets other = (TotalSets) o;
		// The line is compared with exact double equality, so 3.5 and a nearby computed value such
		// as 3.4999 are not equal.
		return other.mode == mode && other.goals == goals;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mode, goals);
	}

	/**
	 * under and over differ only in the Mode they fix; the line is stored as given.
	 */
	public static TotalSets under(final double goals) {
		final Mode mode = Mode.under;
		return new TotalSets(mode, goals);
	}

	public static TotalSets over(final double goals) {
		final Mode mode = Mode.over;
		return new TotalSets(mode, goals);
	}

	public static enum Mode {
		under, over
	}

}
