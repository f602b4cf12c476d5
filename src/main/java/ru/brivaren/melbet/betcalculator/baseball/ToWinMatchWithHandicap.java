/*
 * Models a handicap bet on the match winner as a side, home or away, and a handicap in goals.
 * home() and away() create it directly, and fromString and fromLong rebuild it. The text form
 * "...#home(-1.5)" is produced by toString and parsed by REGEX. toLong encodes the side and
 * handicap through an enum codec and a semi-int codec, tagging the result with the top bit.
 */
package ru.brivaren.melbet.betcalculator.baseball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

/**
 * Фора на победу в матче.
 */
public final class ToWinMatchWithHandicap implements Outcome {
    /**
     * Идентификатор исхода.
     */
    public static final long ID = -1544059002678851303L;
    /**
     * Group 1 is the side name and group 2 is the handicap. The side group first grabs text up to
     * the dot, then backs off so the literal "(" can match; for example, "home(-1.5)" yields
     * "home" and "-1.5".
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.baseball.ToWinMatchWithHandicap#([^.]+)\\"
            + "(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.ToWinMatchWithHandicap#%s(%s)";
    private final ToWinMatchWithHandicap.Result result;
    private final double goals;

    private ToWinMatchWithHandicap(ToWinMatchWithHandicap.Result result, double goals) {
        this.result = result;
        this.goals = goals;
    }

    /**
     * Возвращает вид спорта, к которому относится исход.
     * Равно baseball.
     */
    public String getSport() {
        return "baseball";
    }

    /**
     * Победитель матча с учетом форы.
     */
    public ToWinMatchWithHandicap.Result getResult() {
        return this.result;
    }

    /**
     * Фора.
     */
    public double getGoals() {
        return this.goals;
    }

    /**
     * Возвращает строковое представление исхода.
     */
    public String toString() {
        return String.format("ru.brivaren.melbet.betcalculator.baseball.ToWinMatchWithHandicap#%s(%s)", this.result, this.goals);
    }

    /**
     * Восстанавливает из строкового представления объект исхода.
     */
    public static ToWinMatchWithHandicap fromString(String exp) {
        Matcher m = REGEX.matcher(exp);
        if (m.matches()) {
            // Only a regex mismatch becomes OutcomeDeserializationException; a bad side name or
            // number text raises the exceptions thrown by valueOf.
            ToWinMatchWithHandicap.Result result = ToWinMatchWithHandicap.Result.valueOf(m.group(1));
            double goals = Double.valueOf(m.group(2));
            return new ToWinMatchWithHandicap(result, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", exp, REGEX.pattern()));
        }
    }

    /**
     * Возвращается уникальный идентификатор исхода для целей сравнения.
     */
    public long getOutcomeId() {
        return -1544059002678851303L;
    }

    /**
     * Кодирование параметров исхода в лонг. Старший бит выставляется в единицу,
     * следующий за ним сбрасывается.
     */
    public long toLong() {
        // Encodes the result and then the goals; fromLong lists the same two codecs in this same
        // order.
        long result = (new CompositeParamCodec(new ParamCodec[]{(new EnumParamCodec(ToWinMatchWithHandicap.Result.class)).setValue(this.result), (new SemiIntParamCodec()).setValue(this.goals)}))
                .getOrderValue();
        // Keeps the low 62 bits of the codec value, sets bit 63 and leaves bit 62 at zero.
        return -9223372036854775808L | result & 4611686018427387903L;
    }

    /**
     * Восстановление параметров исхода из лонга.
     */
    public static ToWinMatchWithHandicap fromLong(long val) {
        // Strips the two flag bits, lets the composite fill both codecs and builds the outcome
        // from their values.
        EnumParamCodec<ToWinMatchWithHandicap.Result> result = new EnumParamCodec(ToWinMatchWithHandicap.Result.class);
        SemiIntParamCodec goals = new  SemiIntParamCodec();
        (new CompositeParamCodec(new ParamCodec[]{result,goals})).setOrderValue(val & 4611686018427387903L);
        return new ToWinMatchWithHandicap(result.getValue(),goals.getValue());
    }

    /**
     * Исходы считаются одинаковыми если их id и params совпадают.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ToWinMatchWithHandicap)) {
            return false;
        } else {
            ToWinMatchWithHandicap o = (ToWinMatchWithHandicap)other;
            // Result is compared by identity and goals by ==, matching the two fields hashed in
            // hashCode.
            return o.result == this.result && o.goals == this.goals;
        }
    }

    /**
     * Хеш-код по параметрам исхода.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.result,this.goals});
    }

    /**
     * Победа хозяев.
     */
    public static ToWinMatchWithHandicap home(double goals) {
        // Every instance here and in away() is new; no caching or validation of goals is done.
        ToWinMatchWithHandicap.Result result = ToWinMatchWithHandicap.Result.home;
        return new ToWinMatchWithHandicap(result,goals);
    }

    /**
     * Победа гостей.
     */
    public static ToWinMatchWithHandicap away(double goals) {
        ToWinMatchWithHandicap.Result result = ToWinMatchWithHandicap.Result.away;
        return new ToWinMatchWithHandicap(result,goals);
    }

    public static enum Result {
        home,
        away;

        private Result() {
        }
    }
}
