/*
 * Checks ice hockey settlement on scores written as the total, each period in brackets, and
 * overtime after OT: regulation outcomes, the match winner, periods and team totals.
 */
package ru.brivaren.melbet.betcalculator.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.icehockey.IndividualTotalGoals;
import ru.brivaren.melbet.betcalculator.icehockey.MatchWinner;
import ru.brivaren.melbet.betcalculator.icehockey.Result;
import ru.brivaren.melbet.betcalculator.icehockey.ResultByPeriod;
import ru.brivaren.melbet.betcalculator.icehockey.TeamToScoreInEachPeriod;
import ru.brivaren.melbet.betcalculator.icehockey.TotalGoals;
import ru.brivaren.melbet.betcalculator.score.IceHockeyScore;
import ru.brivaren.melbet.outcomedef.Outcome;

class IcehockeyOutcomeCalculatorTest {

    private static final IcehockeyOutcomeCalculator CALCULATOR = new IcehockeyOutcomeCalculator();

    private static CalcResult calc(Outcome outcome, String score, boolean isFinished) {
        return CALCULATOR.calc(outcome, new IceHockeyScore(score), isFinished);
    }

    @Test
    void settlesFinishedMatch() {
        String score = "3:2 (1:0, 1:1, 1:1)";
        assertEquals(CalcResult.WON, calc(Result.home(), score, true));
        assertEquals(CalcResult.LOST, calc(Result.ad(), score, true));
        // Five goals beat the 4.5 line.
        assertEquals(CalcResult.WON, calc(TotalGoals.over(4.5), score, true));
        assertEquals(CalcResult.NA, calc(Result.home(), score, false));
    }

    @Test
    void regulationEndsWhenOvertimeStarts() {
        String score = "3:2 (1:0, 1:1, 0:1) OT (1:0)";
        // The periods give 2:2 before overtime, so the regulation draw wins as soon as an OT
        // bracket appears; the match winner waits for the finished flag.
        assertEquals(CalcResult.WON, calc(Result.draw(), score, false));
        assertEquals(CalcResult.WON, calc(MatchWinner.home(), score, true));
        assertEquals(CalcResult.NA, calc(MatchWinner.home(), score, false));
    }

    @Test
    void periodsSettleAsTheyEnd() {
        // Period one settles once period two is listed; the last listed period stays NA while the
        // match runs.
        assertEquals(CalcResult.WON, calc(ResultByPeriod.period(1).home(), "2:1 (1:0, 1:1)", false));
        assertEquals(CalcResult.NA, calc(ResultByPeriod.period(2).draw(), "2:1 (1:0, 1:1)", false));
        assertEquals(CalcResult.NA, calc(ResultByPeriod.period(1).home(), "1:0 (1:0)", false));
        // With the finished flag set, period two settles as a draw even though only period one is
        // listed.
        assertEquals(CalcResult.WON, calc(ResultByPeriod.period(2).draw(), "1:0 (1:0)", true));
    }

    @Test
    void scoringInEachPeriodFollowsItsFlag() {
        // The home side scored in all three periods and the away side missed period one, so yes
        // wins for the first team and no wins for the second.
        assertEquals(CalcResult.WON, calc(TeamToScoreInEachPeriod.first().on(true), "3:2 (1:0, 1:1, 1:1)", true));
        assertEquals(CalcResult.LOST, calc(TeamToScoreInEachPeriod.first().on(false), "3:2 (1:0, 1:1, 1:1)", true));
        assertEquals(CalcResult.WON, calc(TeamToScoreInEachPeriod.second().on(false), "3:2 (1:0, 1:1, 1:1)", true));
        assertEquals(CalcResult.LOST, calc(TeamToScoreInEachPeriod.second().on(true), "3:2 (1:0, 1:1, 1:1)", true));
    }

    @Test
    void exactIndividualTotalIsFinalOnceOvertimeStarts() {
        String score = "2:2 (1:0, 1:1, 0:1) OT (0:0)";
        // The first team had 2 in regulation, and once overtime starts that is final, so exact 3
        // loses and exact 2 wins before the finish.
        assertEquals(CalcResult.LOST, calc(IndividualTotalGoals.first().exact(3), score, false));
        assertEquals(CalcResult.LOST, calc(IndividualTotalGoals.first().exact(3), score, true));
        assertEquals(CalcResult.WON, calc(IndividualTotalGoals.first().exact(2), score, false));
    }
}
