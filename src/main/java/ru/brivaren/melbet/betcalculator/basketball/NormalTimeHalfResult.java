/*
 * Represents a basketball outcome that pairs a half (first or second) with a home, away or draw
 * Result, and converts it to and from text and a packed long. toString joins the two enum names
 * with a dot after the class-name prefix, and fromString splits them back with two regex groups.
 * toLong gives both values to CompositeParamCodec in half-then-result order, and fromLong decodes
 * them in that same order. Callers build instances in two steps: first() or second() returns a
 * Builder1, which then picks the result, as in first().draw().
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
 * Результат тайма без овертайма
 */
public final class NormalTimeHalfResult implements Outcome {

	/**
	 * Уникальный идентификатор класса исхода
	 */
	public final static long ID = 4211040134677940382L;

	/**
	 * Регулярное выражение для исхода
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.NormalTimeHalfResult#([^.]+).([^.]+)");

	/**
	 * Изображение исхода для формирования строки
	 */
	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.NormalTimeHalfResult#%s.%s";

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
	 * First of the two fields that define the outcome. equals, hashCode, toString and toLong all
	 * use it together with result.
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
		final String halvesString = String.valueOf(halves);
		final String resultString = String.valueOf(result);
		// For first().home() this produces the class-name prefix followed by "#first.home", the
		// shape REGEX expects.
		return String.format(PATTERN, halvesString, resultString);
	}

    /**
     * Парсинг исхода
     */
	public static NormalTimeHalfResult fromString(String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// Group 1 stops at the first dot, so "first.draw" gives "first" here and "draw" in
			// group 2. An unknown name throws IllegalArgumentException from Enum.valueOf, not the
			// exception below.
			final Halves halves = Halves.valueOf(matcher.group(1));
			final Result result = Result.valueOf(matcher.group(2));
			return new NormalTimeHalfResult(halves, result);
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
		// Codec order is half then result. fromLong lists its codecs in the same order, and both
		// lists must stay aligned for a value written here to be read back into the right fields.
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
	public static NormalTimeHalfResult fromLong(long l) {
		final EnumParamCodec<Halves> halves = new EnumParamCodec<>(Halves.class);
		final EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
		// The top two bits that toLong uses as a marker are cleared first, so only the low 62 bits
		// reach the codecs, which then hand back their values through getValue.
		new CompositeParamCodec(
			halves,
			result
		).setOrderValue(l & 0x3FFFFFFFFFFFFFFFL);
		return new NormalTimeHalfResult(halves.getValue(), result.getValue());
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}

		if (!(other instanceof NormalTimeHalfResult)) {
			return false;
		}

		final NormalTimeHalfResult o = (NormalTimeHalfResult) other;

		// Two outcomes are equal only when both the half and the result match, the same pair that
		// hashCode mixes.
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
		 * Half chosen by first() or second(). Each finishing method combines it with a fixed
		 * Result and returns a new outcome, so one Builder1 can produce several outcomes for the
		 * same half.
		 */
		private final Halves halves;

        private Builder1(Halves halves) {
			this.halves = halves;
		}

		/**
		 * home
		 */
		public NormalTimeHalfResult home() {
			final Result result = Result.home;
			return new NormalTimeHalfResult(halves, result);
		}

		/**
		 * away
		 */
		public NormalTimeHalfResult away() {
			final Result result = Result.away;
			return new NormalTimeHalfResult(halves, result);
		}

		/**
		 * draw
		 */
		public NormalTimeHalfResult draw() {
			final Result result = Result.draw;
			return new NormalTimeHalfResult(halves, result);
		}

	}

    /**
	 * Конструктор исхода с указанием основных значений
	 */
	private NormalTimeHalfResult(Halves halves, Result result) {
		this.halves = halves;
		this.result = result;
	}

	/**
	 * 1-я половина
	 */
	public static Builder1 first() {
		final Halves halves = Halves.first;
		// Builder1 has a private constructor, so these two factories are the only way to start
		// building, and every built outcome therefore has a non-null half.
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
