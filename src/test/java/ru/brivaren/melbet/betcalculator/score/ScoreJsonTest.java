/*
 * Round-trips each sport's score through Jackson as a polymorphic AbstractScore.
 */
package ru.brivaren.melbet.betcalculator.score;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.junit.jupiter.api.Test;

class ScoreJsonTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Test
    void everyScoreReadsAndWritesAsJson() throws Exception {
        List<AbstractScore> scores = List.of(
                new FootballScore("2:1 (1:0)"),
                new BasketballScore("85:80 (20:20, 25:20, 20:20, 20:20)"),
                new BaseballScore("5:3 (1:0, 2:1, 2:2)"),
                new IceHockeyScore("3:2 (1:0, 1:1, 1:1)"),
                new TennisScore("2:1 (6:4, 3:6, 6:2)"),
                new VolleyballScore("3:1 (25:20, 18:25, 25:23, 25:10)"));
        for (AbstractScore score : scores) {
            // The expected JSON is an object whose only key is the concrete class's simple name
            // and whose value is the score text, such as FootballScore mapped to 2:1 (1:0).
            String json = String.format("{\"%s\":\"%s\"}", score.getClass().getSimpleName(), score.getScore());
            // Reading through the abstract type must rebuild an equal score, and writing must give
            // back the same text.
            assertEquals(score, MAPPER.readValue(json, AbstractScore.class), json);
            assertEquals(json, MAPPER.writeValueAsString(score));
        }
    }
}
