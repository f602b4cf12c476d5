/*
 * Shifts an int by 32768 into 0 to 65535, so -32768 maps to 0, -1 to 32767 and 32767 to 65535,
 * keeping order; SemiIntParamCodec shares the static helpers.
 */
package ru.brivaren.melbet.outcomedef;

/**
 * An int from -32768 to 32767 in 16 bits, offset so that the order values keep the ints' order.
 */
public final class IntParamCodec implements ParamCodec<Integer> {

    static final int BITS = 16;
    static final int OFFSET = 1 << (BITS - 1);

    private int value;

    public IntParamCodec setValue(int value) {
        // The range check runs before the assignment, so an out-of-range value throws and leaves
        // the old value in place.
        toOrderValue(value);
        this.value = value;
        return this;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int getBitCount() {
        return BITS;
    }

    @Override
    public long getOrderValue() {
        return toOrderValue(value);
    }

    @Override
    public void setOrderValue(long orderValue) {
        value = fromOrderValue(orderValue);
    }

    static long toOrderValue(long value) {
        // Takes a long, so a wider value from a caller is range-checked as it is rather than first
        // wrapped to an int.
        if (value < -OFFSET || value >= OFFSET)
            throw new IllegalArgumentException(value + " does not fit in " + BITS + " bits.");
        return value + OFFSET;
    }

    static int fromOrderValue(long orderValue) {
        if (orderValue < 0 || orderValue >= 2 * OFFSET)
            throw new IllegalArgumentException(orderValue + " does not fit in " + BITS + " bits.");
        return (int) orderValue - OFFSET;
    }
}
