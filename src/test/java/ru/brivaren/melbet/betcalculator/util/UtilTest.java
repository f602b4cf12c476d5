/*
 * Checks two small helpers. Lazy runs its supplier only on the first get and caches the result,
 * even a null one. Maps.of builds an unmodifiable map from alternating key and value arguments.
 */
package ru.brivaren.melbet.betcalculator.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.enums.KindOfSport;

class UtilTest {

    @Test
    void lazyComputesOnceOnFirstGet() {
        AtomicInteger calls = new AtomicInteger();
        Lazy<Integer> lazy = new Lazy<>(calls::incrementAndGet);
        // Building the Lazy must not call the supplier; the count only moves on the first get.
        assertEquals(0, calls.get());
        assertEquals(1, lazy.get());
        assertEquals(1, lazy.get());
        Lazy<Object> empty = new Lazy<>(() -> {
            calls.incrementAndGet();
            return null;
        });
        assertNull(empty.get());
        assertNull(empty.get());
        // The null-returning supplier ran once for two gets, so null is cached like any other
        // value and not recomputed.
        assertEquals(2, calls.get());
    }

    @Test
    void mapsOfMakesAnImmutableMap() {
        Map<String, Integer> map = Maps.of("one", 1, "two", 2);
        // String keys come back in argument order.
        assertEquals(List.of("one", "two"), List.copyOf(map.keySet()));
        assertThrows(UnsupportedOperationException.class, () -> map.put("three", 3));
        Map<KindOfSport, String> bySport = Maps.of(KindOfSport.TENNIS, "t", KindOfSport.FOOTBALL, "f");
        // Enum keys come back FOOTBALL before TENNIS, though they were passed the other way round.
        assertEquals(List.of(KindOfSport.FOOTBALL, KindOfSport.TENNIS), List.copyOf(bySport.keySet()));
        // An odd argument count and a repeated key are both rejected.
        assertThrows(IllegalArgumentException.class, () -> Maps.of("one", 1, "two"));
        assertThrows(IllegalArgumentException.class, () -> Maps.of("one", 1, "one", 2));
    }
}
