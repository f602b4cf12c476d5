/*
 * Immutable pair of an OverviewType and an optional number, such as a handicap or total line,
 * returned by the classify methods. The constructor is private and the class final, so instances
 * come only from the protected factories, which code in this package can reach.
 */
package ru.brivaren.melbet.betcalculator.calc;

import ru.brivaren.melbet.betcalculator.enums.OverviewType;

/**
 * Обьединяет тип и результат отображения
 */
public final class OverviewTypeResult {
    private final OverviewType type;
    /**
     * May be null, as with ofNO or the HDA from classifying a full-time result.
     */
    private final Double result;

    private OverviewTypeResult(OverviewType type, Double result) {
        this.type = type;
        this.result = result;
    }

    public OverviewType getType() {
        return type;
    }

    public Double getResult() {
        return result;
    }

    protected static OverviewTypeResult ofNO() {
        return of(OverviewType.NO, null);
    }

    protected static OverviewTypeResult ofHDA(Double result) {
        return of(OverviewType.HDA, result);
    }

    protected static OverviewTypeResult ofHH(Double result) {
        return of(OverviewType.HH, result);
    }

    protected static OverviewTypeResult ofHA(Double result) {
        return of(OverviewType.HA, result);
    }

    protected static OverviewTypeResult ofTO(Double result) {
        return of(OverviewType.TO, result);
    }

    protected static OverviewTypeResult ofTU(Double result) {
        return of(OverviewType.TU, result);
    }

    protected static OverviewTypeResult of(OverviewType type, Double result) {
        return new OverviewTypeResult(type, result);
    }
}
