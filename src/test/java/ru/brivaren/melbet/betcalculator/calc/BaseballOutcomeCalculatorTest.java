/*
 * Checks baseball settlement on scores written as the run total, then each inning's runs in
 * brackets, with extra innings in a second bracket.
 */
package ru.brivaren.melbet.betcalculator.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.baseball.ExtraInnings;
import ru.brivaren.melbet.betcalculator.baseball.First5InningsResult;
import ru.brivaren.melbet.betcalculator.baseball.MatchResult;
import ru.brivaren.melbet.betcalculator.baseball.TotalRuns;
import ru.brivaren.melbet.betcalculator.score.BaseballScore;
import ru.brivaren.melbet.outcomedef.Outcome;

class BaseballOutcomeCalculatorTest {

    private static final BaseballOutcomeCalculator CALCULATOR = new BaseballOutcomeCalculator();

    private static CalcResult calc(Outcome outcome, String score, boolean isFinished) {
        return CALCULATOR.calc(outcome, new BaseballScore(score), isFinished);
    }

    @Test
    void settlesFinishedMatch() {
        String score = "5:3 (1:0, 2:1, 0:0, 1:2, 0:0, 1:0, 0:0, 0:0, 0:0)";
        assertEquals(CalcResult.WON, calc(MatchResult.home(), score, true));
        assertEquals(CalcResult.LOST, calc(MatchResult.away(), score, true));
        // Eight runs in all: over 7.5 wins, and a line of exactly 8 returns the stake.
        assertEquals(CalcResult.WON, calc(TotalRuns.over(7.5), score, true));
        assertEquals(CalcResult.RETURN, calc(TotalRuns.under(8), score, true));
        assertEquals(CalcResult.NA, calc(MatchResult.home(), score, false));
    }

    @Test
    void inningsSettleAsTheyEnd() {
        // Three innings listed leave the first five undecided; six listed settle them at 3:1 for
        // the home side while the match still runs.
        assertEquals(CalcResult.NA, calc(First5InningsResult.home(), "3:1 (1:0, 2:1, 0:0)", false));
        assertEquals(CalcResult.WON, calc(First5InningsResult.home(), "3:1 (1:0, 2:1, 0:0, 0:0, 0:0, 0:0)", false));
        // Nine innings level at 3:3, then a 1:0 extra bracket, settle the extra-innings yes
        // outcome before the finished flag is set.
        assertEquals(CalcResult.WON, calc(ExtraInnings.on(true), "4:3 (1:0, 0:1, 0:0, 1:0, 0:0, 0:1, 0:0, 1:0, 0:1) (1:0)", false));
        assertEquals(CalcResult.NA, calc(ExtraInnings.on(false), "3:1 (1:0, 2:1)", false));
    }
}
