/*
 * Represents a basketball outcome naming a single quarter by its int number, and converts it to
 * and from text and a packed long. The text form puts the number inside "quarter(...)" after the
 * class-name prefix. toLong encodes it with IntParamCodec inside CompositeParamCodec and marks the
 * top two bits, and fromLong clears those bits before decoding. Instances are made through
 * quarter(int) or through the two decoders.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

/**
 * Четверть с наибольшим количеством очков
 */
public final class QuarterWithMostPoints implements Outcome {

	/**
	 * Уникальный идентификатор класса исхода
	 */
	public final static long ID = 8318630149067722393L;

	/**
	 * Регулярное выражение для исхода
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.QuarterWithMostPoints#quarter\\(([^)]+)\\)");

	/**
	 * Изображение исхода для формирования строки
	 */
	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.QuarterWithMostPoints#quarter(%s)";

	public String getSport() {
		return "basketball";
	}

	/**
	 * No range check is made, so any int, including 0 or negative values, is stored, compared and
	 * serialized as given.
	 */
	private final int quarter;

	/**
	 * Quarter
	 */
	public int getQuarter() {
		return quarter;
	}

	/**
	 * Изображение исхода
	 */
	public String toString() {
		// Quarter 3 renders as the prefix followed by "#quarter(3)".
		final String quarterString = "" + quarter;
		return String.format(PATTERN, quarterString);
	}

    /**
     * Парсинг исхода
     */
	public static QuarterWithMostPoints fromString(String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// Non-numeric text such as "quarter(x)", or a number beyond the int range, passes the
			// regex but throws NumberFormatException here rather than the exception below.
			final int quarter = Integer.valueOf(matcher.group(1));
			return new QuarterWithMostPoints(quarter);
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
			new IntParamCodec().setValue(quarter)
		);
		// The codec's order value is marked so bit 63 is set and bit 62 is clear.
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
	public static QuarterWithMostPoints fromLong(long l) {
		final IntParamCodec quarter = new IntParamCodec();
		// The marker bits are masked off, so the codec decodes only the low 62 bits.
		new CompositeParamCodec(quarter).setOrderValue(l & 0x3FFFFFFFFFFFFFFFL);
		return new QuarterWithMostPoints(quarter.getValue());
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}

		if (!(other instanceof QuarterWithMostPoints)) {
			return false;
		}

		final QuarterWithMostPoints o = (QuarterWithMostPoints) other;

		return o.quarter == this.quarter;
	}

	@Override
	public int hashCode() {
		return Objects.hash(quarter);
	}

    /**
	 * Конструктор исхода с указанием основных значений
	 */
	private QuarterWithMostPoints(int quarter) {
		this.quarter = quarter;
	}

	/**
	 * quarter(int)
	 */
	public static QuarterWithMostPoints quarter(int quarter) {
		// The quarter is stored unchecked, so quarter(9) builds an outcome as readily as
		// quarter(1).
		return new QuarterWithMostPoints(quarter);
	}

}
