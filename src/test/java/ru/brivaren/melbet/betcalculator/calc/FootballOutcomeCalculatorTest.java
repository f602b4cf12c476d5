/*
 * Checks football settlement for finished and running matches, the flag-driven outcomes, and an
 * outcome from another sport.
 */
package ru.brivaren.melbet.betcalculator.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.football.MatchResult;
import ru.brivaren.melbet.betcalculator.football.OneTeamWillScoreMoreThanThreeGoals;
import ru.brivaren.melbet.betcalculator.football.Result;
import ru.brivaren.melbet.betcalculator.football.ScoreWin;
import ru.brivaren.melbet.betcalculator.football.ToWinMatchWithHandicap;
import ru.brivaren.melbet.betcalculator.football.TotalGoals;
import ru.brivaren.melbet.betcalculator.score.FootballScore;
import ru.brivaren.melbet.outcomedef.Outcome;

class FootballOutcomeCalculatorTest {

    private static final FootballOutcomeCalculator CALCULATOR = new FootballOutcomeCalculator();

    /**
     * Each case parses its score text afresh, and all cases share one calculator.
     */
    private static CalcResult calc(Outcome outcome, String score, boolean isFinished) {
        return CALCULATOR.calc(outcome, new FootballScore(score), isFinished);
    }

    @Test
    void settlesFinishedMatch() {
        assertEquals(CalcResult.WON, calc(MatchResult.home(), "2:1 (1:0)", true));
        assertEquals(CalcResult.LOST, calc(MatchResult.draw(), "2:1 (1:0)", true));
        assertEquals(CalcResult.WON, calc(TotalGoals.over(2.5), "2:1 (1:0)", true));
        // Minus one goal turns the home side's 2:1 into a level 1:1, so the stake is returned.
        assertEquals(CalcResult.RETURN, calc(ToWinMatchWithHandicap.match().home().goals(-1), "2:1 (1:0)", true));
        // With the finished flag false, even a result the home side leads stays NA.
        assertEquals(CalcResult.NA, calc(MatchResult.home(), "2:1 (1:0)", false));
    }

    @Test
    void doubleChanceAwayOrDrawWinsOnDraw() {
        assertEquals(CalcResult.WON, calc(Result.ad(), "1:1 (0:0)", true));
        assertEquals(CalcResult.LOST, calc(Result.ad(), "2:1 (1:0)", true));
    }

    @Test
    void fourGoalsFollowsItsFlag() {
        // Four goals already exceed three, so yes wins while the match runs and no loses once it
        // is finished.
        assertEquals(CalcResult.WON, calc(OneTeamWillScoreMoreThanThreeGoals.on(true), "4:0 (2:0)", false));
        assertEquals(CalcResult.LOST, calc(OneTeamWillScoreMoreThanThreeGoals.on(false), "4:0 (2:0)", true));
        // At 1:1, no needs the match to end: finished it wins, running it stays NA.
        assertEquals(CalcResult.WON, calc(OneTeamWillScoreMoreThanThreeGoals.on(false), "1:1 (0:0)", true));
        assertEquals(CalcResult.NA, calc(OneTeamWillScoreMoreThanThreeGoals.on(false), "1:1 (0:0)", false));
    }

    @Test
    void scoreAndWinFollowsItsFlagWhenATeamDidNotScore() {
        // A 1:0 finish settles the false flag as WON and the true flag as LOST.
        assertEquals(CalcResult.WON, calc(ScoreWin.first().none().on(false), "1:0 (1:0)", true));
        assertEquals(CalcResult.LOST, calc(ScoreWin.first().none().on(true), "1:0 (1:0)", true));
    }

    @Test
    void outcomeOfAnotherSportHasNoProcessor() {
        // A tennis outcome handed to the football calculator throws IllegalArgumentException
        // instead of giving a result.
        assertThrows(IllegalArgumentException.class,
                () -> calc(ru.brivaren.melbet.betcalculator.tennis.MatchResult.home(), "2:1 (1:0)", true));
    }
}
