/*
 * Reads a JSON string such as "1H30M" as an ISO-8601 time amount and wraps the parsed Duration in
 * CustomDuration.
 */
package ru.brivaren.melbet.deseriallizers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.Duration;

public class CustomDurationDeserializer extends JsonDeserializer<CustomDuration> {
    @Override
    public CustomDuration deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // The JSON text omits the "PT" prefix that Duration.parse needs, so "1H30M" becomes
        // "PT1H30M", which is 90 minutes.
        String s = "PT" + jsonParser.readValueAs(String.class);
        return new CustomDuration(Duration.parse(s));
    }
}
