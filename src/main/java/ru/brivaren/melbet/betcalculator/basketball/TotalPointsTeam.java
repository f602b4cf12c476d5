/*
 * Models a basketball bet outcome on one team's points total: which team, whether the bet is
 * under, over or exactly a given figure, and that figure. Instances come from first() or second(),
 * which return a Builder1 holding the team, and its under, over or exact call fixes the mode and
 * number. toString writes the three values into a text form that fromString parses back. Because
 * equals and hashCode use all three fields, that round trip yields an equal object.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

/**
 * Team total.
 */
public final class TotalPointsTeam implements Outcome {

    /**
     * Pattern for fromString().
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam#([^.]+).([^.]+)\\(([^)]+)\\)");

    /**
     * Pattern for toString().
     */
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam#%s.%s(%s)";
    private final Team team;
    private final Mode mode;
    private final double goals;

    /**
     * Enum ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam.Team
     */
    public enum Team {
        first,
        second
    }

    /**
     * Enum ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam.Mode
     */
    public enum Mode {
        under,
        over,
        exact
    }

    /**
     * Private, so the only ways in are the static builders and fromString; no value is checked,
     * and any double is accepted.
     */
    private TotalPointsTeam(Team team, Mode mode, double goals) {
        this.team = team;
        this.mode = mode;
        this.goals = goals;
    }

    /**
     *
     * @return Team
     */
    public Team getTeam() {
        return team;
    }

    /**
     *
     * @return Mode
     */
    public Mode getMode() {
        return mode;
    }

    /**
     *
     * @return double
     */
    public double getGoals() {
        return goals;
    }

    @Override
    public String toString() {
        // Enum constants print by name and the double by its default text, so first().over(100.5)
        // gives "...TotalPointsTeam#first.over(100.5)", the shape REGEX parses.
        return String.format(PATTERN, team, mode, goals);
    }

    /**
     * Creating instance from string.
     *
     * @param s string
     * @return ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam instance
     */
    public static TotalPointsTeam fromString(String s) {
        // matches() requires the whole string to fit the pattern, not only a part of it.
        Matcher matcher = REGEX.matcher(s);
        if (matcher.matches()) {
            // A group that fits the pattern but names no constant, such as "third", makes valueOf
            // throw IllegalArgumentException instead of OutcomeDeserializationException; likewise
            // Double.valueOf throws NumberFormatException on a non-numeric third group.
            Team team = Team.valueOf(matcher.group(1));
            Mode mode = Mode.valueOf(matcher.group(2));
            double goals = Double.valueOf(matcher.group(3));
            return new TotalPointsTeam(team, mode, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", s, REGEX.pattern()));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof TotalPointsTeam) {
            TotalPointsTeam other = (TotalPointsTeam)obj;
            // Enum constants are single instances, so == compares them directly; the doubles are
            // compared with primitive ==.
            return other.team == team &&
                other.mode == mode &&
                other.goals == goals;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(team, mode, goals);
    }

    /**
     * Builder with filled 1 elements.
     */
    public static class Builder1 {
        /**
         * Team fixed by first() or second(); each mode method creates a new outcome and leaves the
         * builder unchanged, so one builder can produce several outcomes.
         */
        private final Team team;

        private Builder1(Team team) {
            this.team = team;
        }

        /**
         * Constructor.
         * @param goals double
         * @return ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam instance
         */
        public TotalPointsTeam under(double goals) {
            Mode mode = Mode.under;
            return new TotalPointsTeam(team, mode, goals);
        }

        /**
         * Constructor.
         * @param goals double
         * @return ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam instance
         */
        public TotalPointsTeam over(double goals) {
            Mode mode = Mode.over;
            return new TotalPointsTeam(team, mode, goals);
        }

        /**
         * Constructor.
         * @param goals double
         * @return ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam instance
         */
        public TotalPointsTeam exact(double goals) {
            Mode mode = Mode.exact;
            return new TotalPointsTeam(team, mode, goals);
        }
    }

    /**
     * Static builder.
     * @return ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam.Builder1 instance
     */
    public static Builder1 first() {
        Team team = Team.first;
        return new Builder1(team);
    }

    /**
     * Static builder.
     * @return ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam.Builder1 instance
     */
    public static Builder1 second() {
        Team team = Team.second;
        return new Builder1(team);
    }
}
