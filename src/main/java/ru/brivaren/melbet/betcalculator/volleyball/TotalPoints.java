/*
 * Models an over/under bet on total volleyball points, holding a Mode and a double line stored as
 * goals. Its text form looks like "…TotalPoints#over(45.5)". Its long form packs the mode through
 * EnumParamCodec and then the line through SemiIntParamCodec into a CompositeParamCodec, with the
 * top two bits set to binary 10. fromLong decodes in the same codec order after it strips those
 * bits. Instances come from under(), over() or the two parsers.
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

public final class TotalPoints implements Outcome {
	public static final long ID = 4484048393161690749L;

	/**
	 * Group 1 is the mode name before '(' and group 2 is the text inside the parentheses, parsed
	 * by Double.valueOf; for example, "…#under(45.5)" yields under and 45.5.
	 */
	private static final Pattern REGEX = Pattern.compile(
			"ru.brivaren.melbet.betcalculator.volleyball.TotalPoints#" + "([^.]+)\\(([^)]+)\\)");

	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.TotalPoints#%s(%s)";

	private final Mode mode;
	private final double goals;

	private TotalPoints(final Mode mode, final double goals) {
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
		// %s on a double uses Double.toString, so a line of 45 is written as "45.0", which
		// Double.valueOf reads back to the same value.
		return String.format(PATTERN, mode, goals);
	}

	public static TotalPoints fromString(final String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			final Mode mode = Mode.valueOf(matcher.group(1));
			final double goals = Double.valueOf(matcher.group(2));
			return new TotalPoints(mode, goals);
		}
		throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
	}

	@Override
	public long getOutcomeId() {
		return ID;
	}

	@Override
	public long toLong() {
		// The mode is encoded first and the line second; the same order is required in fromLong.
		long res = new CompositeParamCodec(new EnumParamCodec<>(Mode.class).setValue(mode),
				new SemiIntParamCodec().setValue(goals)).getOrderValue();
		// Filling leftmost 2 bits
		res &= 0x3FFFFFFFFFFFFFFFL;
		res |= 0x8000000000000000L;
		return res;
	}

	public static TotalPoints fromLong(final long val) {
		EnumParamCodec<Mode> codec1 = new EnumParamCodec<>(Mode.class);
		SemiIntParamCodec codec2 = new SemiIntParamCodec();
		// Stripping the top two bits removes the marker set by toLong, so only the composite order
		// value reaches the codecs.
		new CompositeParamCodec(codec1, codec2).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new TotalPoints(codec1.getValue(), codec2.getValue());
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalPoints))
			return false;
		final TotalPoints other = (TotalPoints) o;
		// The line is compared with ==, so two outcomes are equal only when their doubles match
		// exactly.
		return other.mode == mode && other.goals == goals;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mode, goals);
	}

	/**
	 * under and over differ only in the Mode they fix; the line is passed through unchanged.
	 */
	public static TotalPoints under(final double goals) {
		final Mode mode = Mode.under;
		return new TotalPoints(mode, goals);
	}

	public static TotalPoints over(final double goals) {
		final Mode mode = Mode.over;
		return new TotalPoints(mode, goals);
	}

	public static enum Mode {
		under, over
	}

}
