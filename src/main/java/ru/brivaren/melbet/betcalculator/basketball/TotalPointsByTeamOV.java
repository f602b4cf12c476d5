/*
 * Describes a bet outcome on whether one team's points in the first or second half are odd or
 * even, held as an immutable triple of half, team number and parity. Values are built by first()
 * or second(), then team(t), then odd() or even(), or parsed by fromString; the constructor is
 * private. toString writes the text form that fromString reads, and equals and hashCode use all
 * three fields, so a round trip yields an equal value.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class TotalPointsByTeamOV implements Outcome {
    /**
     * Group 1 is the half name, group 2 the team inside team(...), and group 3 the parity; the
     * half and parity groups cannot contain a period.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeamOV#([^.]+).team\\(([^)]+)\\).([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeamOV#%s.team(%s).%s";
    private final Halves halves;
    private final int team;
    private final Parity parity;

    private TotalPointsByTeamOV(Halves halves, int team, Parity parity) {
        this.halves = halves;
        this.team = team;
        this.parity = parity;
    }


    public Halves getHalves() {
        return halves;
    }

    public int getTeam() {
        return team;
    }

    public Parity getParity() {
        return parity;
    }

    @Override
    public String toString() {
        // For the second half, team 2 and even this yields
        // ...TotalPointsByTeamOV#second.team(2).even, using the enum constant names that valueOf
        // reads back.
        return String.format(PATTERN, halves, team, parity);
    }

    public static TotalPointsByTeamOV fromString(String param) {
        final Matcher matcher = REGEX.matcher(param);
        // Only a non-matching string raises OutcomeDeserializationException; a half or parity that
        // is not an exact, case-sensitive constant name, or a non-numeric team, fails inside
        // valueOf instead.
        if (matcher.matches()) {
            final Halves halves = ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeamOV.Halves.valueOf(matcher.group(1));
            final int team = Integer.valueOf(matcher.group(2));
            final Parity parity = Parity.valueOf(matcher.group(3));
            return new TotalPointsByTeamOV(halves,team,parity);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", param, REGEX.pattern()));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof  TotalPointsByTeamOV)) {
            return false;
        } else {
            final TotalPointsByTeamOV other = (TotalPointsByTeamOV)obj;
            return other.halves == this.halves&&
                    other.team == this.team &&
                    other.parity == this.parity;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(halves, team, parity);
    }

    /**
     * first() and second() choose the half and return Builder1, whose team step leads to Builder2,
     * which then fixes the parity.
     */
    public static Builder1 first() {
        final Halves halves = Halves.first;
        return new Builder1(halves);
    }

    public static Builder1 second() {
        final Halves halves = Halves.second;
        return new Builder1(halves);
    }

    public enum Halves {
        first, second
    }

    public enum Parity {
        odd, even
    }

    public static class Builder1 {
        private final Halves halves;

        private Builder1(Halves halves) {
            this.halves = halves;
        }

        public Builder2 team(int team) {
            return new Builder2(halves, team);
        }
    }

    public static class Builder2 {
        private final Halves halves;
        private final int team;

        private Builder2(Halves halves, int team) {
            this.halves = halves;
            this.team = team;
        }

        public TotalPointsByTeamOV odd() {
            final Parity parity = Parity.odd;
            return new TotalPointsByTeamOV(halves,team, parity);
        }

        public TotalPointsByTeamOV even() {
            final Parity parity = Parity.even;
            return new TotalPointsByTeamOV(halves,team,parity);
        }
    }
}
