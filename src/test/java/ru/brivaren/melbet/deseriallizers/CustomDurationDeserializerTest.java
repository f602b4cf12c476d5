/*
 * Checks that Jackson reads a JSON string into a CustomDuration when the string holds only the
 * time part of an ISO-8601 duration, without the PT prefix; free text fails with
 * DateTimeParseException.
 */
package ru.brivaren.melbet.deseriallizers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.time.format.DateTimeParseException;

import org.junit.jupiter.api.Test;

class CustomDurationDeserializerTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Test
    void readsTheTimePartOfAnIsoDuration() throws Exception {
        // "1H30M" is one hour plus thirty minutes, which is 90 minutes.
        assertEquals(new CustomDuration(Duration.ofMinutes(90)), MAPPER.readValue("\"1H30M\"", CustomDuration.class));
        assertThrows(DateTimeParseException.class, () -> MAPPER.readValue("\"90 minutes\"", CustomDuration.class));
    }
}
