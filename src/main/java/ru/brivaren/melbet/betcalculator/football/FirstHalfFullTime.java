/*
 * Represents a bet outcome that pairs a first-half result with a full-match result, each one of
 * home, draw or away, giving nine pairs in all, with a fixed text form for storage. The first
 * call, home, draw or away on the class, picks the first-half result. It returns a holder whose
 * own home, draw or away methods pick the match result and create the outcome. fromString parses
 * the two names from the text toString writes, and equals and hashCode compare both parts.
 */
package ru.brivaren.melbet.betcalculator.football;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class FirstHalfFullTime
        implements Outcome
{
    /**
     * Group 1 is the first-half name before the dot and group 2 is the match-result name after it;
     * neither group may contain a dot.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.FirstHalfFullTime#([^.]+).([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.FirstHalfFullTime#%s.%s";
    
    public static enum FirstGroup
    {
        /**
         * П1 - ставка на победу хозяев соревнования в первом тайме.
         */
        home,
        
        /**
         * X - ставка на ничью в первом тайме.
         */
        draw,
        
        /**
         * П2 - ставка на победу гостей соревнования в первом тайме.
         */
        away;
    }
    
    public static enum SecondGroup
    {
        /**
         * 1 - ставка на победу хозяев соревнования по итогам матча
         */
        home,
        
        /**
         * X - ставка на ничью по итогам матча
         */
        draw,
        
        /**
         * 2 - ставка на победу гостей соревнования по итогам матча
         */
        away;
    }
    
    private final FirstGroup firstGroup;
    private final SecondGroup secondGroup;
    
    private FirstHalfFullTime(final FirstGroup firstGroup, final SecondGroup secondGroup)
    {
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
    }

    /**
     * Ставка: победа хозяев/ничья/победа гостей в первом тайме.
     */
    public FirstGroup getFirstGroup()
    {
        return firstGroup;
    }

    /**
     * Ставка: победа хозяев/ничья/победа гостей по итогам матча.
     */
    public SecondGroup getSecondGroup()
    {
        return secondGroup;
    }
    
    @Override
    public String toString()
    {
        // For home().draw() this writes ...FirstHalfFullTime#home.draw, and fromString reads it
        // back as FirstGroup.home and SecondGroup.draw.
        return String.format(PATTERN, firstGroup, secondGroup);
    }
    
    public static FirstHalfFullTime fromString(final String str)
    {
        final Matcher m = REGEX.matcher(str);
        if (m.matches())
        {
            // The two groups go to separate enums that share constant names, so the same text maps
            // to a different type by its position. An unknown name throws IllegalArgumentException
            // from valueOf.
            final FirstGroup firstGroup = FirstGroup.valueOf(m.group(1));
            final SecondGroup secondGroup = SecondGroup.valueOf(m.group(2));
            return new FirstHalfFullTime(firstGroup, secondGroup);
        }
        else
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
    }
    
    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
            return true;
        else if (!(o instanceof FirstHalfFullTime))
            return false;
        final FirstHalfFullTime obj = (FirstHalfFullTime)o;
        // Enum constants are singletons, so == is a full comparison for both parts.
        return ((obj.firstGroup == this.firstGroup) && (obj.secondGroup == this.secondGroup));
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hash(this.firstGroup, this.secondGroup);
    }
    
    public static Builder1 home()
    {
        return new Builder1(FirstGroup.home);
    }
    
    public static Builder1 draw()
    {
        return new Builder1(FirstGroup.draw);
    }
    
    public static Builder1 away()
    {
        return new Builder1(FirstGroup.away);
    }
    
    /**
     * Holds the first-half choice, and its methods reuse the names home, draw and away for the
     * second part, so home().away() means a home first half and an away match result.
     */
    public static class Builder1
    {
        private final FirstGroup firstGroup;
        
        private Builder1(final FirstGroup firstGroup)
        {
            this.firstGroup = firstGroup;
        }
        
        public FirstHalfFullTime home()
        {
            return new FirstHalfFullTime(this.firstGroup, SecondGroup.home);
        }
        
        public FirstHalfFullTime draw()
        {
            return new FirstHalfFullTime(this.firstGroup, SecondGroup.draw);
        }
        
        public FirstHalfFullTime away()
        {
            return new FirstHalfFullTime(this.firstGroup, SecondGroup.away);
        }
    }
}
