/*
 * Wraps a java.time.Duration for Jackson, which builds it through the named deserializer; Lombok
 * adds the getter and equality over the wrapped duration.
 */
package ru.brivaren.melbet.deseriallizers;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.Duration;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * A duration read from JSON text such as "1H30M" through CustomDurationDeserializer.
 */
@Getter
@EqualsAndHashCode
@JsonDeserialize(using = CustomDurationDeserializer.class)
public class CustomDuration {
    private final Duration duration;

    public CustomDuration(Duration duration) {
        this.duration = duration;
    }
}
