/*
 * Models a two-way match winner held as one enum value, with home and away factories and no draw
 * choice. toString and fromString convert through a text template and a one-group regular
 * expression. toLong passes the value through a one-element codec list and sets the top bit, and
 * fromLong strips the top two bits and decodes through the same list. Equality and hashing depend
 * only on the winner, so two separate home() calls give equal objects.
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

/**
 * Победитель матча
 * <br><br>
 * <i>Примечание*:</i><br>
 * <table>
 *  <tr>
 *    <th>Название рынка</th>
 *    <th>Метод</th>
 *  </tr>
 *  <tr>
 *    <td>1</td>
 *    <td>{@link #home()}</td>
 *  </tr>
 *  <tr>
 *    <td>2</td>
 *    <td>{@link #away()}</td>
 *  </tr>
 * </table>
 */
public final class MatchResult implements Outcome {
    
    /**
     * Идентификатор класса
     */
    public static final long ID = 8530838729862040271L;
    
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
     * The group takes every non-dot character after '#', so text such as ...#home(1) still
     * matches, but valueOf then rejects home(1) as a name.
     */
    private static final Pattern REGEX = Pattern
            .compile("ru.brivaren.melbet.betcalculator.baseball.MatchResult#([^.]+)");
    
    /**
     * The enum name fills the template, so home() prints as ...MatchResult#home, which REGEX reads
     * back.
     */
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.MatchResult#%s";
    
    private final Result result;
    
    private MatchResult(Result result) {
        super();
        this.result = result;
    }
    
    @Override
    public String getSport() {
        return "baseball";
    }
    
    public Result getResult() {
        return result;
    }
    
    @Override
    public String toString() {
        return String.format(PATTERN, result);
    }
    
    public static MatchResult fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // The lookup is case-sensitive, so HOME throws IllegalArgumentException rather than
            // OutcomeDeserializationException.
            Result result = Result.valueOf(matcher.group(1));
            return new MatchResult(result);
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
        // Only the winner goes into the codec list, so the packed value depends on the enum alone
        // plus the marker bit set below.
        long val = new CompositeParamCodec(new ParamCodec[] {
                new EnumParamCodec<>(Result.class).setValue(result)
        }).getOrderValue();
        // clear the two top bits and mark the value with the top bit
        val &= 0x3fffffffffffffffL;
        // Every value returned here is negative as a signed long; fromLong clears this bit and the
        // next one before decoding.
        val |= 0x8000000000000000L;
        return val;
        
    }
    
    public static MatchResult fromLong(long val) {
        EnumParamCodec<Result> result = new EnumParamCodec<>(Result.class);
        // The list must hold the same single codec as in toLong so that the winner is read from
        // the same bits it was written to.
        new CompositeParamCodec(new ParamCodec[] {
                result
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new MatchResult(
                result.getValue()
        );
        
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof MatchResult))
            return false;
        MatchResult other = (MatchResult) o;
        // Only the winner is compared, matching the single field used by hashCode.
        return true
                && other.result == result
        ;
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(result);
    }
    
    /**
     * Создает исход "1".
     */
    public static MatchResult home() {
        return new MatchResult(Result.home);
    }
    
    /**
     * Создает исход "2".
     */
    public static MatchResult away() {
        return new MatchResult(Result.away);
    }
    
}
