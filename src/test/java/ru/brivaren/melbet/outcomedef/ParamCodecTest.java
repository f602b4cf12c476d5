/*
 * Checks the codecs that pack outcome fields into one long. Each codec maps its value to an
 * unsigned order value, and CompositeParamCodec joins its parts with the first one most
 * significant. Packed longs sort like their fields, read back into the same codecs, nested
 * composites included, and values a codec cannot hold throw IllegalArgumentException.
 */
package ru.brivaren.melbet.outcomedef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.enums.OutcomeType;

class ParamCodecTest {

    /**
     * Packs an enum, an int and a half-step line into one long, in that order.
     */
    private static long pack(OutcomeType type, int number, double line) {
        return new CompositeParamCodec(new EnumParamCodec<>(OutcomeType.class).setValue(type),
                new IntParamCodec().setValue(number), new SemiIntParamCodec().setValue(line)).getOrderValue();
    }

    @Test
    void packedValuesSortAsTheFieldsDo() {
        // The enum field decides first, so the lower numbers of the second pack do not matter.
        assertTrue(pack(OutcomeType.RESULT, 5, 2.5) < pack(OutcomeType.DOUBLECHANCE, -5, -2.5));
        // With equal enums, -1 sorts below 0 although its raw bits are all ones, so ints are
        // stored with an offset.
        assertTrue(pack(OutcomeType.LEG, -1, 2.5) < pack(OutcomeType.LEG, 0, -2.5));
        // Half steps keep their order: -0.5 sorts below 0.
        assertTrue(pack(OutcomeType.LEG, 0, -0.5) < pack(OutcomeType.LEG, 0, 0));
        // The lowest values all map to zero: RESULT, int -32768 and line -16384 give 0, so ints
        // fill 16 bits from -32768 and lines are half steps from -16384.
        assertEquals(0, pack(OutcomeType.RESULT, -32768, -16384));
    }

    @Test
    void compositeReadsBackIntoItsCodecs() {
        EnumParamCodec<OutcomeType> type = new EnumParamCodec<>(OutcomeType.class);
        IntParamCodec number = new IntParamCodec();
        BitParamCodec flag = new BitParamCodec();
        SemiIntParamCodec line = new SemiIntParamCodec();
        // The outer composite splits the long into the same field widths as the flat one used to
        // build it, and writes each part back into the codec objects passed in.
        new CompositeParamCodec(type, new CompositeParamCodec(number, flag), line)
                .setOrderValue(new CompositeParamCodec(new EnumParamCodec<>(OutcomeType.class).setValue(OutcomeType.TOTAL),
                        new CompositeParamCodec(new IntParamCodec().setValue(-7), new BitParamCodec().setValue(true)),
                        new SemiIntParamCodec().setValue(-1.5)).getOrderValue());
        assertEquals(OutcomeType.TOTAL, type.getValue());
        assertEquals(-7, number.getValue());
        assertTrue(flag.getValue());
        assertEquals(-1.5, line.getValue());
    }

    @Test
    void valueThatACodecCannotHoldThrows() {
        // 32768 is one past the int range, 2.25 is not a half step, and 16384 is past the line
        // range.
        assertThrows(IllegalArgumentException.class, () -> new IntParamCodec().setValue(32768));
        assertThrows(IllegalArgumentException.class, () -> new SemiIntParamCodec().setValue(2.25));
        assertThrows(IllegalArgumentException.class, () -> new SemiIntParamCodec().setValue(16384));
        assertThrows(IllegalArgumentException.class, () -> new EnumParamCodec<>(OutcomeType.class).setValue(null));
        assertThrows(IllegalArgumentException.class, () -> new EnumParamCodec<>(OutcomeType.class).setOrderValue(5));
        // A bit holds only 0 or 1.
        assertThrows(IllegalArgumentException.class, () -> new BitParamCodec().setOrderValue(2));
        assertThrows(IllegalArgumentException.class,
                () -> new CompositeParamCodec(new IntParamCodec(), new IntParamCodec()).setOrderValue(1L << 32));
        IntParamCodec[] tooMany = {new IntParamCodec(), new IntParamCodec(), new IntParamCodec(), new IntParamCodec()};
        // Three parts are accepted above, but four are rejected.
        assertThrows(IllegalArgumentException.class, () -> new CompositeParamCodec(tooMany));
    }
}
