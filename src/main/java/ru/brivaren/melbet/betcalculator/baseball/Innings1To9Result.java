/*
 * Models a three-way result (home, draw or away) for one numbered inning, pairing an enum value
 * with an int inning number. The home, draw and away factories fix the enum and take the inning.
 * toString and fromString convert through a template and a two-group regular expression. toLong
 * and fromLong pack the enum first and the inning second through a composite codec; the top bit is
 * set on the way out, and the top two bits are cleared on the way in. No method checks the inning
 * range, so any int, including 0 or 10, is stored and encoded as given.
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

/**
 * Результат указанного иннинга (ИД)
 * <br><br>
 * <i>Примечание*:</i><br>
 * <table>
 *  <tr>
 *    <th>Название рынка</th>
 *    <th>Метод</th>
 *  </tr>
 *  <tr>
 *    <td>1</td>
 *    <td>{@link #home(int) home(..)}</td>
 *  </tr>
 *  <tr>
 *    <td>X</td>
 *    <td>{@link #draw(int) draw(..)}</td>
 *  </tr>
 *  <tr>
 *    <td>2</td>
 *    <td>{@link #away(int) away(..)}</td>
 *  </tr>
 * </table>
 */
public final class Innings1To9Result implements Outcome {
    
    /**
     * Идентификатор класса
     */
    public static final long ID = 1480357450918281868L;
    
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
     * For home(3) the text is ...Innings1To9Result#home(3); group 1 gives home and group 2 gives
     * 3.
     */
    private static final Pattern REGEX = Pattern
            .compile("ru.brivaren.melbet.betcalculator.baseball.Innings1To9Result#([^.]+)\\(([^)]+)\\)");
    
    /**
     * The template's argument order, result then inning, matches the regex groups and the
     * arguments passed in toString.
     */
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.Innings1To9Result#%s(%s)";
    
    private final Rn rn;
    
    /**
     * Stored as given; the constructor and the factories do not enforce the range of 1 to 9
     * described on the getter.
     */
    private final int inning;
    
    private Innings1To9Result(Rn rn, int inning) {
        super();
        this.rn = rn;
        this.inning = inning;
    }
    
    @Override
    public String getSport() {
        return "baseball";
    }
    
    public Rn getRn() {
        return rn;
    }
    
    /**
     * Номер указанного иннинга(с 1 по 9)
     */
    public int getInning() {
        return inning;
    }
    
    @Override
    public String toString() {
        return String.format(PATTERN, rn, inning);
    }
    
    public static Innings1To9Result fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            Rn rn = Rn.valueOf(matcher.group(1));
            // Integer.valueOf accepts a leading sign, so home(-1) parses, while home(3.0) throws
            // NumberFormatException rather than OutcomeDeserializationException.
            int inning = Integer.valueOf(matcher.group(2));
            return new Innings1To9Result(rn, inning);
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
        // The enum codec comes before the int codec, and fromLong builds its list in the same
        // order; if only one side changed, each field would be decoded from the other's bits.
        long val = new CompositeParamCodec(new ParamCodec[] {
                new EnumParamCodec<>(Rn.class).setValue(rn),
                new IntParamCodec().setValue(inning)
        }).getOrderValue();
        // clear the two top bits and mark the value with the top bit
        val &= 0x3fffffffffffffffL;
        // With the top bit set, every value returned here is negative as a signed long; fromLong
        // masks off this bit and the one below it before decoding.
        val |= 0x8000000000000000L;
        return val;
        
    }
    
    public static Innings1To9Result fromLong(long val) {
        EnumParamCodec<Rn> rn = new EnumParamCodec<>(Rn.class);
        IntParamCodec inning = new IntParamCodec();
        // setOrderValue fills both codecs created above from the masked value, and they are read
        // back in constructor order.
        new CompositeParamCodec(new ParamCodec[] {
                rn,
                inning
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new Innings1To9Result(
                rn.getValue(),
                inning.getValue()
        );
        
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Innings1To9Result))
            return false;
        Innings1To9Result other = (Innings1To9Result) o;
        // Both the outcome and the inning must match, so home(1) and home(2) are not equal.
        return true
                && other.rn == rn
                && other.inning == inning
        ;
    }
    
    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal results share a hash.
        return Objects.hash(rn, inning);
    }
    
    /**
     * Создает исход "1".
     */
    public static Innings1To9Result home(int inning) {
        return new Innings1To9Result(Rn.home, inning);
    }
    
    /**
     * Создает исход "X".
     */
    public static Innings1To9Result draw(int inning) {
        return new Innings1To9Result(Rn.draw, inning);
    }
    
    /**
     * Создает исход "2".
     */
    public static Innings1To9Result away(int inning) {
        return new Innings1To9Result(Rn.away, inning);
    }
    
}
