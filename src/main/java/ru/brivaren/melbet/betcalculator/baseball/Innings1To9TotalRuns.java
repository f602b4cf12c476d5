/*
 * Models an over/under total for one inning, with three fields: the inning number, the direction
 * and the run line. Callers first fix the inning with inning(int), which returns a Builder1
 * holding it, then choose under or over with the run line, for example inning(3).over(1.5). The
 * same three fields in the same order drive every conversion. toString fills a template, and
 * fromString parses it back with a three-group regular expression. toLong packs inning, mode and
 * runs through a composite codec and sets the top bit, while fromLong clears the top two bits and
 * decodes in that order.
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
 * Тотал забитых очков в указанном иннинге
 * <br><br>
 * <i>Примечание*:</i><br>
 * <table>
 *  <tr>
 *    <th>Название рынка</th>
 *    <th>Метод</th>
 *  </tr>
 *  <tr>
 *    <td>Индивидуальный тотал ТБ</td>
 *    <td>{@link #inning(int) inning(..)}.{@link Builder1#over(double) over(..)}</td>
 *  </tr>
 *  <tr>
 *    <td>Индивидуальный тотал ТМ</td>
 *    <td>{@link #inning(int) inning(..)}.{@link Builder1#under(double) under(..)}</td>
 *  </tr>
 * </table>
 */
public final class Innings1To9TotalRuns implements Outcome {
    
    /**
     * Идентификатор класса
     */
    public static final long ID = 499430512077981589L;
    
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
     * For inning(3).under(1.5), group 1 is 3, group 2 is under and group 3 is 1.5; each
     * parenthesised group stops at the first ')'.
     */
    private static final Pattern REGEX = Pattern
            .compile("ru.brivaren.melbet.betcalculator.baseball.Innings1To9TotalRuns#inning\\(([^)]+)\\).([^.]+)\\(([^)]+)\\)");
    
    /**
     * The placeholders follow the order inning, mode, runs, matching both the regex groups and the
     * arguments passed in toString.
     */
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.Innings1To9TotalRuns#inning(%s).%s(%s)";
    
    private final int inning;
    
    private final Mode mode;
    
    private final double runs;
    
    /**
     * Reached only through Builder1 and the two parsers; none of these checks the values, so range
     * rules for the inning are left to callers.
     */
    private Innings1To9TotalRuns(int inning, Mode mode, double runs) {
        super();
        this.inning = inning;
        this.mode = mode;
        this.runs = runs;
    }
    
    @Override
    public String getSport() {
        return "baseball";
    }
    
    /**
     * Номер указанного иннинга (с 1 по 9)
     */
    public int getInning() {
        return inning;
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
        return String.format(PATTERN, inning, mode, runs);
    }
    
    public static Innings1To9TotalRuns fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Integer.valueOf and Double.valueOf throw NumberFormatException for bad digits, and
            // Mode.valueOf throws IllegalArgumentException for an unknown name; none of these is
            // turned into OutcomeDeserializationException.
            int inning = Integer.valueOf(matcher.group(1));
            Mode mode = Mode.valueOf(matcher.group(2));
            double runs = Double.valueOf(matcher.group(3));
            return new Innings1To9TotalRuns(inning, mode, runs);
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
        // The codec order (inning, mode, runs) sets the bit layout, and fromLong must list its
        // codecs the same way, so adding a field means changing both arrays together.
        long val = new CompositeParamCodec(new ParamCodec[] {
                new IntParamCodec().setValue(inning),
                new EnumParamCodec<>(Mode.class).setValue(mode),
                new SemiIntParamCodec().setValue(runs)
        }).getOrderValue();
        // clear the two top bits and mark the value with the top bit
        val &= 0x3fffffffffffffffL;
        // Every value returned here is negative as a signed long because of this bit; fromLong
        // removes it before decoding.
        val |= 0x8000000000000000L;
        return val;
        
    }
    
    public static Innings1To9TotalRuns fromLong(long val) {
        IntParamCodec inning = new IntParamCodec();
        EnumParamCodec<Mode> mode = new EnumParamCodec<>(Mode.class);
        SemiIntParamCodec runs = new SemiIntParamCodec();
        // The three codecs created above are filled by setOrderValue from the masked value and
        // then read back in constructor order.
        new CompositeParamCodec(new ParamCodec[] {
                inning,
                mode,
                runs
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new Innings1To9TotalRuns(
                inning.getValue(),
                mode.getValue(),
                runs.getValue()
        );
        
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Innings1To9TotalRuns))
            return false;
        Innings1To9TotalRuns other = (Innings1To9TotalRuns) o;
        // All three fields must match, so inning(3).over(1.5) differs from inning(4).over(1.5) and
        // from inning(3).under(1.5).
        return true
                && other.inning == inning
                && other.mode == mode
                && other.runs == runs
        ;
    }
    
    @Override
    public int hashCode() {
        // Hashes exactly the three fields that equals compares.
        return Objects.hash(inning, mode, runs);
    }
    
    /**
     * Создает вспомогательный объект для конструирования исходов
     * группы "Индивидуальный тотал" для указанного иннинга.
     */
    public static Builder1 inning(int inning) {
        // The builder only holds the inning; nothing is created, encoded or checked until under or
        // over is called on it.
        return new Builder1(inning);
    }
    
    /**
     * Вспомогательный класс для исходов группы "Индивидуальный тотал"
     */
    public static class Builder1 {
        
        /**
         * Copied into every outcome this builder creates, so one builder can yield both the under
         * and the over outcome for the same inning.
         */
        private final int inning;
        
        private Builder1(int inning) {
            super();
            this.inning = inning;
        }
        
        /**
         * Создает исход "Индивидуальный тотал ТМ".
         */
        public Innings1To9TotalRuns under(double runs) {
            return new Innings1To9TotalRuns(inning, Mode.under, runs);
        }
        
        /**
         * Создает исход "Индивидуальный тотал ТБ".
         */
        public Innings1To9TotalRuns over(double runs) {
            // Each call returns a new outcome, so repeated calls on one builder with different run
            // lines do not affect each other.
            return new Innings1To9TotalRuns(inning, Mode.over, runs);
        }
        
    }
    
}
