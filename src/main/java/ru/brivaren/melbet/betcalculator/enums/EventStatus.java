/*
 * Enumerates event states, each holding a Russian display label that toString returns instead of
 * the constant name.
 */
package ru.brivaren.melbet.betcalculator.enums;

public enum EventStatus {
    UNDEFINED("N/A"),
    PLANNED("Прематч"),
    LIVE("Лайв"),
    COMPLETE("Завершено"),
    CANCELED("Отмена");
    private final String name;

    EventStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
