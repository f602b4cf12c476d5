/*
 * Checks volleyball settlement on scores written as sets won, then the points of each set.
 */
package ru.brivaren.melbet.betcalculator.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.score.VolleyballScore;
import ru.brivaren.melbet.betcalculator.volleyball.HandicapBettingSets;
import ru.brivaren.melbet.betcalculator.volleyball.ToWinMatch;
import ru.brivaren.melbet.betcalculator.volleyball.ToWinSet;
import ru.brivaren.melbet.betcalculator.volleyball.TotalPoints;
import ru.brivaren.melbet.outcomedef.Outcome;

class VolleyballOutcomeCalculatorTest {

    private static final VolleyballOutcomeCalculator CALCULATOR = new VolleyballOutcomeCalculator();

    private static CalcResult calc(Outcome outcome, String score, boolean isFinished) {
        return CALCULATOR.calc(outcome, new VolleyballScore(score), isFinished);
    }

    @Test
    void settlesFinishedMatch() {
        String score = "3:1 (25:20, 18:25, 25:23, 25:10)";
        assertEquals(CalcResult.WON, calc(ToWinMatch.home(), score, true));
        assertEquals(CalcResult.LOST, calc(ToWinMatch.away(), score, true));
        // The four sets hold 171 points, above 170.5, and the home side's 3 sets minus 1.5 still
        // exceed the away side's 1.
        assertEquals(CalcResult.WON, calc(TotalPoints.over(170.5), score, true));
        assertEquals(CalcResult.WON, calc(HandicapBettingSets.home(-1.5), score, true));
        // Set two, at 18:25, settles for the away side while the match is unfinished and the set
        // count stands at 1:1.
        assertEquals(CalcResult.WON, calc(ToWinSet.set(2).away(), "1:1 (25:20, 18:25)", false));
    }
}
