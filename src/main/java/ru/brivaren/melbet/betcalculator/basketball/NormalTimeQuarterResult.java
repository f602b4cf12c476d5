/*
 * Represents a basketball outcome that pairs an int quarter number with a home, away or draw
 * Result, and converts it to and from text and a packed long. The text form puts the number in
 * "quarter(...)" followed by a dot and the enum name. toLong encodes the quarter with
 * IntParamCodec and the result with EnumParamCodec, in that order, and fromLong decodes them the
 * same way. Instances are built through quarter(n), which returns a Builder1 that picks the
 * result.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

/**
 * Результат с нужной четверти
 */
public final class NormalTimeQuarterResult implements Outcome {

	/**
	 * Уникальный идентификатор класса исхода
	 */
	public final static long ID = 135791647811650678L;

	/**
	 * Регулярное выражение для исхода
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.NormalTimeQuarterResult#quarter\\(([^)]+)\\).([^.]+)");

	/**
	 * Изображение исхода для формирования строки
	 */
	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.NormalTimeQuarterResult#quarter(%s).%s";

	public String getSport() {
		return "basketball";
	}

	/**
	 * Quarter number as given by the caller or parsed from text. No range is enforced, so
	 * quarter(0) or quarter(7) are accepted and serialized like any other int.
	 */
	private final int quarter;

	/**
	 * Quarter
	 */
	public int getQuarter() {
		return quarter;
	}

	/**
	 * Результат
	 */
	public enum Result {
		/**
		 * хозяева
		 */
		home,

		/**
		 * гости
		 */
		away,

		/**
		 * ничья
		 */
		draw
	}

	private final Result result;

	/**
	 * Результат
	 */
	public Result getResult() {
		return result;
	}

	/**
	 * Изображение исхода
	 */
	public String toString() {
		// Quarter 2 with draw renders as the prefix followed by "#quarter(2).draw".
		final String quarterString = "" + quarter;
		final String resultString = String.valueOf(result);
		return String.format(PATTERN, quarterString, resultString);
	}

    /**
     * Парсинг исхода
     */
	public static NormalTimeQuarterResult fromString(String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// Group 1 takes everything up to the closing parenthesis, so "quarter(x)" passes the
			// regex but throws NumberFormatException here, while "quarter(-1)" parses to -1.
			final int quarter = Integer.valueOf(matcher.group(1));
			final Result result = Result.valueOf(matcher.group(2));
			return new NormalTimeQuarterResult(quarter, result);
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
			new IntParamCodec().setValue(quarter),
			new EnumParamCodec<>(Result.class).setValue(result)
		);
		// The order value of the int-then-enum codec pair is marked so bit 63 is set and bit 62 is
		// clear. fromLong must list its codecs in the same order.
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
	public static NormalTimeQuarterResult fromLong(long l) {
		final IntParamCodec quarter = new IntParamCodec();
		final EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
		// The two marker bits are cleared before decoding, so only the low 62 bits reach the
		// codecs.
		new CompositeParamCodec(
			quarter,
			result
		).setOrderValue(l & 0x3FFFFFFFFFFFFFFFL);
		return new NormalTimeQuarterResult(quarter.getValue(), result.getValue());
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}

		if (!(other instanceof NormalTimeQuarterResult)) {
			return false;
		}

		final NormalTimeQuarterResult o = (NormalTimeQuarterResult) other;

		// Equal only when both the quarter and the result match, consistent with the two-field
		// hashCode.
		return o.quarter == this.quarter 			&& o.result == this.result;
	}

	@Override
	public int hashCode() {
		return Objects.hash(quarter, result);
	}

	/**
	 * Построитель промежуточного этапа для полных типизаций исхода
	 */
	public static class Builder1 {

		/**
		 * Quarter fixed by quarter(int). Each finishing method returns a new outcome with that
		 * quarter and a fixed Result.
		 */
		private final int quarter;

        private Builder1(int quarter) {
			this.quarter = quarter;
		}

		/**
		 * home
		 */
		public NormalTimeQuarterResult home() {
			final Result result = Result.home;
			return new NormalTimeQuarterResult(quarter, result);
		}

		/**
		 * away
		 */
		public NormalTimeQuarterResult away() {
			final Result result = Result.away;
			return new NormalTimeQuarterResult(quarter, result);
		}

		/**
		 * draw
		 */
		public NormalTimeQuarterResult draw() {
			final Result result = Result.draw;
			return new NormalTimeQuarterResult(quarter, result);
		}

	}

    /**
	 * Конструктор исхода с указанием основных значений
	 */
	private NormalTimeQuarterResult(int quarter, Result result) {
		this.quarter = quarter;
		this.result = result;
	}

	/**
	 * quarter(int)
	 */
	public static Builder1 quarter(int quarter) {
		// Only entry point for building. The quarter is stored without any check, and the result
		// is chosen on the returned Builder1, as in quarter(3).home().
		return new Builder1(quarter);
	}

}
