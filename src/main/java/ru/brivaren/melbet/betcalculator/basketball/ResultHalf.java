/*
 * Represents a basketball outcome that pairs a half with one of three two-way Result values, and
 * converts it to and from text and a packed long. toString joins the half and result names with a
 * dot after the class-name prefix, and fromString splits them back through two regex groups.
 * toLong encodes half then result through CompositeParamCodec, and fromLong decodes them in the
 * same order. Instances are built in two steps, first() or second() then a Builder1 method, as in
 * second().ha().
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

/**
 * Результат половины
 */
public final class ResultHalf implements Outcome {

	/**
	 * Уникальный идентификатор класса исхода
	 */
	public final static long ID = -1748448623388308691L;

	/**
	 * Регулярное выражение для исхода
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.ResultHalf#([^.]+).([^.]+)");

	/**
	 * Изображение исхода для формирования строки
	 */
	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.ResultHalf#%s.%s";

	public String getSport() {
		return "basketball";
	}

	/**
	 * Половина
	 */
	public enum Halves {
		/**
		 * 1-я половина
		 */
		first,

		/**
		 * 2-я половина
		 */
		second
	}

	/**
	 * Half part of the outcome. It is fixed at construction and read, together with result, by
	 * equals, hashCode, toString and toLong.
	 */
	private final Halves halves;

	/**
	 * Половина
	 */
	public Halves getHalves() {
		return halves;
	}

	/**
	 * Результат
	 */
	public enum Result {
		/**
		 * хозяева или ничья
		 */
		hd,

		/**
		 * гости или ничья
		 */
		ad,

		/**
		 * хозяева или гости
		 */
		ha
	}

	/**
	 * Holds one of the three two-way results only. The enum has no single home, away or draw
	 * constant, so parsing such a name fails.
	 */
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
		final String halvesString = String.valueOf(halves);
		final String resultString = String.valueOf(result);
		// second().ha() renders as the prefix followed by "#second.ha".
		return String.format(PATTERN, halvesString, resultString);
	}

    /**
     * Парсинг исхода
     */
	public static ResultHalf fromString(String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// Group 1 ends at the first dot, so "first.hd" splits into "first" and "hd". A name
			// outside the enums throws IllegalArgumentException from Enum.valueOf rather than the
			// exception below.
			final Halves halves = Halves.valueOf(matcher.group(1));
			final Result result = Result.valueOf(matcher.group(2));
			return new ResultHalf(halves, result);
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
			new EnumParamCodec<>(Halves.class).setValue(halves),
			new EnumParamCodec<>(Result.class).setValue(result)
		);
		// Order value of the half-then-result codec pair is marked so bit 63 is set and bit 62 is
		// clear. fromLong must keep the same codec order.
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
	public static ResultHalf fromLong(long l) {
		final EnumParamCodec<Halves> halves = new EnumParamCodec<>(Halves.class);
		final EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
		// The two marker bits are cleared first, so only the low 62 bits reach the two codecs.
		new CompositeParamCodec(
			halves,
			result
		).setOrderValue(l & 0x3FFFFFFFFFFFFFFFL);
		return new ResultHalf(halves.getValue(), result.getValue());
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}

		if (!(other instanceof ResultHalf)) {
			return false;
		}

		final ResultHalf o = (ResultHalf) other;

		// Equal only when both fields match, consistent with hashCode over the same pair.
		return o.halves == this.halves 			&& o.result == this.result;
	}

	@Override
	public int hashCode() {
		return Objects.hash(halves, result);
	}

	/**
	 * Построитель промежуточного этапа для полных типизаций исхода
	 */
	public static class Builder1 {

		/**
		 * Half selected by first() or second(). Every finishing method creates a new outcome with
		 * that half, so a Builder1 can be reused.
		 */
		private final Halves halves;

        private Builder1(Halves halves) {
			this.halves = halves;
		}

		/**
		 * hd
		 */
		public ResultHalf hd() {
			final Result result = Result.hd;
			return new ResultHalf(halves, result);
		}

		/**
		 * ad
		 */
		public ResultHalf ad() {
			final Result result = Result.ad;
			return new ResultHalf(halves, result);
		}

		/**
		 * ha
		 */
		public ResultHalf ha() {
			final Result result = Result.ha;
			return new ResultHalf(halves, result);
		}

	}

    /**
	 * Конструктор исхода с указанием основных значений
	 */
	private ResultHalf(Halves halves, Result result) {
		this.halves = halves;
		this.result = result;
	}

	/**
	 * 1-я половина
	 */
	public static Builder1 first() {
		// The Builder1 constructor is private, so these two factories are the only way to start
		// building a ResultHalf.
		final Halves halves = Halves.first;
		return new Builder1(halves);
	}

	/**
	 * 2-я половина
	 */
	public static Builder1 second() {
		final Halves halves = Halves.second;
		return new Builder1(halves);
	}

}
