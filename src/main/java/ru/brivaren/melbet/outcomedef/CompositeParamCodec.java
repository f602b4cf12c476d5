/*
 * Concatenates the order values of child codecs into one long and splits it back into them. The
 * children are held by reference, so setOrderValue writes straight into the codecs passed in, and
 * getOrderValue reads their current values.
 */
package ru.brivaren.melbet.outcomedef;

/**
 * Packs its codecs into one order value, the first codec in the highest bits, so that the packed
 * values sort as the fields do.
 */
public final class CompositeParamCodec implements ParamCodec<Void> {

    /**
     * Keeping the total at 62 bits or fewer means every shift distance stays below 64, where Java
     * would reduce the distance mod 64.
     */
    private static final int MAX_BITS = 62;

    private final ParamCodec<?>[] codecs;
    private final int bitCount;

    public CompositeParamCodec(ParamCodec<?>... codecs) {
        int bits = 0;
        for (ParamCodec<?> codec : codecs)
            bits += codec.getBitCount();
        if (bits > MAX_BITS)
            throw new IllegalArgumentException(String.format("%d bits do not fit in %d.", bits, MAX_BITS));
        this.codecs = codecs;
        this.bitCount = bits;
    }

    @Override
    public int getBitCount() {
        return bitCount;
    }

    @Override
    public long getOrderValue() {
        long value = 0;
        for (ParamCodec<?> codec : codecs)
            value = (value << codec.getBitCount()) | codec.getOrderValue();
        return value;
    }

    @Override
    public void setOrderValue(long orderValue) {
        // Any bit above the total width means the value is too large; with no codecs only 0
        // passes.
        if (orderValue >>> bitCount != 0)
            throw new IllegalArgumentException(String.format("%d does not fit in %d bits.", orderValue, bitCount));
        // Walks from the last codec, whose bits are lowest, masking off each width and shifting it
        // away.
        for (int i = codecs.length - 1; i >= 0; i--) {
            int bits = codecs[i].getBitCount();
            codecs[i].setOrderValue(orderValue & ((1L << bits) - 1));
            orderValue >>>= bits;
        }
    }
}
