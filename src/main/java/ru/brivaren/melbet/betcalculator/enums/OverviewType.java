/*
 * classify returns one of these together with a line, which is null for HDA.
 */
package ru.brivaren.melbet.betcalculator.enums;

/**
 * Вид исхода в обзоре: NO - не показывается, HDA - 1X2, HH / HA - фора хозяев / гостей,
 * TO / TU - тотал больше / меньше.
 */
public enum OverviewType {
    NO,
    HDA,
    HH,
    HA,
    TO,
    TU
}
