/*
 * Checks basketball settlement on scores written as the total, then each quarter, with overtime in
 * its own bracket after OT.
 */
package ru.brivaren.melbet.betcalculator.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.basketball.MatchWinnerIncludingAllOT;
import ru.brivaren.melbet.betcalculator.basketball.NormalTimeResult;
import ru.brivaren.melbet.betcalculator.basketball.ResultQuarter;
import ru.brivaren.melbet.betcalculator.basketball.TotalPoints;
import ru.brivaren.melbet.betcalculator.score.BasketballScore;
import ru.brivaren.melbet.outcomedef.Outcome;

class BasketballOutcomeCalculatorTest {

    private static final BasketballOutcomeCalculator CALCULATOR = new BasketballOutcomeCalculator();

    private static CalcResult calc(Outcome outcome, String score, boolean isFinished) {
        return CALCULATOR.calc(outcome, new BasketballScore(score), isFinished);
    }

    @Test
    void settlesFinishedMatch() {
        String score = "85:80 (20:20, 25:20, 20:20, 20:20)";
        assertEquals(CalcResult.WON, calc(NormalTimeResult.home(), score, true));
        assertEquals(CalcResult.LOST, calc(NormalTimeResult.ad(), score, true));
        // Together the teams score 165 points, above the 160.5 line.
        assertEquals(CalcResult.WON, calc(TotalPoints.over(160.5), score, true));
        assertEquals(CalcResult.NA, calc(NormalTimeResult.home(), score, false));
    }

    @Test
    void overtimeCountsOnlyForTheWholeMatch() {
        String score = "100:98 (25:20, 25:30, 25:24, 15:14) OT (10:10)";
        // The quarters sum to 90:90 here, so the normal-time draw wins and the overtime bracket is
        // left out.
        assertEquals(CalcResult.WON, calc(NormalTimeResult.draw(), "90:90 (25:20, 25:30, 25:24, 15:16) OT (0:0)", true));
        // The quarters give 90:88 and overtime 10:10; the whole-match winner is read from the
        // 100:98 total.
        assertEquals(CalcResult.WON, calc(MatchWinnerIncludingAllOT.home(), score, true));
    }

    @Test
    void quarterWaitsForItsOwnEnd() {
        // With only three quarters listed, quarter three stays NA even when finished; with no
        // quarters listed, quarter one stays NA.
        assertEquals(CalcResult.NA, calc(ResultQuarter.quarter(3).ha(), "70:60 (25:20, 20:20, 25:20)", true));
        assertEquals(CalcResult.NA, calc(ResultQuarter.quarter(1).hd(), "85:80", true));
        assertEquals(CalcResult.NA, calc(ResultQuarter.quarter(1).hd(), "20:18 (20:18)", false));
        // With all four listed, quarter three at 25:20 settles while unfinished, and quarter four
        // at 15:20 settles for the away side.
        assertEquals(CalcResult.WON, calc(ResultQuarter.quarter(3).ha(), "85:80 (20:20, 25:20, 25:20, 15:20)", false));
        assertEquals(CalcResult.WON, calc(ResultQuarter.quarter(4).ad(), "85:80 (20:20, 25:20, 25:20, 15:20)", true));
    }
}
