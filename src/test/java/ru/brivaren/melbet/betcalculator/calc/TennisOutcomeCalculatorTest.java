/*
 * Checks tennis settlement on scores written as sets won, then the games of each set.
 */
package ru.brivaren.melbet.betcalculator.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.score.TennisScore;
import ru.brivaren.melbet.betcalculator.tennis.MatchResult;
import ru.brivaren.melbet.betcalculator.tennis.SetBetting;
import ru.brivaren.melbet.betcalculator.tennis.SetTotalGames;
import ru.brivaren.melbet.betcalculator.tennis.TotalGames;
import ru.brivaren.melbet.outcomedef.Outcome;

class TennisOutcomeCalculatorTest {

    private static final TennisOutcomeCalculator CALCULATOR = new TennisOutcomeCalculator();

    private static CalcResult calc(Outcome outcome, String score, boolean isFinished) {
        return CALCULATOR.calc(outcome, new TennisScore(score), isFinished);
    }

    @Test
    void settlesFinishedMatch() {
        String score = "2:1 (6:4, 3:6, 6:2)";
        assertEquals(CalcResult.WON, calc(MatchResult.home(), score, true));
        assertEquals(CalcResult.LOST, calc(MatchResult.away(), score, true));
        // The three sets hold 27 games, above 26.5, and the set count 2:1 settles the 2:1 set
        // betting.
        assertEquals(CalcResult.WON, calc(TotalGames.over(26.5), score, true));
        assertEquals(CalcResult.WON, calc(SetBetting.goalsHome(2).goalsAway(1), score, true));
        // At one set each with the match unfinished, the match result stays NA.
        assertEquals(CalcResult.NA, calc(MatchResult.home(), "1:1 (6:4, 3:6)", false));
    }

    @Test
    void setTotalReadsTheSetAsked() {
        String score = "3:2 (6:4, 3:6, 6:2, 6:7, 6:1)";
        // Set four at 6:7 has 13 games, over 12.5; set five at 6:1 has 7, under 7.5.
        assertEquals(CalcResult.WON, calc(SetTotalGames.set(4).over(12.5), score, true));
        assertEquals(CalcResult.LOST, calc(SetTotalGames.set(5).over(7.5), score, true));
    }
}
