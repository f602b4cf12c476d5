/*
 * Models a tennis total as a direction (under or over) with a threshold value, and converts it to
 * and from text and a 64-bit number. Instances come only from the under and over factories,
 * fromString and fromLong. fromString reads the shape toString writes. fromLong undoes the top-bit
 * tag of toLong and then decodes with the same two codecs in the same order.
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

public final class TotalGames implements Outcome {
	public static final long ID = 3391856294812862035L;
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.tennis.TotalGames#([^.]+)\\(([^)]+)\\)");

	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.tennis.TotalGames#%s(%s)";
	private final Mode mode;

	private final double goals;
	private TotalGames(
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
		// For over with 22.5 this produces the prefix followed by "#over(22.5)", which matches
		// REGEX so fromString can rebuild it.
		return String.format(PATTERN
				, mode
				, goals
		);
	}

	/**
	 * Создаёт исход из строкй.
	 * @param str строка, из которой должен быть десериализован исход
	 */
	public static TotalGames fromString(String str) {
		final java.util.regex.Matcher m = REGEX.matcher(str);
		if (m.matches()) {
			// Mode.valueOf throws IllegalArgumentException for any name but under or over.
			// Double.valueOf throws NumberFormatException if the bracketed text is not a number.
			Mode mode = Mode.valueOf(m.group(1));

			double goals = Double.valueOf(m.group(2));

			return new TotalGames(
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
		// The codec order fixes the bit layout: the mode is packed before the value, and fromLong
		// builds its codecs in the same order.
		ParamCodec<?> codec = new CompositeParamCodec(
			new EnumParamCodec<>(Mode.class).setValue(mode)
			,new SemiIntParamCodec().setValue(goals)
		);
		long res = codec.getOrderValue();
		// Forces the top two bits to binary 10 regardless of what the codec produced there, so the
		// returned number is always negative.
		res = (res & ~(0b11L << 62)) | (0b10L << 62);
		return res;
	}

	public static TotalGames fromLong(long val) {
		EnumParamCodec<Mode> param1 = new EnumParamCodec<>(Mode.class);
		SemiIntParamCodec param2 = new SemiIntParamCodec();
		ParamCodec<?> codec = new CompositeParamCodec(
			param1
			,param2
		);
		// Clears the tag bits before decoding; without this they would reach the codec as part of
		// the packed parameters.
		val &= ~(0b11L << 62);
		codec.setOrderValue(val);
		return new TotalGames(
			param1.getValue()
			,param2.getValue()
	 	);
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalGames))
			return false;
		TotalGames other = (TotalGames) o;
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

	public static TotalGames under(double goals) {
		return new TotalGames(
		Mode.under /* mode */
		, goals
		);
	}

	public static TotalGames over(double goals) {
		return new TotalGames(
		Mode.over /* mode */
		, goals
		);
	}

}
