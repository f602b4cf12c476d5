/*
 * Turns match-clock text into an immutable value and writes it back as text for JSON. The
 * constructor picks one of three shapes: null or empty text, text holding "ht" in any case (half
 * time), or a main time with optional added time read by the pattern. toString mirrors those
 * shapes, and the static factories only build input strings for the constructor.
 */
package ru.brivaren.melbet.betcalculator;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.time.Duration;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class MatchDuration {
    private static final long SECONDS_IN_MINUTE = 60;
    // minutes[:seconds][+minutes[:seconds]]
    private static final Pattern REGEX = Pattern
            .compile("((?<m>\\d+)\\s*(:\\s*(?<s>\\d+)\\s*)?)?(\\+\\s*(?<am>\\d+)\\s*(:\\s*(?<as>\\d+))?)?");
    /**
     * Null for the empty and half-time shapes, and when the text has no leading minutes.
     */
    private final Duration duration;
    private final boolean halfTime;
    private final boolean emptyDuration;
    private final Duration additionalTime;

    @JsonCreator
    public MatchDuration(String text) {
        if (Objects.isNull(text) || text.isEmpty()) {
            duration = null;
            halfTime = false;
            emptyDuration = true;
            additionalTime = null;
        } else if (text.toLowerCase().contains("ht")) {
            duration = null;
            halfTime = true;
            emptyDuration = false;
            additionalTime = null;
        } else {
            Matcher matcher = REGEX.matcher(text);
            if (!matcher.find())
                throw new IllegalArgumentException("Unknown MatchDurarion format: " + text);
            else {
                // Example: "45:30+2" gives duration 45 min 30 s and additionalTime 2 min.
                if (matcher.group("m") != null) {
                    var mainTime = Duration.ofMinutes(Integer.parseInt(matcher.group("m")));
                    if (matcher.group("s") != null)
                        mainTime = mainTime.plusSeconds(Integer.parseInt(matcher.group("s")));
                    duration = mainTime;
                } else {
                    duration = null;
                }
                if (matcher.group("am") != null) {
                    var addTime = Duration.ofMinutes(Integer.parseInt(matcher.group("am")));
                    if (matcher.group("as") != null)
                        addTime = addTime.plusSeconds(Integer.parseInt(matcher.group("as")));
                    additionalTime = addTime;
                } else {
                    additionalTime = null;
                }
                halfTime = false;
                emptyDuration = false;
            }
        }
    }

    @Override
    @JsonValue
    public String toString() {
        if (emptyDuration)
            return "";
        if (halfTime)
            return "HT";
        var result = new StringBuilder();
        if (duration != null) {
            var sec = duration.getSeconds();
            // Seconds are not zero-padded: 45 min 5 s prints "45:5", and "90+3" prints "90:0+3:0".
            result.append(String.format("%d:%d", sec / SECONDS_IN_MINUTE, sec % SECONDS_IN_MINUTE));
        }
        if (additionalTime != null) {
            var sec = additionalTime.getSeconds();
            result.append(String.format("+%d:%d", sec / SECONDS_IN_MINUTE, sec % SECONDS_IN_MINUTE));
        }
        return result.toString();
    }

    public static MatchDuration time(String time) {
        return new MatchDuration(time);
    }

    public static MatchDuration halfTime() {
        // Goes through the half-time branch because "HT" contains "ht" once lowercased.
        return new MatchDuration("HT");
    }

    public static MatchDuration emptyDuration() {
        return new MatchDuration("");
    }

    public static MatchDuration additionalTime(String time, String additionalMinutes) {
        // Plain concatenation, so the second argument must bring its own "+", as in "45" and "+2";
        // "45" and "2" would read as 452 minutes.
        return new MatchDuration(time + additionalMinutes);
    }
}
