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
 * Тотал очков в матче.
 */
public final class TotalRuns implements Outcome {
    /**
     * Идентификатор исхода.
     */
    public static final long ID = -5702719816454353899L;
    /**
     * The split falls inside the character class, so the joined pattern is MODE(RUNS), with RUNS
     * matched by "[^)]+".
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.baseball.TotalRuns#([^.]+)\\((["
            + "^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.TotalRuns#%s(%s)";
    private final TotalRuns.Mode mode;
    private final double runs;

    private TotalRuns(TotalRuns.Mode mode, double runs) {
        this.mode = mode;
        this.runs = runs;
    }

    /**
     * Возвращает вид спорта, к которому относится исход.
     * Равно baseball.
     */
    public String getSport() {
        return "baseball";
    }

    public TotalRuns.Mode getMode() {
        return this.mode;
    }

    public double getRuns() {
        return this.runs;
    }

    /**
     * Возвращает строковое представление исхода.
     */
    public String toString() {
        // Example: over 8.5 gives "...#over(8.5)", and a whole value such as 8 is written as
        // "8.0".
        return String.format("ru.brivaren.melbet.betcalculator.baseball.TotalRuns#%s(%s)", this.mode, this.runs);
    }

    /**
     * Восстанавливает из строкового представления объект исхода.
     */
    public static TotalRuns fromString(String exp) {
        Matcher m = REGEX.matcher(exp);
        if (m.matches()) {
            // An unknown mode throws IllegalArgumentException and a bad number throws
            // NumberFormatException, not OutcomeDeserializationException.
            TotalRuns.Mode mode = TotalRuns.Mode.valueOf(m.group(1));
            double runs = Double.valueOf(m.group(2));
            return new TotalRuns(mode, runs);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", exp, REGEX.pattern()));
        }
    }

    /**
     * Возвращается уникальный идентификатор исхода для целей сравнения.
     */
    public long getOutcomeId() {
        // Must stay equal to ID.
        return -5702719816454353899L;
    }

    /**
     * Кодирование параметров исхода в лонг. Старший бит выставляется в единицу,
     * следующий за ним сбрасывается.
     */
    public long toLong() {
        // The codec order mode, runs fixes the packed layout and must match the order in fromLong.
        long result = (new CompositeParamCodec(new ParamCodec[]{(new EnumParamCodec(TotalRuns.Mode.class)).setValue(this.mode), (new SemiIntParamCodec()).setValue(this.runs)}))
                .getOrderValue();
        // & is applied before |, so the low 62 bits are kept, bit 62 is cleared and bit 63 is set.
        return -9223372036854775808L | result & 4611686018427387903L;
    }

    /**
     * Восстановление параметров исхода из лонга.
     */
    public static TotalRuns fromLong(long val) {
        // The flag bits are stripped before decoding, so they never reach the codecs.
        EnumParamCodec<TotalRuns.Mode> mode = new EnumParamCodec(TotalRuns.Mode.class);
        SemiIntParamCodec runs = new SemiIntParamCodec();
        (new CompositeParamCodec(new ParamCodec[]{mode, runs})).setOrderValue(val & 4611686018427387903L);
        return new TotalRuns(mode.getValue(), runs.getValue());
    }

    /**
     * Исходы считаются одинаковыми если их id и params совпадают.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof TotalRuns)) {
            return false;
        } else {
            TotalRuns o = (TotalRuns)other;
            // runs must be exactly equal as doubles.
            return o.mode == this.mode && o.runs == this.runs;
        }
    }

    /**
     * Хеш-код по параметрам исхода.
     */
    public int hashCode() {
        return Objects.hash(new Object[]{this.mode, this.runs});
    }

    /**
     * Тотал меньше: ставка на то, что общее количество набранных обеими командами очков меньше.
     */
    public static TotalRuns under(double runs) {
        TotalRuns.Mode mode = TotalRuns.Mode.under;
        return new TotalRuns(mode, runs);
    }

    /**
     * Тотал больше: ставка на то, что общее количество набранных обеими командами очков больше.
     */
    public static TotalRuns over(double runs) {
        TotalRuns.Mode mode = TotalRuns.Mode.over;
        return new TotalRuns(mode, runs);
    }

    public static enum Mode {
        under,
        over;

        private Mode() {
        }
    }
}
