/*
 * Kinds of outcome; the tests expect getOutcomeType to give RESULT or DOUBLECHANCE.
 */
package ru.brivaren.melbet.betcalculator.enums;

/**
 * Тип исхода. OldOutcomeCalculator picks the first declared type whose regex matches, so the
 * order matters.
 */
public enum OutcomeType {
    RESULT,
    DOUBLECHANCE,
    LEG,
    TOTAL,
    OTHER
}
