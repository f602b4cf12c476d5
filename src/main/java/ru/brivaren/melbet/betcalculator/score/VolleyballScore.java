/*
 * Parses a volleyball score string into sets won, per-set points, point totals and a per-set
 * finished flag. The constructor passes the string to a private Builder, whose mutable fields are
 * filled while parsing. It then copies them into the final fields, so the result cannot be changed
 * through the fields after construction (though the arrays are shared). Lombok supplies equals and
 * hashCode, and Jackson builds instances through the named deserializer.
 */
package ru.brivaren.melbet.betcalculator.score;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.EqualsAndHashCode;

import ru.brivaren.melbet.deseriallizers.CustomVolleyballDeserializer;

@EqualsAndHashCode
@JsonDeserialize(using = CustomVolleyballDeserializer.class)
public final class VolleyballScore extends AbstractScore {

    public static final int SETS_TO_WIN = 3;
    /**
     * There is one entry per set, five in all, which matches the five slots of the per-set arrays
     * below.
     */
    public static final int[] EXPECTED_MAX_POINTS = {25, 25, 25, 25, 15};
    public static final int MIN_DIFF_FOR_WIN = 2;

    /**
     * Counts may have several digits. The optional "setScore" group holds one to five "a:b" pairs,
     * because the repeat after the first pair is capped at four.
     */
    private static final Pattern REGEXP = Pattern.compile("(\\d+):(\\d+) *(?:\\((?<setScore>(?:\\d+):(?:\\d+)(?:, *(?:\\d+):(?:\\d+)){0,4})\\))?");

    public final int team1Sets;
    public final int team2Sets;
    public final int setsTotal;

    public final int team1Points;
    public final int team2Points;
    public final int[] team1SetPoints;
    public final int[] team2SetPoints;

    public final boolean[] setsFinished;

    public VolleyballScore(String score) {
        super(score);

        Builder b = new Builder(score);

        team1Sets = b.team1Sets;
        team2Sets = b.team2Sets;
        setsTotal = b.setsTotal;
        team1Points = b.team1Points;
        team2Points = b.team2Points;
        team1SetPoints = b.team1SetPoints;
        team2SetPoints = b.team2SetPoints;
        setsFinished = b.setsFinished;
    }


    private static class Builder {
        private static final Pattern SET_PARSER = Pattern.compile("(\\d+):(\\d+)");
        int team1Sets;
        int team2Sets;
        int setsTotal;

        int team1Points;
        int team2Points;
        /**
         * The arrays have five slots because REGEXP admits at most five set scores, so index k
         * stays within 0..4. Sets that are not listed keep 0 points and stay unfinished.
         */
        int[] team1SetPoints = {0, 0, 0, 0, 0};
        int[] team2SetPoints = {0, 0, 0, 0, 0};

        boolean[] setsFinished = {false, false, false, false, false};

        Builder(String score) {
            Matcher m = REGEXP.matcher(score);
            // If nothing matches, every count stays 0 and every flag stays false.
            if (m.find()) {

                team1Sets = Integer.parseInt(m.group(1));
                team2Sets = Integer.parseInt(m.group(2));
                // setsTotal is the number of sets already won by either team, and it decides which
                // listed sets count as finished.
                setsTotal = team1Sets + team2Sets;

                if (m.group("setScore") != null) {
                    String[] setScores = m.group("setScore").split(", *");
                    for (int k = 0; k < setScores.length; k++) {
                        Matcher gm = SET_PARSER.matcher(setScores[k]);
                        gm.find();
                        int points1 = Integer.parseInt(gm.group(1));
                        int points2 = Integer.parseInt(gm.group(2));
                        team1SetPoints[k] = points1;
                        team2SetPoints[k] = points2;
                        team1Points += points1;
                        team2Points += points2;
                        // A listed set is finished only when its index is below setsTotal. For
                        // "2:1 (25:20, 22:25, 25:18, 10:8)", setsTotal is 3, so sets 0–2 are
                        // finished and the 10:8 set is not. team1Points is 82 and team2Points is
                        // 71.
                        setsFinished[k] = k < setsTotal;
                    }
                }
            }
        }
    }

}
