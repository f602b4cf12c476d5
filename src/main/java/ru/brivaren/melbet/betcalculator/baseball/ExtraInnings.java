/*
 * Represents a yes/no outcome that carries a single boolean. It converts that value to and from
 * two forms: a text form built from a fixed template and parsed back with a matching regular
 * expression, and a long packed through a one-element codec list with its top bit set. Instances
 * are immutable. They are created through the on factory or the two parsers, and all of these go
 * through the private constructor.
 */
package ru.brivaren.melbet.betcalculator.baseball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.BitParamCodec;
import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

/**
 * getSport and getOutcomeId return the same constants for every instance, so only the on field
 * tells two instances apart.
 */
public final class ExtraInnings implements Outcome {
    
    /**
     * Идентификатор класса
     */
    public static final long ID = -8871735657521920618L;
    
    /**
     * matches() must cover the whole string, and the group captures everything inside the
     * parentheses up to the first ')'.
     */
    private static final Pattern REGEX = Pattern
            .compile("ru.brivaren.melbet.betcalculator.baseball.ExtraInnings#on\\(([^)]+)\\)");
    
    /**
     * Must stay in step with REGEX so that fromString accepts what toString produces; for example,
     * on(true) prints as ...ExtraInnings#on(true).
     */
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.ExtraInnings#on(%s)";
    
    private final boolean on;
    
    private ExtraInnings(boolean on) {
        super();
        this.on = on;
    }
    
    @Override
    public String getSport() {
        return "baseball";
    }
    
    /**
     * Будет ли овертайм?
     */
    public boolean getOn() {
        return on;
    }
    
    @Override
    public String toString() {
        return String.format(PATTERN, on);
    }
    
    public static ExtraInnings fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Boolean.valueOf yields true only for "true" in any letter case, so a matching string
            // such as on(yes) decodes to false instead of failing.
            boolean on = Boolean.valueOf(matcher.group(1));
            return new ExtraInnings(on);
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
                new BitParamCodec().setValue(on)
        }).getOrderValue();
        // clear the two top bits and mark the value with the top bit
        val &= 0x3fffffffffffffffL;
        // fromLong clears these same two bits before decoding, so the marker never reaches the
        // codec; a round trip holds only when the codec payload fits in the low 62 bits.
        val |= 0x8000000000000000L;
        return val;
        
    }
    
    public static ExtraInnings fromLong(long val) {
        BitParamCodec on = new BitParamCodec();
        // setOrderValue fills the BitParamCodec created above, which is then read back; this codec
        // list must match the one built in toLong.
        new CompositeParamCodec(new ParamCodec[] {
                on
        }).setOrderValue(val & 0x3fffffffffffffffL);
        return new ExtraInnings(
                on.getValue()
        );
        
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof ExtraInnings))
            return false;
        ExtraInnings other = (ExtraInnings) o;
        return true
                && other.on == on
        ;
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(on);
    }
    
    /**
     * Создает исход "Будет ли овертайм?".
     */
    public static ExtraInnings on(boolean on) {
        return new ExtraInnings(on);
    }
    
}
