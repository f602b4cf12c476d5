/*
 * Turns one JSON value into a TennisScore by reading it as text and handing that text to the
 * TennisScore constructor, for use wherever Jackson is configured with this deserializer.
 */
package ru.brivaren.melbet.deseriallizers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import ru.brivaren.melbet.betcalculator.score.TennisScore;

public class CustomTennisDeserializer extends JsonDeserializer<TennisScore> {

    @Override
    public TennisScore deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException, JsonProcessingException {
        // Jackson binds the current JSON value to a Java String, so this deserializer never
        // inspects the score's layout itself.
        String score = jsonParser.readValueAs(String.class);
        // Any parsing or checking of the text is left to the TennisScore constructor.
        return new TennisScore(score);
    }
}
