/*
 * Models a handicap bet on winning one inning: the inning number, the home or away side and the
 * handicap as a double. Instances come from inning(n) followed by home() or away(), or from
 * fromString or fromLong. The text form made by toString is parsed back by REGEX. toLong packs the
 * three fields through an int, an enum and a semi-int codec into a long tagged with the top bit,
 * and fromLong reverses this.
 */
package ru.brivaren.melbet.betcalculator.baseball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

/**
 * Фора на победу в иннинге.
 */
public final class ToWinInnings1To9WithHandicap implements Outcome {
    /**
     * Идентификатор исхода.
     */
    public static final long ID = 8955556734479126332L;
    /**
     * Groups are the inning number, the side name and the handicap text. For example,
     * "...#inning(3).home(-1.5)" gives "3", "home" and "-1.5". The side group cannot contain a
     * dot, but the handicap group can.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.baseball.ToWinInnings1To9WithHandicap#inning\\(([^)]+)\\).([^.]+)\\"
            + "(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.ToWinInnings1To9WithHandicap#inning(%s).%s(%s)";
    private final int inning;
    private final ToWinInnings1To9WithHandicap.Result result;
    private final double goals;

    private ToWinInnings1To9WithHandicap(int inning, ToWinInnings1To9WithHandicap.Result result, double goals) {
        this.inning = inning;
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
     * Номер иннинга.
     */
    public int getInning() {
        return this.inning;
    }

    /**
     * Победитель иннинга с учетом форы.
     */
    public ToWinInnings1To9WithHandicap.Result getResult() {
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
        // The int and the double are both formatted with %s. For example, inning 3, away, 0.5
        // becomes "...#inning(3).away(0.5)", which fromString accepts.
        return String.format("ru.brivaren.melbet.betcalculator.baseball.ToWinInnings1To9WithHandicap#inning(%s).%s(%s)", this.inning, this.result, this.goals);
    }

    /**
     * Восстанавливает из строкового представления объект исхода.
     */
    public static ToWinInnings1To9WithHandicap fromString(String exp) {
        Matcher m = REGEX.matcher(exp);
        if (m.matches()) {
            // Integer.valueOf throws NumberFormatException for text like "3.0", and Result.valueOf
            // throws IllegalArgumentException for an unknown side; neither is wrapped in
            // OutcomeDeserializationException.
            int inning = Integer.valueOf(m.group(1));
            ToWinInnings1To9WithHandicap.Result result = ToWinInnings1To9WithHandicap.Result.valueOf(m.group(2));
            double goals = Double.valueOf(m.group(3));
            return new ToWinInnings1To9WithHandicap(inning, result, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", exp, REGEX.pattern()));
        }
    }

    /**
     * Возвращается уникальный идентификатор исхода для целей сравнения.
     */
    public long getOutcomeId() {
        return 8955556734479126332L;
    }

    /**
     * Кодирование параметров исхода в лонг. Старший бит выставляется в единицу,
     * следующий за ним сбрасывается.
     */
    public long toLong() {
        // The codec order is inning, result, goals, and fromLong must list the same codecs in the
        // same order to decode this value.
        long result = (new CompositeParamCodec(new ParamCodec[]{(new IntParamCodec()).setValue(this.inning), (new EnumParamCodec(ToWinInnings1To9WithHandicap.Result.class)).setValue(this.result), (new SemiIntParamCodec()).setValue
                (this.goals)}))
                .getOrderValue();
        // The low 62 bits of the codec value are kept, bit 63 is set and bit 62 is left clear, so
        // the packed value is always negative.
        return -9223372036854775808L | result & 4611686018427387903L;
    }

    /**
     * Восстановление параметров исхода из лонга.
     */
    public static ToWinInnings1To9WithHandicap fromLong(long val) {
        // Each codec is created empty and filled by setOrderValue on the composite; the two flag
        // bits are stripped first so they do not reach the codecs.
        IntParamCodec inning = new IntParamCodec();
        EnumParamCodec<ToWinInnings1To9WithHandicap.Result> result = new EnumParamCodec(ToWinInnings1To9WithHandicap.Result.class);
        SemiIntParamCodec goals = new  SemiIntParamCodec();
        (new CompositeParamCodec(new ParamCodec[]{inning, result,goals})).setOrderValue(val & 4611686018427387903L);
        return new ToWinInnings1To9WithHandicap(inning.getValue(), result.getValue(), goals.getValue());
    }

    /**
     * Исходы считаются одинаковыми если их id и params совпадают.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ToWinInnings1To9WithHandicap)) {
            return false;
        } else {
            ToWinInnings1To9WithHandicap o = (ToWinInnings1To9WithHandicap) other;
            // Inning and goals are compared by value and result by enum identity; the id is
            // implied by the final class check above.
            return o.inning == this.inning && o.result == this.result && o.goals == this.goals;
        }
    }

    /**
     * Хеш-код по параметрам исхода.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.inning, this.result,this.goals});
    }

    /**
     * Возвращает строитель для задания победителя.
     *
     * @param inning Значение параметра
     */
    public static ToWinInnings1To9WithHandicap.Builder1 inning(int inning) {
        // Any int is accepted as the inning, and the side and handicap are supplied next through
        // home() or away().
        return new ToWinInnings1To9WithHandicap.Builder1(inning);
    }

    public static enum Result {
        home,
        away;

        private Result() {
        }
    }

    /**
     * Строитель.
     */
    public static class Builder1 {
        /**
         * Holds the inning chosen in inning(int) until home or away supplies the side and
         * handicap.
         */
        private final int inning;

        private Builder1(int inning) {
            this.inning = inning;
        }

        /**
         * Победа хозяев.
         */
        public ToWinInnings1To9WithHandicap home(double goals) {
            ToWinInnings1To9WithHandicap.Result result = ToWinInnings1To9WithHandicap.Result.home;
            return new ToWinInnings1To9WithHandicap(this.inning, result,goals);
        }

        /**
         * Победа гостей.
         */
        public ToWinInnings1To9WithHandicap away(double goals) {
            ToWinInnings1To9WithHandicap.Result result = ToWinInnings1To9WithHandicap.Result.away;
            return new ToWinInnings1To9WithHandicap(this.inning, result,goals);
        }
    }
}
