/*
 * Tests how MatchDuration parses match-clock text and that its JSON form is a plain string.
 */
package ru.brivaren.melbet.betcalculator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class MatchDurationTest {

    @Test
    void readsAndPrintsMatchTime() throws Exception {
        // Base time and added time split at the plus sign and print back as minutes:seconds, so
        // 90+3 prints as 90:0+3:0.
        MatchDuration stoppage = new MatchDuration("90+3");
        assertEquals(Duration.ofMinutes(90), stoppage.getDuration());
        assertEquals(Duration.ofMinutes(3), stoppage.getAdditionalTime());
        assertEquals("90:0+3:0", stoppage.toString());
        // Text with a colon reads as minutes and seconds, so 45:30 is 2730 seconds.
        assertEquals(Duration.ofSeconds(45 * 60 + 30), new MatchDuration("45:30").getDuration());
        // Half time is read in either case and has no duration; null text gives the empty value,
        // which prints as an empty string.
        assertTrue(new MatchDuration("ht").isHalfTime());
        assertEquals("HT", MatchDuration.halfTime().toString());
        assertTrue(new MatchDuration(null).isEmptyDuration());
        assertEquals("", MatchDuration.emptyDuration().toString());
        assertNull(new MatchDuration("HT").getDuration());
    }

    @Test
    void isAJsonString() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        assertEquals(new MatchDuration("45:30"), mapper.readValue("\"45:30\"", MatchDuration.class));
        assertEquals("\"45:30+1:5\"", mapper.writeValueAsString(new MatchDuration("45:30+1:5")));
    }
}
