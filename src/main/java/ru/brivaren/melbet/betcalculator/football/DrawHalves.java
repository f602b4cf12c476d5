/*
 * Represents a yes/no bet on draws across match halves, either in at least one half or in both,
 * with a fixed text form for storage. Values are built by choosing the kind through atLeastOneHalf
 * or inBothHalves and then calling on, or by fromString, which parses the text that toString
 * produces. Both equals and hashCode use the kind and the flag.
 */
package ru.brivaren.melbet.betcalculator.football;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class DrawHalves
        implements Outcome
{
    /**
     * Group 1 is the enum constant name, read up to the first dot, and group 2 is the text inside
     * on(...).
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.DrawHalves#([^.]+).on\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.DrawHalves#%s.on(%s)";
    
    public static enum Halves
    {
        /**
         * Ничья хотя бы в одном тайме.
         */
        atLeastOneHalf,
        
        /**
         * Ничья в обоих таймах.
         */
        inBothHalves;
    }
    
    private final Halves halves;
    private final boolean on;
    
    private DrawHalves(final Halves halves, final boolean on)
    {
        this.halves = halves;
        this.on = on;
    }

    /**
     * Тип события: ничья в одном из периодов/ничья в обоих периодах. 
     */
    public Halves getHalves()
    {
        return halves;
    }

    /**
     * Итог пари: «да» или «нет».
     */
    public boolean getOn()
    {
        return on;
    }

    @Override
    public String toString()
    {
        // The enum prints as its constant name and the flag as true or false, for example
        // ...DrawHalves#inBothHalves.on(true).
        return String.format(PATTERN, halves, on);
    }
    
    public static DrawHalves fromString(final String str)
    {
        final Matcher m = REGEX.matcher(str);
        if (m.matches())
        {
            // An unknown constant name throws IllegalArgumentException from valueOf rather than
            // OutcomeDeserializationException.
            final Halves halves = Halves.valueOf(m.group(1));
            // Boolean.valueOf gives true only for "true" in any letter case, so on(yes) parses as
            // false instead of failing.
            final boolean on = Boolean.valueOf(m.group(2));
            return new DrawHalves(halves, on);
        }
        else
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
    }
    
    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
            return true;
        else if (!(o instanceof DrawHalves))
            return false;
        final DrawHalves obj = (DrawHalves)o;
        // Enum constants are singletons, so == compares them correctly.
        return ((obj.halves == this.halves) && (obj.on == this.on));
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hash(this.halves, this.on);
    }

    public static Builder1 atLeastOneHalf()
    {
        return new Builder1(Halves.atLeastOneHalf);
    }
    
    public static Builder1 inBothHalves()
    {
        return new Builder1(Halves.inBothHalves);
    }
    
    /**
     * Remembers the chosen kind until on supplies the yes/no flag.
     */
    public static class Builder1
    {
        private final Halves halves;
        
        private Builder1(final Halves halves)
        {
            this.halves = halves;
        }
        
        public DrawHalves on(final boolean on)
        {
            return new DrawHalves(this.halves, on);
        }
    }
}
