/*
 * Represents a bet outcome holding two integer scores and converts it to and from a fixed text
 * form. Instances are created only by the two-step builder, first(a).second(b), or by fromString,
 * which parses the text that toString writes and passes the numbers back through the same builder.
 * Both equals and hashCode use the two scores, so a parsed value equals the one it was written
 * from.
 */
package ru.brivaren.melbet.betcalculator.football;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class CorrectScore
        implements Outcome
{
    /**
     * Captures the two values inside the parentheses; fromString uses matches, so the whole input
     * must fit, not just a part of it.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.CorrectScore#first\\(([^)]+)\\).second\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.CorrectScore#first(%s).second(%s)";
    
    private final int first;
    private final int second;
    
    private CorrectScore(final int first, final int second)
    {
        this.first = first;
        this.second = second;
    }

    public int getFirst()
    {
        return first;
    }

    public int getSecond()
    {
        return second;
    }

    @Override
    public String toString()
    {
        // For first 2 and second 1 this yields ...CorrectScore#first(2).second(1), which REGEX
        // reads back as the groups "2" and "1".
        return String.format(PATTERN, first, second);
    }
    
    public static CorrectScore fromString(final String str)
    {
        final Matcher m = REGEX.matcher(str);
        if (m.matches())
        {
            // The groups only exclude ')', so a non-numeric value such as "x" passes the regex,
            // and Integer.valueOf then throws NumberFormatException instead of
            // OutcomeDeserializationException.
            final int first = Integer.valueOf(m.group(1));
            final int second = Integer.valueOf(m.group(2));
            return CorrectScore.first(first).second(second);
        }
        else
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
    }
    
    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
            return true;
        else if (!(o instanceof CorrectScore))
            return false;
        final CorrectScore obj = (CorrectScore)o;
        return ((obj.first == this.first) && (obj.second == this.second));
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hash(this.first, this.second);
    }

    public static Builder1 first(final int team1Score)
    {
        return new Builder1(team1Score);
    }
    
    /**
     * Holds the first score until second supplies the other, so a CorrectScore cannot be built
     * from only one value.
     */
    public static class Builder1
    {
        private final int first;
        
        private Builder1(final int first)
        {
            this.first = first;
        }
        
        public CorrectScore second(final int team2Score)
        {
            return new CorrectScore(this.first, team2Score);
        }
    }
}
