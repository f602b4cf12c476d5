/*
 * Models an over/under total made of a direction and a run line stored as a double, built through
 * the under and over factories. Both fields travel together through every conversion. toString
 * writes them into a template, and fromString parses that text back with a two-group regular
 * expression. toLong packs the enum first and the run line second through a composite codec and
 * then sets the top bit, and fromLong reads them back in the same order. Equality compares both
 * fields exactly, so 8.5 and 8.50 parsed from text give equal objects because both parse to the
 * same double.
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
 * Тотал забитых очков в первых 5 иннингах
 * <br><br>
 * <i>Примечание*:</i><br>
 * <table>
 *  <tr>
 *    <th>Название рынка</th>
 *    <th>Метод</th>
 *  </tr>
 *  <tr>
 *    <td>Индивидуальный тотал ТБ</td>
 *    <td>{@link #over(double) over(..)}</td>
 *  </tr>
 *  <tr>
 *    <td>Индивидуальный тотал ТМ</td>
 *    <td>{@link #under(double) under(..)}</td>
 *  </tr>
 * </table>
 */
public final class First5InningsTotalRuns implements Outcome {
    
    /**
     * Идентификатор класса
     */
    public static final long ID = -3439657089162720334L;
    
    /**
     * Режим тотала
     */
    public enum Mode {
        /**
         * Меньше
         */
        under,
        
        /**
         * Больше
         */
        over
    }
    
    /**
     * For ...#over(8.5), group 1 is over and group 2 is 8.5; the first group may not contain a
     * dot, so the decimal point can only fall inside the parentheses.
     */
    private static final Pattern REGEX = Pattern
            .compile("ru.brivaren.melbet.betcalculator.baseball.First5InningsTotalRuns#([^.]+)\\(([^)]+)\\)");
    
    /**
     * %s prints the double through its toString, so 8.5 stays 8.5 and a whole 9 becomes 9.0; both
     * parse back with Double.valueOf.
     */
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.First5InningsTotalRuns#%s(%s)";
    
    private final Mode mode;
    
    /**
     * Neither factory checks this value, so any double, including a negative or whole line, is
     * stored as given.
     */
    private final double runs;
    
    private First5InningsTotalRuns(Mode mode, double runs) {
        super();
        this.mode = mode;
        this.runs = runs;
    }
    
    @Override
    public String getSport() {
        return "baseball";
    }
    
    /**
     * Режим тотала (больше / меньше)
     */
    public Mode getMode() {
        return mode;
    }
    
    /**
     * Количество забитых очков
     */
    public double getRuns() {
        return runs;
    }
    
    @Override
    public String toString() {
        return String.format(PATTERN, mode, runs);
    }
    
    public static First5InningsTotalRuns fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            Mode mode = Mode.valueOf(matcher.group(1));
            // Double.valueOf throws NumberFormatException for text such as abc, and Mode.valueOf
            // throws IllegalArgumentException for an unknown name; neither becomes
            // OutcomeDeserializationException.
            double runs = Double.valueOf(matcher.group(2));
            return new First5InningsTotalRuns(mode, runs);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }
    
    @Override
    public long getOutcomeId() {
        return ID;
    }
    
    @Override
    public long toLong() {
        // The order of this array sets the layout: mode comes first and runs second, and fromLong
        // must list its codecs in the same order.
        long val = new CompositeParamCodec(new ParamCodec[] {
                new EnumParamCodec<>(Mode.class).setValue(mode),
                new SemiIntParamCodec().setValue(runs)
        }).getOrderValue();
        // clear the two top bits and mark the value with the top bit
        val &= 0x3fffffffffffffffL;
        val |= 0x8000000000000000L;
        return val;
        
    }
    
    public static First5InningsTotalRuns fromLong(long val) {
        EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec runs = new SemiIntParamCodec();
        // The two codecs created above are filled by setOrderValue after the marker bits are
        // masked off, then read back in the order given to the constructor.
        new CompositeParamCodec(new ParamCodec[] {
                mode,
                runs
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new First5InningsTotalRuns(
                mode.getValue(),
                runs.getValue()
        );
        
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof First5InningsTotalRuns))
            return false;
        First5InningsTotalRuns other = (First5InningsTotalRuns) o;
        // Both fields must match; runs is compared with ==, so the run lines must be the same
        // double value.
        return true
                && other.mode == mode
                && other.runs == runs
        ;
    }
    
    @Override
    public int hashCode() {
        // Hashes exactly the two fields that equals compares.
        return Objects.hash(mode, runs);
    }
    
    /**
     * Создает исход "Индивидуальный тотал ТМ".
     */
    public static First5InningsTotalRuns under(double runs) {
        return new First5InningsTotalRuns(Mode.under, runs);
    }
    
    /**
     * Создает исход "Индивидуальный тотал ТБ".
     */
    public static First5InningsTotalRuns over(double runs) {
        return new First5InningsTotalRuns(Mode.over, runs);
    }
    
}
