/*
 * Represents a tennis outcome on one player's games total: which player (first or second), under
 * or over, and the line value, with a text form that toString writes and fromString reads back.
 * Callers build values in two steps: first() or second() picks the player, and the returned
 * Builder1 picks the mode and line, as in first().over(10.5). That value prints as
 * "...TeamRotalGames#first.over(10.5)" and parses back to an equal instance. equals and hashCode
 * both cover all three fields.
 */
package ru.brivaren.melbet.betcalculator.tennis;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class TeamRotalGames implements Outcome {
    private static final Pattern REGEX =
            Pattern.compile("ru.brivaren.melbet.betcalculator.tennis.TeamRotalGames#" +
                    "([^.]+).([^.]+)\\(([^)]+)\\)");

    private static final String PATTERN =
            "ru.brivaren.melbet.betcalculator.tennis.TeamRotalGames#%s.%s(%s)";

    private final Team team;
    private final Mode mode;
    private final double goals;

    private TeamRotalGames(Team team, Mode mode, double goals) {
        this.team = team;
        this.mode = mode;
        this.goals = goals;
    }

    public Team getTeam() {
        return team;
    }

    public Mode getMode() {
        return mode;
    }

    public double getGoals() {
        return goals;
    }

    @Override
    public String toString() {
        return String.format(PATTERN,
                team,
                mode,
                goals
        );
    }

    public static TeamRotalGames fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Names must match the enum constants exactly, case included, so "First" or "OVER"
            // fails in valueOf with IllegalArgumentException instead of the deserialization
            // exception below.
            Team team = Team.valueOf(matcher.group(1));
            Mode mode = Mode.valueOf(matcher.group(2));
            double goals = Double.valueOf(matcher.group(3));
            return new TeamRotalGames(team, mode, goals);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TeamRotalGames)) return false;
        TeamRotalGames other = (TeamRotalGames) o;

        return other.team == team && other.mode == mode && other.goals == goals;
    }

    @Override
    public int hashCode() {
        return Objects.hash(team, mode, goals);
    }

    public static Builder1 first() {
        Team team = Team.first;
        return new Builder1(team);
    }

    public static Builder1 second() {
        Team team = Team.second;
        return new Builder1(team);
    }

    public enum Team {
        first,
        second
    }

    public enum Mode {
        under,
        over
    }

    /**
     * Holds the chosen player until under or over supplies the mode and line, so the builder path
     * never yields a value with a field missing.
     */
    public static class Builder1 {
        private final Team team;

        private Builder1(Team team) {
            this.team = team;
        }

        public TeamRotalGames under(double goals) {
            Mode mode = Mode.under;
            return new TeamRotalGames(team, mode, goals);
        }

        public TeamRotalGames over(double goals) {
            Mode mode = Mode.over;
            return new TeamRotalGames(team, mode, goals);
        }
    }
}
