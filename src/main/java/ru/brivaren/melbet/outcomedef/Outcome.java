/*
 * Each method throws UnsupportedOperationException naming the class unless an implementation
 * overrides it, so getSport, getOutcomeId and toLong work only on outcomes that provide them.
 */
package ru.brivaren.melbet.outcomedef;

/**
 * Исход ставки. Outcome classes from another version have a text form only and keep these
 * defaults.
 */
public interface Outcome {

    default String getSport() {
        throw new UnsupportedOperationException(getClass().getName() + " has no sport");
    }

    default long getOutcomeId() {
        throw new UnsupportedOperationException(getClass().getName() + " has no outcome id");
    }

    default long toLong() {
        throw new UnsupportedOperationException(getClass().getName() + " has no long form");
    }
}
