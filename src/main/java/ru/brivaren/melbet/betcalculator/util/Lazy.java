package ru.brivaren.melbet.betcalculator.util;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * Класс поддержки ленивого результата, полученного из
 * {@link Supplier#get()}.
 *
 * @param <V> тип результата
 */
public final class Lazy<V> {
    private final Supplier<V> initializer;
    private AtomicReference<V> value;

    /**
     * Конструктор.
     * @param initializer конструктор результата
     */
    public Lazy(final Supplier<V> initializer) {
        // Rejects a null initializer at construction rather than at the first get().
        Objects.requireNonNull(initializer);
        this.initializer = initializer;
    }

    /**
     * Получить результат.
     * @return полученный результат
     */
    public V get() {
        if (value == null) {
            // The AtomicReference is created only once the initializer returns, so even a null
            // result counts as computed and is never recomputed.
            value = new AtomicReference<>(initializer.get());
        }
        return value.get();
    }
}
