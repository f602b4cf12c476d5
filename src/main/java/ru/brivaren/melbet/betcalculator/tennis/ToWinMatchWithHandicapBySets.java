/*
 * Models a tennis outcome as a side (home or away) plus a handicap value, and converts it to and
 * from text and a 64-bit number. The constructor is private, so the only ways to build one are the
 * home and away factories, fromString and fromLong. The text from toString has the shape
 * fromString parses. fromLong removes the bit tag that toLong adds and then decodes with the same
 * codec layout.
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

public final class ToWinMatchWithHandicapBySets implements Outcome {
	public static final long ID = -9077487453986731954L;
	/**
	 * The whole input must match. Group 1 is the side name and cannot contain a dot; group 2 is
	 * all text up to the closing parenthesis and is read as the value.
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.tennis.ToWinMatchWithHandicapBySets#([^.]+)\\(([^)]+)\\)");

	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.tennis.ToWinMatchWithHandicapBySets#%s(%s)";
	private final Result result;

	private final double goals;
	private ToWinMatchWithHandicapBySets(
	Result result
	, double goals
		) {
		this.result = result;
		this.goals = goals;
	}

	@Override
	public String getSport() {
		return "tennis";
	}

	public Result getResult() {
		return result;
	}

	public double getGoals() {
		return goals;
	}

	@Override
	public String toString() {
		// For home with 1.5 this gives the fixed prefix followed by "#home(1.5)", which REGEX
		// parses back.
		return String.format(PATTERN
				, result
				, goals
		);
	}

	/**
	 * Создаёт исход из строкй.
	 * @param str строка, из которой должен быть десериализован исход
	 */
	public static ToWinMatchWithHandicapBySets fromString(String str) {
		final java.util.regex.Matcher m = REGEX.matcher(str);
		if (m.matches()) {
			// Enum valueOf throws IllegalArgumentException for any name other than home or away,
			// since the regex checks only the shape.
			Result result = Result.valueOf(m.group(1));

			double goals = Double.valueOf(m.group(2));

			return new ToWinMatchWithHandicapBySets(
			result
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
			new EnumParamCodec<>(Result.class).setValue(result)
			,new SemiIntParamCodec().setValue(goals)
		);
		long res = codec.getOrderValue();
		// Clears bits 63 and 62 of the packed value and sets them to binary 10, so every result
		// has the sign bit set and is negative.
		res = (res & ~(0b11L << 62)) | (0b10L << 62);
		return res;
	}

	public static ToWinMatchWithHandicapBySets fromLong(long val) {
		EnumParamCodec<Result> param1 = new EnumParamCodec<>(Result.class);
		SemiIntParamCodec param2 = new SemiIntParamCodec();
		ParamCodec<?> codec = new CompositeParamCodec(
			param1
			,param2
		);
		// Removes the two tag bits written by toLong so the codec decodes only its own bits. The
		// parameters are read back in the order they were packed: side first, then value.
		val &= ~(0b11L << 62);
		codec.setOrderValue(val);
		return new ToWinMatchWithHandicapBySets(
			param1.getValue()
			,param2.getValue()
	 	);
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof ToWinMatchWithHandicapBySets))
			return false;
		ToWinMatchWithHandicapBySets other = (ToWinMatchWithHandicapBySets) o;
		return other.result == result
			&& other.goals == goals
			;
	}

	public int hashCode() {
		return Objects.hash(result, goals);
	}

	public enum Result {
		home, away
	}

	public static ToWinMatchWithHandicapBySets home(double goals) {
		return new ToWinMatchWithHandicapBySets(
		Result.home /* result */
		, goals
		);
	}

	public static ToWinMatchWithHandicapBySets away(double goals) {
		return new ToWinMatchWithHandicapBySets(
		Result.away /* result */
		, goals
		);
	}

}
