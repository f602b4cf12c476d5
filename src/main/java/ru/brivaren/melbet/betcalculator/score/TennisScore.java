/*
 * Parses a tennis score string into set counts, summed games per player and the game total of each
 * set. The constructor runs REGEXP once. When a bracketed list of set scores follows the leading
 * "a:b", the leading pair is taken as sets won and the list is summed into games. Otherwise the
 * leading pair is the game count of a set still in play. Lombok generates equals and hashCode from
 * the fields, and Jackson builds instances through the named deserializer.
 */
package ru.brivaren.melbet.betcalculator.score;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.EqualsAndHashCode;

import ru.brivaren.melbet.deseriallizers.CustomTennisDeserializer;

@EqualsAndHashCode
@JsonDeserialize(using = CustomTennisDeserializer.class)
public final class TennisScore extends AbstractScore {

    /**
     * Each count is a single digit. The optional "games" group captures the comma-separated list
     * inside the brackets, as in "2:1 (6:4, 3:6, 6:2)". Because the constructor uses find(), text
     * before or after the score is ignored.
     */
    private static final Pattern REGEXP = Pattern.compile("(\\d):(\\d) *(\\((?<games>\\d:\\d(?:, *\\d:\\d)*)\\))?");
    private static final Pattern GAME_PARSER = Pattern.compile("(\\d):(\\d)");

    public final int sets1;
    public final int sets2;

    public final int games1;
    public final int games2;

    public final int[] setTotalGames;

    public final boolean setsFinished;

    public TennisScore(String score) {
        super(score);
        List<Integer> stgs = new ArrayList<>();

        Matcher m = REGEXP.matcher(score);
        if (m.find()) {
            if (m.group("games") != null) {
                sets1 = Integer.parseInt(m.group(1));
                sets2 = Integer.parseInt(m.group(2));

                int g1 = 0;
                int g2 = 0;

                // For "2:1 (6:4, 3:6, 6:2)" this loop gives setTotalGames {10, 9, 8}, games1 =
                // 6+3+6 = 15 and games2 = 4+6+2 = 12.
                for (String gamescore : m.group("games").split(", *")) {
                    Matcher gm = GAME_PARSER.matcher(gamescore);
                    // This find() always succeeds, because each piece comes from the "games" group
                    // and is exactly one "\d:\d" pair.
                    gm.find();
                    stgs.add(Integer.parseInt(gm.group(1)) + Integer.parseInt(gm.group(2)));
                    g1 += Integer.parseInt(gm.group(1));
                    g2 += Integer.parseInt(gm.group(2));
                }

                games1 = g1;
                games2 = g2;
                setsFinished = true;
            } else {
                // Without a bracketed list, "3:2" gives sets 0:0, games1 = 3, games2 = 2 and
                // setTotalGames {5}.
                setsFinished = false;
                sets1 = 0;
                sets2 = 0;
                games1 = Integer.parseInt(m.group(1));
                games2 = Integer.parseInt(m.group(2));
                stgs.add(games1 + games2);
            }

        } else {
            // With no match at all, every count is zero and setTotalGames is an empty array.
            sets1 = 0;
            sets2 = 0;
            games1 = 0;
            games2 = 0;
            setsFinished = false;
        }

        setTotalGames = stgs.stream().mapToInt(Integer::intValue).toArray();
    }

}
