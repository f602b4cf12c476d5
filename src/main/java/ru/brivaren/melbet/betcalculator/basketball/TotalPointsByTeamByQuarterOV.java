/*
 * Describes a bet outcome on whether one team's points in a given quarter are odd or even, held as
 * an immutable value of quarter number, team number and parity. Values come from the staged chain
 * quarter(q).team(t).odd() or even(), or from fromString, because the constructor is private.
 * toString writes the text form that fromString reads, and equals and hashCode compare all three
 * fields, so a round trip yields an equal value.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class TotalPointsByTeamByQuarterOV implements Outcome {
    /**
     * Captures quarter, team and parity as groups 1 to 3 for fromString; the quarter and team
     * groups take any text up to a closing parenthesis, so digits are checked only later by
     * Integer.valueOf.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeamByQuarterOV#quarter\\(([^)]+)\\).team\\(([^)]+)\\).([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeamByQuarterOV#quarter(%s).team(%s).%s";
    private final int quarter;
    private final int team;
    private final Parity parity;

    private TotalPointsByTeamByQuarterOV(int quarter, int team, Parity parity) {
        this.quarter = quarter;
        this.team = team;
        this.parity = parity;
    }


    public int getQuarter() {
        return quarter;
    }

    public int getTeam() {
        return team;
    }

    public Parity getParity() {
        return parity;
    }

    @Override
    public String toString() {
        // For quarter 2, team 1 and odd this gives
        // ...TotalPointsByTeamByQuarterOV#quarter(2).team(1).odd, since an enum formats as its
        // constant name, which Parity.valueOf reads back.
        return String.format(PATTERN, quarter, team, parity);
    }

    public static TotalPointsByTeamByQuarterOV fromString(String param) {
        final Matcher matcher = REGEX.matcher(param);
        // Only a non-matching string raises OutcomeDeserializationException; a matched group that
        // is not a number or not an exact Parity name fails with the exception thrown by
        // Integer.valueOf or Parity.valueOf instead.
        if (matcher.matches()) {
            final int quarter = Integer.valueOf(matcher.group(1));
            final int team = Integer.valueOf(matcher.group(2));
            final Parity parity = Parity.valueOf(matcher.group(3));
            return new TotalPointsByTeamByQuarterOV(quarter,team,parity);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", param, REGEX.pattern()));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof  TotalPointsByTeamByQuarterOV)) {
            return false;
        } else {
            final TotalPointsByTeamByQuarterOV other = (TotalPointsByTeamByQuarterOV)obj;
            return other.quarter == this.quarter&&
                    other.team == this.team &&
                    other.parity == this.parity;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(quarter, team, parity);
    }

    /**
     * Starts the chain; Builder1 fixes the quarter and Builder2 the team, so a value can only be
     * finished once all three fields are given.
     */
    public static Builder1 quarter(int quarter) {
        return new Builder1(quarter);
    }

    public enum Parity {
        odd, even
    }

    public static class Builder1 {
        private final int quarter;

        private Builder1(int quarter) {
            this.quarter = quarter;
        }

        public Builder2 team(int team) {
            return new Builder2(quarter, team);
        }
    }

    public static class Builder2 {
        private final int quarter;
        private final int team;

        private Builder2(int quarter, int team) {
            this.quarter = quarter;
            this.team = team;
        }

        public TotalPointsByTeamByQuarterOV odd() {
            final Parity parity = Parity.odd;
            return new TotalPointsByTeamByQuarterOV(quarter,team, parity);
        }

        public TotalPointsByTeamByQuarterOV even() {
            final Parity parity = Parity.even;
            return new TotalPointsByTeamByQuarterOV(quarter,team,parity);
        }
    }
}
