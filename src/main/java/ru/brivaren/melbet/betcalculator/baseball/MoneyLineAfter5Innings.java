/*
 * Models a winner pick after five innings, paired with a double held in the goals field, built
 * through the home and away factories. The enum and the number travel together through each
 * conversion. toString writes them into a template, and fromString reads them back with a
 * two-group regular expression. toLong packs the enum first and the number second through a
 * composite codec and sets the top bit, while fromLong clears the top two bits and decodes in the
 * same order. Equality and hashing use both fields.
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
 * Победитель после 5 иннингов (ИД)
 * <br><br>
 * <i>Примечание*:</i><br>
 * <table>
 *  <tr>
 *    <th>Название рынка</th>
 *    <th>Метод</th>
 *  </tr>
 *  <tr>
 *    <td>1</td>
 *    <td>{@link #home(double) home(..)}</td>
 *  </tr>
 *  <tr>
 *    <td>2</td>
 *    <td>{@link #away(double) away(..)}</td>
 *  </tr>
 * </table>
 */
public final class MoneyLineAfter5Innings implements Outcome {
    
    /**
     * Идентификатор класса
     */
    public static final long ID = -39918250717724083L;
    
    /**
     * Победитель
     */
    public enum Result {
        /**
         * Победитель 1
         */
        home,
        
        /**
         * Победитель 2
         */
        away
    }
    
    /**
     * For ...#away(1.5), group 1 is away and group 2 is 1.5; the first group cannot hold a dot, so
     * the decimal point must fall inside the parentheses.
     */
    private static final Pattern REGEX = Pattern
            .compile("ru.brivaren.melbet.betcalculator.baseball.MoneyLineAfter5Innings#([^.]+)\\(([^)]+)\\)");
    
    /**
     * %s prints the double through its toString, so a whole 2 is written as 2.0, which
     * Double.valueOf reads back unchanged.
     */
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.MoneyLineAfter5Innings#%s(%s)";
    
    private final Result result;
    
    /**
     * Stored exactly as passed in; no method rounds or checks it, so a negative value such as -1.5
     * is kept.
     */
    private final double goals;
    
    private MoneyLineAfter5Innings(Result result, double goals) {
        super();
        this.result = result;
        this.goals = goals;
    }
    
    @Override
    public String getSport() {
        return "baseball";
    }
    
    public Result getResult() {
        return result;
    }
    
    public double getGoals() {
        return goals;
    }
    
    @Override
    public String toString() {
        return String.format(PATTERN, result, goals);
    }
    
    public static MoneyLineAfter5Innings fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            Result result = Result.valueOf(matcher.group(1));
            // Double.valueOf throws NumberFormatException for non-numeric text, and Result.valueOf
            // throws IllegalArgumentException for an unknown name; neither is wrapped in
            // OutcomeDeserializationException.
            double goals = Double.valueOf(matcher.group(2));
            return new MoneyLineAfter5Innings(result, goals);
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
        // The enum codec comes before the number codec, and fromLong must list its codecs in the
        // same order, or the two fields would be decoded from each other's bits.
        long val = new CompositeParamCodec(new ParamCodec[] {
                new EnumParamCodec<>(Result.class).setValue(result),
                new SemiIntParamCodec().setValue(goals)
        }).getOrderValue();
        // clear the two top bits and mark the value with the top bit
        val &= 0x3fffffffffffffffL;
        // Every value returned here is negative as a signed long; fromLong clears this bit and the
        // one below it before decoding.
        val |= 0x8000000000000000L;
        return val;
        
    }
    
    public static MoneyLineAfter5Innings fromLong(long val) {
        EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
        SemiIntParamCodec goals = new SemiIntParamCodec();
        // setOrderValue fills the two codecs created above from the masked value, and they are
        // read back in constructor order.
        new CompositeParamCodec(new ParamCodec[] {
                result,
                goals
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new MoneyLineAfter5Innings(
                result.getValue(),
                goals.getValue()
        );
        
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof MoneyLineAfter5Innings))
            return false;
        MoneyLineAfter5Innings other = (MoneyLineAfter5Innings) o;
        // Both the winner and the number must match, so home(1.5) and home(2.5) are not equal.
        return true
                && other.result == result
                && other.goals == goals
        ;
    }
    
    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(result, goals);
    }
    
    /**
     * Создает исход "1".
     */
    public static MoneyLineAfter5Innings home(double goals) {
        return new MoneyLineAfter5Innings(Result.home, goals);
    }
    
    /**
     * Создает исход "2".
     */
    public static MoneyLineAfter5Innings away(double goals) {
        return new MoneyLineAfter5Innings(Result.away, goals);
    }
    
}
