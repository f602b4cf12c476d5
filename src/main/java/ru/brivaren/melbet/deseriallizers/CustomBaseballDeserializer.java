/*
 * Turns one JSON value into a BaseballScore by reading it as text and handing that text to the
 * BaseballScore constructor, for use wherever Jackson is configured with this deserializer.
 */
package ru.brivaren.melbet.deseriallizers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import ru.brivaren.melbet.betcalculator.score.BaseballScore;

public class CustomBaseballDeserializer extends JsonDeserializer<BaseballScore> {

    @Override
    public BaseballScore deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException, JsonProcessingException {
        // Jackson binds the current JSON value to a Java String, so this deserializer never
        // inspects the score's layout itself.
        String score = jsonParser.readValueAs(String.class);
        // Any parsing or checking of the text is left to the BaseballScore constructor.
        return new BaseballScore(score);
    }
}
