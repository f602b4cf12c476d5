/*
 * Enumerates sports, each holding a display label that toString returns instead of the constant
 * name.
 */
package ru.brivaren.melbet.betcalculator.enums;

/**
 * Перечисление видов спорта.
 */
public enum KindOfSport {
    FOOTBALL("Football"),
    TENNIS("Tennis"),
    BASKETBALL("Basketball"),
    VOLLEYBALL("Volleyball"),
    BASEBALL("Baseball"),
    ICEHOCKEY("Ice hockey");

    private final String name;

    KindOfSport(String name) {
        this.name = name;
    }

    /**
     * For example, ICEHOCKEY prints as "Ice hockey", with a space.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
