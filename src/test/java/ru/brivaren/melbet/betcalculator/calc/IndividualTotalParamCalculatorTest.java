/*
 * Checks IndividualTotalParamCalculator, built through its Builder with the scores, the line and
 * the flags.
 */
package ru.brivaren.melbet.betcalculator.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.CalcResult;

class IndividualTotalParamCalculatorTest {

    private static IndividualTotalParamCalculator.Builder firstTeamOnThree() {
        return IndividualTotalParamCalculator.newParam().setIsFirst(true).setTeam1Score(3).setTeam2Score(1);
    }

    @Test
    void settlesTheTeamsOwnTotal() {
        // Three goals already pass 2.5 for a win, while 3.5 stays NA; on the finish, a line of
        // exactly 3 returns the stake.
        assertEquals(CalcResult.WON, firstTeamOnThree().setGoals(2.5).setIsOver(true).build().calcIndividualTotal());
        assertEquals(CalcResult.NA, firstTeamOnThree().setGoals(3.5).setIsOver(true).build().calcIndividualTotal());
        assertEquals(CalcResult.RETURN, firstTeamOnThree().setGoals(3).setIsFinished(true).build().calcIndividualTotal());
        // With neither setIsFirst nor setIsOver called, a finished 3:1 on a 1.5 line is expected
        // to win.
        assertEquals(CalcResult.WON, IndividualTotalParamCalculator.newParam().setTeam1Score(3).setTeam2Score(1)
                .setGoals(1.5).setIsFinished(true).build().calcIndividualTotal());
    }

    @Test
    void exactTotalIsFinalOnceOvertimeStarts() {
        assertEquals(CalcResult.WON, firstTeamOnThree().setGoals(3).setIsExact(true).setIsFinished(true).build().calcIndividualTotal());
        // Exact 4 loses once the overtime flag is set and stays NA with no flag; exact 3 wins when
        // the match is finished.
        assertEquals(CalcResult.LOST, firstTeamOnThree().setGoals(4).setIsExact(true).setIsOvertime(true).build().calcIndividualTotal());
        assertEquals(CalcResult.NA, firstTeamOnThree().setGoals(4).setIsExact(true).build().calcIndividualTotal());
    }
}
