/*
 * Models a three-way result (home, draw or away) held as one enum value, with one factory for each
 * choice and two reversible encodings. toString fills a text template with the enum name, and
 * fromString recovers it with a regular expression. toLong passes the value through a one-element
 * codec list and sets the top bit, while fromLong masks the top two bits off and decodes through
 * the same list. Equality and hashing depend only on the enum value, so two separately created
 * home() instances are equal.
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
 * Результат матча до 5 иннингов (ИД)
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
 *    <td>X</td>
 *    <td>{@link #draw()}</td>
 *  </tr>
 *  <tr>
 *    <td>2</td>
 *    <td>{@link #away()}</td>
 *  </tr>
 * </table>
 */
public final class First5InningsResult implements Outcome {
    
    /**
     * Идентификатор класса
     */
    public static final long ID = -1470907067201795241L;
    
    /**
     * Результат
     */
    public enum Rn {
        /**
         * Исход "1"
         */
        home,
        
        /**
         * Исход "X"
         */
        draw,
        
        /**
         * Исход "2"
         */
        away
    }
    
    /**
     * The group takes every character after '#' that is not a dot, so the string must end with a
     * bare enum name such as draw.
     */
    private static final Pattern REGEX = Pattern
            .compile("ru.brivaren.melbet.betcalculator.baseball.First5InningsResult#([^.]+)");
    
    /**
     * Enum constants print their names here, giving for example ...First5InningsResult#away, which
     * REGEX accepts back.
     */
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.First5InningsResult#%s";
    
    /**
     * The three factories always set one of the enum constants; fromString and fromLong pass on
     * whatever their decoding step returns.
     */
    private final Rn rn;
    
    private First5InningsResult(Rn rn) {
        super();
        this.rn = rn;
    }
    
    @Override
    public String getSport() {
        return "baseball";
    }
    
    public Rn getRn() {
        return rn;
    }
    
    @Override
    public String toString() {
        return String.format(PATTERN, rn);
    }
    
    public static First5InningsResult fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Rn.valueOf is case-sensitive and throws IllegalArgumentException for a name that is
            // not a constant, such as Home; this exception is not turned into
            // OutcomeDeserializationException.
            Rn rn = Rn.valueOf(matcher.group(1));
            return new First5InningsResult(rn);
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
        long val = new CompositeParamCodec(new ParamCodec[] {
                new EnumParamCodec<>(Rn.class).setValue(rn)
        }).getOrderValue();
        // clear the two top bits and mark the value with the top bit
        val &= 0x3fffffffffffffffL;
        // With the top bit set, every value returned here is negative as a signed long; fromLong
        // discards this bit with the 0x3fffffffffffffff mask before decoding.
        val |= 0x8000000000000000L;
        return val;
        
    }
    
    public static First5InningsResult fromLong(long val) {
        EnumParamCodec<Rn> rn = new EnumParamCodec<>(Rn.class);
        // This list must hold the same codecs in the same order as the one in toLong, or the
        // decoded value would come from the wrong bits.
        new CompositeParamCodec(new ParamCodec[] {
                rn
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new First5InningsResult(
                rn.getValue()
        );
        
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof First5InningsResult))
            return false;
        First5InningsResult other = (First5InningsResult) o;
        // Only the enum value is compared; the leading true lets every field check sit on its own
        // && line.
        return true
                && other.rn == rn
        ;
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(rn);
    }
    
    /**
     * Создает исход "1".
     */
    public static First5InningsResult home() {
        return new First5InningsResult(Rn.home);
    }
    
    /**
     * Создает исход "X".
     */
    public static First5InningsResult draw() {
        return new First5InningsResult(Rn.draw);
    }
    
    /**
     * Создает исход "2".
     */
    public static First5InningsResult away() {
        return new First5InningsResult(Rn.away);
    }
    
}
