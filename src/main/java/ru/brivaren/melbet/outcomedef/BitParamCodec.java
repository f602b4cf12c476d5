/*
 * Holds one boolean as order value 0 or 1, so false sorts before true; setValue returns the codec
 * for chaining.
 */
package ru.brivaren.melbet.outcomedef;

/**
 * A boolean in one bit.
 */
public final class BitParamCodec implements ParamCodec<Boolean> {

    private boolean value;

    public BitParamCodec setValue(boolean value) {
        this.value = value;
        return this;
    }

    public boolean getValue() {
        return value;
    }

    @Override
    public int getBitCount() {
        return 1;
    }

    @Override
    public long getOrderValue() {
        return value ? 1 : 0;
    }

    @Override
    public void setOrderValue(long orderValue) {
        // Only 0 and 1 are accepted, so a value from a wider field is rejected rather than cut
        // down to its low bit.
        if (orderValue != 0 && orderValue != 1)
            throw new IllegalArgumentException(orderValue + " is not a bit.");
        value = orderValue == 1;
    }
}
