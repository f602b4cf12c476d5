/*
 * Represents a bet outcome described by a team choice (first, second or draw), an under/over mode
 * and three boolean flags, with a fixed text form for storage. The builder chain fixes the order:
 * first(), second() or draw(), then teamToDraw, then under() or over(), then zero, then on. Each
 * step returns a new immutable holder carrying one more value, and only the last step creates a
 * DrawTotal. fromString parses the five values from the text toString writes, and equals and
 * hashCode cover all five fields.
 */
package ru.brivaren.melbet.betcalculator.football;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class DrawTotal
        implements Outcome
{
    /**
     * Five groups in order: team name, teamToDraw flag, mode name, zero flag and on flag. Names
     * are read up to a dot, and flags up to the closing parenthesis.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.DrawTotal#([^.]+).teamToDraw\\(([^)]+)\\).([^.]+).zero\\(([^)]+)\\).on\\(([^)]+)\\)");
    /**
     * Placeholders follow the same order as the groups in REGEX, so toString and fromString must
     * change together.
     */
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.DrawTotal#%s.teamToDraw(%s).%s.zero(%s).on(%s)";
    
    public static enum Team
    {
        first,
        second,
        draw;
    }
    
    public static enum Mode
    {
        under,
        over;
    }
    
    private final Team team;
    private final boolean teamToDraw;
    private final Mode mode;
    private final boolean zero;
    private final boolean on;
    
    private DrawTotal(final Team team, final boolean teamToDraw, final Mode mode, final boolean zero, final boolean on)
    {
        this.team = team;
        this.teamToDraw = teamToDraw;
        this.mode = mode;
        this.zero = zero;
        this.on = on;
    }

    public Team getTeam()
    {
        return team;
    }

    /**
     * Праметр Team.<X> имеет значение true/false. 
     */
    public boolean getTeamToDraw()
    {
        return teamToDraw;
    }

    /**
     * Режим: менее/более.
     */
    public Mode getMode()
    {
        return mode;
    }

    /**
     * Параметр zero имеет значение true/false.
     */
    public boolean getZero()
    {
        return zero;
    }

    /**
     * параметр on имеет значение true/false.
     */
    public boolean getOn()
    {
        return on;
    }

    @Override
    public String toString()
    {
        // For draw(), teamToDraw(false), over(), zero(true), on(true) this writes
        // ...DrawTotal#draw.teamToDraw(false).over.zero(true).on(true).
        return String.format(PATTERN, team, teamToDraw, mode, zero, on);
    }
    
    public static DrawTotal fromString(final String str)
    {
        final Matcher m = REGEX.matcher(str);
        if (m.matches())
        {
            // Team.valueOf and Mode.valueOf throw IllegalArgumentException on an unknown name, and
            // it escapes as is rather than as OutcomeDeserializationException.
            final Team team = Team.valueOf(m.group(1));
            // Each flag is true only for the text true in any letter case; any other text inside
            // the parentheses, such as 1, becomes false.
            final boolean teamToDraw = Boolean.valueOf(m.group(2));
            final Mode mode = Mode.valueOf(m.group(3));
            final boolean zero = Boolean.valueOf(m.group(4));
            final boolean on = Boolean.valueOf(m.group(5));
            return new DrawTotal(team, teamToDraw, mode, zero, on);
        }
        else
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
    }
    
    @Override
    public boolean equals(final Object o)
    {
        if (o == this)
            return true;
        else if (!(o instanceof DrawTotal))
            return false;
        final DrawTotal obj = (DrawTotal)o;
        // All five fields take part, matching the fields hashed below, so equal outcomes share a
        // hash code.
        return ((obj.team == this.team) && (obj.teamToDraw == this.teamToDraw) && (obj.mode == this.mode) && (obj.zero == this.zero) && (obj.on == this.on));
    }
    
    @Override
    public int hashCode()
    {
        return Objects.hash(this.team, this.teamToDraw, this.mode, this.zero, this.on);
    }

    public static Builder1 first()
    {
        return new Builder1(Team.first);
    }
    
    public static Builder1 second()
    {
        return new Builder1(Team.second);
    }
    
    public static Builder1 draw()
    {
        return new Builder1(Team.draw);
    }
    
    /**
     * Step one of the chain: holds the team and accepts only teamToDraw next.
     */
    public static class Builder1
    {
        private final Team team;
        
        private Builder1(final Team team)
        {
            this.team = team;
        }
        
        public Builder2 teamToDraw(final boolean teamToDraw)
        {
            return new Builder2(this.team, teamToDraw);
        }
    }
    
    /**
     * Step two: the mode is chosen by calling under or over rather than by passing a value.
     */
    public static class Builder2
    {
        private final Team team;
        private final boolean teamToDraw;
        
        private Builder2(final Team team, final boolean teamToDraw)
        {
            this.team = team;
            this.teamToDraw = teamToDraw;
        }
        
        public Builder3 under()
        {
            return new Builder3(this.team, this.teamToDraw, Mode.under);
        }
        
        public Builder3 over()
        {
            return new Builder3(this.team, this.teamToDraw, Mode.over);
        }
    }
    
    /**
     * Step three: holds team, flag and mode while waiting for the zero flag.
     */
    public static class Builder3
    {
        private final Team team;
        private final boolean teamToDraw;
        private final Mode mode;
        
        private Builder3(final Team team, final boolean teamToDraw, final Mode mode)
        {
            this.team = team;
            this.teamToDraw = teamToDraw;
            this.mode = mode;
        }
        
        public Builder4 zero(final boolean zero)
        {
            return new Builder4(this.team, this.teamToDraw, this.mode, zero);
        }
    }
    
    /**
     * Last step: on completes the outcome with all five values.
     */
    public static class Builder4
    {
        private final Team team;
        private final boolean teamToDraw;
        private final Mode mode;
        private final boolean zero;
        
        private Builder4(final Team team, final boolean teamToDraw, final Mode mode, final boolean zero)
        {
            this.team = team;
            this.teamToDraw = teamToDraw;
            this.mode = mode;
            this.zero = zero;
        }
        
        public DrawTotal on(final boolean on)
        {
            return new DrawTotal(this.team, this.teamToDraw, this.mode, this.zero, on);
        }
    }
}
