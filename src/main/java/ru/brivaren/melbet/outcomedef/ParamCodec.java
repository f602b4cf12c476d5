/*
 * Implementations hold the value themselves: setOrderValue overwrites it, and getOrderValue reads
 * it back within getBitCount bits.
 */
package ru.brivaren.melbet.outcomedef;

/**
 * Codes a parameter of type T as an order value of a fixed bit count: values sort as the order
 * values do.
 */
public interface ParamCodec<T> {

    int getBitCount();

    long getOrderValue();

    void setOrderValue(long orderValue);
}
