/*
 * Codes an enum value as its ordinal, so order values follow declaration order; a value must be
 * set by setValue or setOrderValue before getOrderValue reads it.
 */
package ru.brivaren.melbet.outcomedef;

/**
 * An enum constant as its ordinal, in the fewest bits that hold the enum's constants.
 */
public final class EnumParamCodec<E extends Enum<E>> implements ParamCodec<E> {

    private final E[] constants;
    private final int bitCount;
    private E value;

    public EnumParamCodec(Class<E> enumClass) {
        constants = enumClass.getEnumConstants();
        // Bits for the largest ordinal: 5 constants give ordinal 4, which has 29 leading zeros, so
        // 3 bits; 4 constants need 2, and a single constant needs 0.
        bitCount = 32 - Integer.numberOfLeadingZeros(constants.length - 1);
    }

    public EnumParamCodec<E> setValue(E value) {
        if (value == null)
            throw new IllegalArgumentException("No enum value.");
        this.value = value;
        return this;
    }

    public E getValue() {
        return value;
    }

    @Override
    public int getBitCount() {
        return bitCount;
    }

    @Override
    public long getOrderValue() {
        return value.ordinal();
    }

    @Override
    public void setOrderValue(long orderValue) {
        // Ordinals the width could hold but the enum lacks are rejected, such as 5 to 7 for five
        // constants.
        if (orderValue < 0 || orderValue >= constants.length)
            throw new IllegalArgumentException(orderValue + " is no ordinal of " + constants[0].getDeclaringClass().getName());
        value = constants[(int) orderValue];
    }
}
