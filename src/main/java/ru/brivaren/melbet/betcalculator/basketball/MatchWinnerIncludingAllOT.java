/*
 * Represents one basketball bet outcome with a single two-valued Result, and converts it to and
 * from a text form and a packed long. toString and fromString share the class-name-plus-# layout
 * held in PATTERN and REGEX, so an enum name written by one is read back by the other. toLong and
 * fromLong pass the value through CompositeParamCodec and mark the top two bits of the long.
 * Instances come only from the home and away factories or from the two decoders, because the
 * constructor is private.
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
 * По итогам матча, включая все овертаймы
 */
public final class MatchWinnerIncludingAllOT implements Outcome {

	/**
	 * Уникальный идентификатор класса исхода
	 */
	public final static long ID = -9196480762181238723L;

	/**
	 * Регулярное выражение для исхода
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.MatchWinnerIncludingAllOT#([^.]+)");

	/**
	 * Изображение исхода для формирования строки
	 */
	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.MatchWinnerIncludingAllOT#%s";

	public String getSport() {
		return "basketball";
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
		away
	}

	/**
	 * Sole state of the outcome. Every other instance method reads it, and since it is final it
	 * stays fixed once the private constructor sets it.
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
		final String resultString = String.valueOf(result);
		return String.format(PATTERN, resultString);
	}

    /**
     * Парсинг исхода
     */
	public static MatchWinnerIncludingAllOT fromString(String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// The regex accepts any run of non-dot characters, so a name other than home or away
			// passes matching but makes Enum.valueOf throw IllegalArgumentException instead of
			// OutcomeDeserializationException, for example a string ending in "#draw".
			final Result result = Result.valueOf(matcher.group(1));
			return new MatchWinnerIncludingAllOT(result);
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
			new EnumParamCodec<>(Result.class).setValue(result)
		);
		// The codec's order value is then marked so the result always has bit 63 set and bit 62
		// clear; for example, an order value of 1 becomes 0x8000000000000001.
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
	public static MatchWinnerIncludingAllOT fromLong(long l) {
		final EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
		// The two marker bits set by toLong are masked off first, so only the low 62 bits reach
		// the codec, which is then read back through getValue.
		new CompositeParamCodec(result).setOrderValue(l & 0x3FFFFFFFFFFFFFFFL);
		return new MatchWinnerIncludingAllOT(result.getValue());
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}

		if (!(other instanceof MatchWinnerIncludingAllOT)) {
			return false;
		}

		final MatchWinnerIncludingAllOT o = (MatchWinnerIncludingAllOT) other;

		// Enum constants are singletons, so comparing references is enough, and it agrees with the
		// Objects.hash of the same field below.
		return o.result == this.result;
	}

	@Override
	public int hashCode() {
		return Objects.hash(result);
	}

    /**
	 * Конструктор исхода с указанием основных значений
	 */
	private MatchWinnerIncludingAllOT(Result result) {
		this.result = result;
	}

	/**
	 * home
	 */
	public static MatchWinnerIncludingAllOT home() {
		final Result result = Result.home;
		return new MatchWinnerIncludingAllOT(result);
	}

	/**
	 * away
	 */
	public static MatchWinnerIncludingAllOT away() {
		final Result result = Result.away;
		return new MatchWinnerIncludingAllOT(result);
	}

}
