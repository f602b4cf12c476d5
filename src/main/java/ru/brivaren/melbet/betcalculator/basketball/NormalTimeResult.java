/*
 * Represents a basketball outcome with one Result chosen from six values: three single results and
 * three two-way combinations described by the enum's comments. It converts that value to and from
 * text and a packed long. toString writes the enum name after the class-name prefix and fromString
 * reads it back. toLong and fromLong pass it through CompositeParamCodec and mark or clear the top
 * two bits. Each constant has its own static factory, because the constructor is private.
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
 * Результат матча без овертайма
 */
public final class NormalTimeResult implements Outcome {

	/**
	 * Уникальный идентификатор класса исхода
	 */
	public final static long ID = -8364999669883386296L;

	/**
	 * Регулярное выражение для исхода
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.NormalTimeResult#([^.]+)");

	/**
	 * Изображение исхода для формирования строки
	 */
	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.NormalTimeResult#%s";

	public String getSport() {
		return "basketball";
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
		 * хозяева или гости
		 */
		ha,

		/**
		 * гости или ничья
		 */
		ad,

		/**
		 * хозяева
		 */
		home,

		/**
		 * ничья
		 */
		draw,

		/**
		 * гости
		 */
		away
	}

	/**
	 * Only state of the outcome, fixed at construction and read by equals, hashCode, toString and
	 * toLong.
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
		// The enum constant name is written as is, so ha() renders as the prefix followed by
		// "#ha", which fromString maps back through Result.valueOf.
		final String resultString = String.valueOf(result);
		return String.format(PATTERN, resultString);
	}

    /**
     * Парсинг исхода
     */
	public static NormalTimeResult fromString(String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			// Enum.valueOf needs an exact, case-sensitive name, so "#HOME" matches the regex but
			// throws IllegalArgumentException here.
			final Result result = Result.valueOf(matcher.group(1));
			return new NormalTimeResult(result);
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
		// The codec's order value is marked so bit 63 is always set and bit 62 always clear in the
		// returned long.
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
	public static NormalTimeResult fromLong(long l) {
		final EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
		// The marker bits are cleared before the codec sees the value, so only the low 62 bits are
		// decoded.
		new CompositeParamCodec(result).setOrderValue(l & 0x3FFFFFFFFFFFFFFFL);
		return new NormalTimeResult(result.getValue());
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}

		if (!(other instanceof NormalTimeResult)) {
			return false;
		}

		final NormalTimeResult o = (NormalTimeResult) other;

		// Reference comparison is enough for enum constants and agrees with Objects.hash of the
		// same field.
		return o.result == this.result;
	}

	@Override
	public int hashCode() {
		return Objects.hash(result);
	}

    /**
	 * Конструктор исхода с указанием основных значений
	 */
	private NormalTimeResult(Result result) {
		this.result = result;
	}

	/**
	 * hd
	 */
	public static NormalTimeResult hd() {
		// Each factory creates a new instance, so two outcomes for the same result are distinct
		// objects and must be compared with equals.
		final Result result = Result.hd;
		return new NormalTimeResult(result);
	}

	/**
	 * ha
	 */
	public static NormalTimeResult ha() {
		final Result result = Result.ha;
		return new NormalTimeResult(result);
	}

	/**
	 * ad
	 */
	public static NormalTimeResult ad() {
		final Result result = Result.ad;
		return new NormalTimeResult(result);
	}

	/**
	 * home
	 */
	public static NormalTimeResult home() {
		final Result result = Result.home;
		return new NormalTimeResult(result);
	}

	/**
	 * draw
	 */
	public static NormalTimeResult draw() {
		final Result result = Result.draw;
		return new NormalTimeResult(result);
	}

	/**
	 * away
	 */
	public static NormalTimeResult away() {
		final Result result = Result.away;
		return new NormalTimeResult(result);
	}

}
