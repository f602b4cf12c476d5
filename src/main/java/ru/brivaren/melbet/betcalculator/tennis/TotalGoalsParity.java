/*
 * Models a tennis parity outcome, odd or even, with no numeric parameter, and converts it to and
 * from text and a 64-bit number. The text form is the fixed prefix plus "#" and the parity name.
 * The number packs the enum through a one-element composite codec and then tags the top two bits.
 * The odd and even factories and the two parsers are the only ways to create an instance.
 */
package ru.brivaren.melbet.betcalculator.tennis;

import java.util.Objects;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

/**
 * Принимает четное количество голов ли нет
 */
public final class TotalGoalsParity implements Outcome {
	public static final long ID = -5296032361780393109L;
	/**
	 * There are no parentheses here, unlike the two-parameter outcomes. The single group takes the
	 * rest of the string after '#' and may not contain a dot.
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.tennis.TotalGoalsParity#([^.]+)");

	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.tennis.TotalGoalsParity#%s";
	private final Parity parity;

	private TotalGoalsParity(
	Parity parity
		) {
		this.parity = parity;
	}

	@Override
	public String getSport() {
		return "tennis";
	}

	public Parity getParity() {
		return parity;
	}

	@Override
	public String toString() {
		return String.format(PATTERN
				, parity
		);
	}

	/**
	 * Создаёт исход из строкй.
	 * @param str строка, из которой должен быть десериализован исход
	 */
	public static TotalGoalsParity fromString(String str) {
		final java.util.regex.Matcher m = REGEX.matcher(str);
		if (m.matches()) {
			// Parity.valueOf throws IllegalArgumentException when the captured name is neither odd
			// nor even.
			Parity parity = Parity.valueOf(m.group(1));

			return new TotalGoalsParity(
			parity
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
			new EnumParamCodec<>(Parity.class).setValue(parity)
		);
		long res = codec.getOrderValue();
		// Keeps the low 62 bits from the codec and sets bits 63 and 62 to 1 and 0, which makes the
		// result negative.
		res = (res & ~(0b11L << 62)) | (0b10L << 62);
		return res;
	}

	public static TotalGoalsParity fromLong(long val) {
		EnumParamCodec<Parity> param1 = new EnumParamCodec<>(Parity.class);
		ParamCodec<?> codec = new CompositeParamCodec(
			param1
		);
		// Drops the tag bits so that setOrderValue receives only the bits the codec wrote in
		// toLong.
		val &= ~(0b11L << 62);
		codec.setOrderValue(val);
		return new TotalGoalsParity(
			param1.getValue()
	 	);
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalGoalsParity))
			return false;
		TotalGoalsParity other = (TotalGoalsParity) o;
		// Only parity is compared, so any two instances with the same parity are equal and hash
		// alike.
		return other.parity == parity
			;
	}

	public int hashCode() {
		return Objects.hash(parity);
	}

	public enum Parity {
		odd, even
	}

	public static TotalGoalsParity odd() {
		return new TotalGoalsParity(
		Parity.odd /* parity */
		);
	}

	public static TotalGoalsParity even() {
		return new TotalGoalsParity(
		Parity.even /* parity */
		);
	}

}
