/*
 * Models a tennis outcome on the number of sets as under or over a value, and serializes it both
 * as text and as a 64-bit number. Since the constructor is private, every instance comes from the
 * under and over factories, fromString or fromLong. toString writes the form fromString parses.
 * toLong packs mode then value and tags the top two bits, which fromLong clears before decoding in
 * the same order.
 */
package ru.brivaren.melbet.betcalculator.tennis;

import java.util.Objects;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

public final class TotalSets implements Outcome {
	public static final long ID = -3459369939046281368L;
	/**
	 * Group 1 captures the mode name, with no dots allowed, and group 2 captures the text inside
	 * the parentheses. matches requires the whole string to fit.
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.tennis.TotalSets#([^.]+)\\(([^)]+)\\)");

	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.tennis.TotalSets#%s(%s)";
	private final Mode mode;

	private final double goals;
	private TotalSets(
	Mode mode
	, double goals
		) {
		this.mode = mode;
		this.goals = goals;
	}

	@Override
	public String getSport() {
		return "tennis";
	}

	public Mode getMode() {
		return mode;
	}

	public double getGoals() {
		return goals;
	}

	@Override
	public String toString() {
		// For under with 2.5 this yields the prefix followed by "#under(2.5)".
		return String.format(PATTERN
				, mode
				, goals
		);
	}

	/**
	 * Создаёт исход из строкй.
	 * @param str строка, из которой должен быть десериализован исход
	 */
	public static TotalSets fromString(String str) {
		final java.util.regex.Matcher m = REGEX.matcher(str);
		if (m.matches()) {
			// Throws IllegalArgumentException if the name is not under or over; the regex alone
			// does not restrict it.
			Mode mode = Mode.valueOf(m.group(1));

			// Throws NumberFormatException when the text in parentheses is not a number.
			double goals = Double.valueOf(m.group(2));

			return new TotalSets(
			mode
			, goals
			);
		} else
			throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
	}

	@Override
	public long getOutcomeId() {
		return ID;
	}

	@Override
	public long toLong() {
		ParamCodec<?> codec = new CompositeParamCodec(
			new EnumParamCodec<>(Mode.class).setValue(mode)
			,new SemiIntParamCodec().setValue(goals)
		);
		long res = codec.getOrderValue();
		// The top two bits are overwritten with binary 10, so every encoded TotalSets value is
		// negative.
		res = (res & ~(0b11L << 62)) | (0b10L << 62);
		return res;
	}

	public static TotalSets fromLong(long val) {
		EnumParamCodec<Mode> param1 = new EnumParamCodec<>(Mode.class);
		SemiIntParamCodec param2 = new SemiIntParamCodec();
		ParamCodec<?> codec = new CompositeParamCodec(
			param1
			,param2
		);
		// Clears the bits set by toLong. The codec list above must keep the mode first and the
		// value second, as in toLong, or the fields decode from the wrong bits.
		val &= ~(0b11L << 62);
		codec.setOrderValue(val);
		return new TotalSets(
			param1.getValue()
			,param2.getValue()
	 	);
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalSets))
			return false;
		TotalSets other = (TotalSets) o;
		return other.mode == mode
			&& other.goals == goals
			;
	}

	public int hashCode() {
		return Objects.hash(mode, goals);
	}

	public enum Mode {
		under, over
	}

	public static TotalSets under(double goals) {
		return new TotalSets(
		Mode.under /* mode */
		, goals
		);
	}

	public static TotalSets over(double goals) {
		return new TotalSets(
		Mode.over /* mode */
		, goals
		);
	}

}
