package ru.brivaren.melbet.betcalculator.enums;

/**
 * Константы, используемые для представления результата каждого плеча ставки.
 */
public enum OutcomeStatus {
    /**
     * Результат не определён.
     */
    UNDEFINED("Не определён"),
    /**
     * Проигрышный результат.
     */
    LOST("Проигрыш"),
    /**
     * Выигрышный результат.
     */
    WON("Выигрыш"),
    /**
     * Возврат ставки.
     */
    MONEYBACK("Возврат"),
    /**
     * Отмена ставки.
     */
    CANCELED("Отмена");

    private final String name;

    OutcomeStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns the Russian label rather than the constant name. valueOf(toString()) therefore
        // fails, so use name() for parsing or storage.
        return this.name;
    }
}
