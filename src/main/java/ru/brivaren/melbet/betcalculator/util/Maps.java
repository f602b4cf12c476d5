package ru.brivaren.melbet.betcalculator.util;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Класс создания иммутабельных {@link Map}.
 */
public final class Maps {

    private Maps() {
    }

    /**
     * Создаёт иммутабельную {@link Map}. Внутри используется {@link EnumMap},
     * если первым ключом является enum.
     * @param keyValues последовательность пар ключ - значение
     * @param <K> тип ключа
     * @param <V> тип значения
     * @return иммутабельная в смысле {@link Collections#unmodifiableMap(Map)}
     * колекция
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> of(final Object... keyValues)
            throws IllegalArgumentException {
        Objects.requireNonNull(keyValues);
        // An empty argument list returns the shared empty map.
        if (keyValues.length == 0) {
            return Collections.emptyMap();
        }
        if (keyValues.length % 2 != 0) {
            throw new IllegalArgumentException(
                    "Number of keyValues should be even!");
        }
        final Map<K, V> map;
        // Only the first key decides the map type; an enum there makes every key go into an
        // EnumMap of that class.
        if (keyValues[0] != null && keyValues[0].getClass().isEnum()) {
            map = new EnumMap(keyValues[0].getClass());
        } else {
            // Capacity is the pair count, e.g. six arguments give 3.
            map = new LinkedHashMap<>(keyValues.length / 2);
        }

        for (int i = 0; i < keyValues.length; i += 2) {
            // put() returns the previous value, so a key repeated after a non-null value throws.
            if (map.put((K) keyValues[i], (V) keyValues[i + 1]) != null) {
                throw new IllegalArgumentException(
                        "keyValues contain non unique keys!");
            }
        }
        return Collections.unmodifiableMap(map);
    }
}
