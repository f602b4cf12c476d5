/*
 * Represents a basketball yes/no outcome held in one boolean, and converts it to and from text and
 * a packed long. The text form writes the flag inside "on(...)" after the class-name prefix.
 * toLong encodes it with BitParamCodec inside CompositeParamCodec and marks the top two bits, and
 * fromLong clears them before decoding. Instances come from on(boolean) or from the two decoders.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.BitParamCodec;
import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

/**
 * Будет ли в матче овертайм
 */
public final class OvertimeInMatch implements Outcome {

	/**
	 * Уникальный идентификатор класса исхода
	 */
	public final static long ID = 2770876585680062248L;

	/**
	 * Регулярное выражение для исхода
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.OvertimeInMatch#on\\(([^)]+)\\)");

	/**
	 * Изображение исхода для формирования строки
	 */
	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.OvertimeInMatch#on(%s)";

	public String getSport() {
		return "basketball";
	}

	/**
	 * Sole field. It drives equals, hashCode, toString and toLong.
	 */
	private final boolean on;

	/**
	 * On
	 */
	public boolean getOn() {
		return on;
	}

	/**
	 * Изображение исхода
	 */
	public String toString() {
		// A true flag renders as the prefix followed by "#on(true)".
		final String onString = "" + on;
		return String.format(PATTERN, onString);
	}

    /**
     * Парсинг исхода
     */
	public static OvertimeInMatch fromString(String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// Boolean.valueOf yields true only for "true" in any letter case, so "on(yes)" or
			// "on(1)" match the regex yet decode to false instead of failing.
			final boolean on = Boolean.valueOf(matcher.group(1));
			return new OvertimeInMatch(on);
		}
		throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
	}

	/**
	 * Уникальный идентификатор класса исхода
	 */
	public long getOutcomeId() {
		return ID;
	}

	/**
	 * Сериализация параметров исхода в число
	 */
	public long toLong() {
		final CompositeParamCodec codec = new CompositeParamCodec(
			new BitParamCodec().setValue(on)
		);
		// The single-bit codec's order value is marked so bit 63 is set and bit 62 is clear.
		long res = codec.getOrderValue();
		/* сбрасываем два старших бита */
		res = res & 0x3FFFFFFFFFFFFFFFL;
		/* выставляем старший бит */
		res = res | 0x8000000000000000L;
		return res;
	}

    /**
     * Десериализация исхода из long
     */
	public static OvertimeInMatch fromLong(long l) {
		final BitParamCodec on = new BitParamCodec();
		// The two marker bits are cleared before decoding.
		new CompositeParamCodec(on).setOrderValue(l & 0x3FFFFFFFFFFFFFFFL);
		return new OvertimeInMatch(on.getValue());
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}

		if (!(other instanceof OvertimeInMatch)) {
			return false;
		}

		final OvertimeInMatch o = (OvertimeInMatch) other;

		return o.on == this.on;
	}

	@Override
	public int hashCode() {
		return Objects.hash(on);
	}

    /**
	 * Конструктор исхода с указанием основных значений
	 */
	private OvertimeInMatch(boolean on) {
		this.on = on;
	}

	/**
	 * on(boolean)
	 */
	public static OvertimeInMatch on(boolean on) {
		// Accepts either value, so both outcomes of the market come from this one factory.
		return new OvertimeInMatch(on);
	}

}
