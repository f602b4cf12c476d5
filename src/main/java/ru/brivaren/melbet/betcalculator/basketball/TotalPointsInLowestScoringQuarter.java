/*
 * Describes an over/under bet on the total points in the lowest-scoring quarter as an immutable
 * value that holds a mode and a points line. Instances come from the under and over factories,
 * from fromString parsing the text that toString writes, or from fromLong decoding the long that
 * toLong packs. Both round trips carry the same two values. equals and hashCode compare the mode
 * and the line, so a decoded copy equals its source.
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
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

public final class TotalPointsInLowestScoringQuarter implements Outcome {

	/** Идентификатор исхода. */
	public final static long ID = 5633983544131209931L;
	
	public enum Mode {
		under,
		over
	}
	
	/**
	 * Спорт, к которому относится данный исход.
	 */
	@Override
	public String getSport() {
		return "basketball";
	}
	
	private final Mode mode;
	/**
	 * The points line is a double so that half-point lines such as 40.5 fit; toLong encodes it
	 * with the semi-integer codec.
	 */
	private final double goals;
	
	private TotalPointsInLowestScoringQuarter(Mode mode, double goals) {
		this.mode = mode;
		this.goals = goals;
	}
	
	public Mode getMode() { return mode; }
	
	public double getGoals() { return goals; }
	
	@Override
	public String toString() {
		return String.format(PATTERN, mode, goals);
	}
	
	public static TotalPointsInLowestScoringQuarter fromString(String str) {
		Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// Enum.valueOf throws IllegalArgumentException, not OutcomeDeserializationException,
			// when the name is neither under nor over. A malformed number makes Double.valueOf
			// throw NumberFormatException in the same way.
			Mode mode = Mode.valueOf(matcher.group(1));
			double goals = Double.valueOf(matcher.group(2));
			return new TotalPointsInLowestScoringQuarter(mode, goals);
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
			new EnumParamCodec<Mode>(Mode.class).setValue(mode),
			new SemiIntParamCodec().setValue(goals)
		);
		long result = cdc.getOrderValue();
		// Keeps the low 62 bits and then sets the top bit, so every packed value is negative; an
		// order value of 5, for example, becomes 0x8000000000000005.
		result &= 0x3FFFFFFFFFFFFFFFL;
		result |= 0x8000000000000000L;
		return result;
	}
	
	public static TotalPointsInLowestScoringQuarter fromLong(long val) {
		EnumParamCodec<Mode> mode = new EnumParamCodec<Mode>(Mode.class);
		SemiIntParamCodec goals = new SemiIntParamCodec();
		// Masking strips the two top bits that toLong sets before decoding. The codecs must be
		// listed in the same order as in toLong, mode then line.
		new CompositeParamCodec(mode, goals).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new TotalPointsInLowestScoringQuarter(mode.getValue(), goals.getValue());
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof TotalPointsInLowestScoringQuarter)) return false;
		TotalPointsInLowestScoringQuarter other = (TotalPointsInLowestScoringQuarter)o;
		return (other.mode == mode && other.goals == goals);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(mode, goals);
	}
	
	private static final Pattern REGEX =
		Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsInLowestScoringQuarter#([^.]+)\\(([^)]+)\\)");
	private static final String PATTERN =
		"ru.brivaren.melbet.betcalculator.basketball.TotalPointsInLowestScoringQuarter#%s(%s)";

	public static TotalPointsInLowestScoringQuarter under(double goals) {
		return new TotalPointsInLowestScoringQuarter(Mode.under, goals);
	}

	public static TotalPointsInLowestScoringQuarter over(double goals) {
		return new TotalPointsInLowestScoringQuarter(Mode.over, goals);
	}
	
}
