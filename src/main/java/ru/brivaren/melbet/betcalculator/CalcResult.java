/*
 * Enumerates four result values: LOST, WON, RETURN and NA.
 */
package ru.brivaren.melbet.betcalculator;

public enum CalcResult {
    LOST, WON, RETURN, NA
}
