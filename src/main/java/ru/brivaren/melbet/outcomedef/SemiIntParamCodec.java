/*
 * Doubles the value into a count of halves and reuses IntParamCodec's offset coding, so it covers
 * -16384 to 16383.5.
 */
package ru.brivaren.melbet.outcomedef;

/**
 * A double in steps of 0.5, such as 2.5 or -1.5: twice the value, coded as IntParamCodec codes an
 * int.
 */
public final class SemiIntParamCodec implements ParamCodec<Double> {

    private double value;

    public SemiIntParamCodec setValue(double value) {
        // Twice a value on a 0.5 step is a whole number; any difference from rint means it is off
        // the step, and NaN also fails here.
        if (value * 2 != Math.rint(value * 2))
            throw new IllegalArgumentException(value + " is not a multiple of 0.5.");
        IntParamCodec.toOrderValue((long) (value * 2));
        this.value = value;
        return this;
    }

    public double getValue() {
        return value;
    }

    @Override
    public int getBitCount() {
        return IntParamCodec.BITS;
    }

    @Override
    public long getOrderValue() {
        return IntParamCodec.toOrderValue((long) (value * 2));
    }

    @Override
    public void setOrderValue(long orderValue) {
        // Example: order value 32773 gives 5 halves, which is 2.5.
        value = IntParamCodec.fromOrderValue(orderValue) / 2.0;
    }
}
