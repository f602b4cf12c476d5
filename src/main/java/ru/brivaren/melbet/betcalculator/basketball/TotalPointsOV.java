/*
 * Describes a bet outcome on whether the total points of the first or second half are odd or even,
 * as an immutable pair of half and parity. It has no team field, so the chain is shorter: first()
 * or second() returns Builder1, whose odd() or even() finishes the value. toString and fromString
 * share one text form, and equals and hashCode compare both fields, so a parsed value equals the
 * one that was written.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;

public final class TotalPointsOV implements Outcome {
    /**
     * Group 1 holds the half and group 2 the parity; neither group may contain a period.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsOV#([^.]+).([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.TotalPointsOV#%s.%s";
    private final Halves halves;
    private final Parity parity;

    private TotalPointsOV(Halves halves, Parity parity) {
        this.halves = halves;
        this.parity = parity;
    }

    public Halves getHalves() {
        return halves;
    }

    public Parity getParity() {
        return parity;
    }

    @Override
    public String toString() {
        // For the second half and odd this gives ...TotalPointsOV#second.odd, the enum constant
        // names being what valueOf expects.
        return String.format(PATTERN, halves, parity);
    }

    public static TotalPointsOV fromString(String param) {
        final Matcher matcher = REGEX.matcher(param);
        // A matched half or parity that is not an exact, case-sensitive constant name makes
        // valueOf throw IllegalArgumentException rather than OutcomeDeserializationException.
        if (matcher.matches()) {
            final Halves halves = ru.brivaren.melbet.betcalculator.basketball.TotalPointsOV.Halves.valueOf(matcher.group(1));
            final Parity parity = Parity.valueOf(matcher.group(2));
            return new TotalPointsOV(halves,parity);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", param, REGEX.pattern()));
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof  TotalPointsOV)) {
            return false;
        } else {
            final TotalPointsOV other = (TotalPointsOV)obj;
            return other.halves == this.halves&&
                    other.parity == this.parity;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(halves, parity);
    }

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

    /**
     * Holds the chosen half until odd() or even() supplies the parity and builds the outcome.
     */
    public static class Builder1 {
        private final Halves halves;

        private Builder1(Halves halves) {
            this.halves = halves;
        }

        public TotalPointsOV odd() {
            final Parity parity = Parity.odd;
            return new TotalPointsOV(halves, parity);
        }

        public TotalPointsOV even() {
            final Parity parity = Parity.even;
            return new TotalPointsOV(halves,parity);
        }
    }
}
