/*
 * Checks OldOutcomeCalculator, which settles an outcome given as a market code string together
 * with the event status, the sport and the raw score text.
 */
package ru.brivaren.melbet.betcalculator.calc.old;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.enums.EventStatus;
import ru.brivaren.melbet.betcalculator.enums.KindOfSport;
import ru.brivaren.melbet.betcalculator.enums.OutcomeStatus;
import ru.brivaren.melbet.betcalculator.enums.OverviewType;

class OldOutcomeCalculatorTest {

    /**
     * Asserts first that the code is accepted for the sport, then its status with the event
     * COMPLETE; the code labels any failing assertion.
     */
    private static void assertSettled(OutcomeStatus expected, KindOfSport sport, String code, String score) {
        assertTrue(OldOutcomeCalculator.canProcess(sport, code), code);
        assertEquals(expected, OldOutcomeCalculator.getOutcomeStatus(EventStatus.COMPLETE, sport, code, score), code);
    }

    @Test
    void settlesOldCodesOfEverySport() {
        assertSettled(OutcomeStatus.WON, KindOfSport.FOOTBALL, "Match_Result.1", "2:1 (1:0)");
        assertSettled(OutcomeStatus.LOST, KindOfSport.FOOTBALL, "Match_Result.draw", "2:1 (1:0)");
        // At 1:0 the away side did not score, so the no side of this code wins.
        assertSettled(OutcomeStatus.WON, KindOfSport.FOOTBALL, "Both_Teams_To_Score___First_Team_To_Win.no", "1:0 (1:0)");
        // Home at -1 on 2:1 comes out level, so the stake comes back as MONEYBACK.
        assertSettled(OutcomeStatus.MONEYBACK, KindOfSport.FOOTBALL, "To_Win_Match_With_Handicap.HB_H:-1", "2:1 (1:0)");
        assertSettled(OutcomeStatus.WON, KindOfSport.TENNIS, "Match_Result.1", "2:1 (6:4, 3:6, 6:2)");
        assertSettled(OutcomeStatus.WON, KindOfSport.BASKETBALL, "Normal_Time_Result.1", "85:80 (20:20, 25:20, 20:20, 20:20)");
        assertSettled(OutcomeStatus.WON, KindOfSport.VOLLEYBALL, "To_Win_Match.1", "3:1 (25:20, 18:25, 25:23, 25:10)");
        // The baseball code with suffix 3 is expected to lose on 5:3.
        assertSettled(OutcomeStatus.LOST, KindOfSport.BASEBALL, "Match_Result.3", "5:3 (1:0, 2:1, 2:2)");
        assertSettled(OutcomeStatus.WON, KindOfSport.ICEHOCKEY, "Result.1", "3:2 (1:0, 1:1, 1:1)");
    }

    @Test
    void classifiesMatchResultCodes() {
        // The old football calculator classifies a match-result code as HDA.
        assertEquals(OverviewType.HDA, new OldFootballOutcomeCalculator().overviewType("Match_Result.1"));
    }

    @Test
    void unsettledAndUnknownCodes() {
        // A LIVE event leaves the match result UNDEFINED, yet a total already passed still
        // settles: three goals win over 2.5.
        assertEquals(OutcomeStatus.UNDEFINED,
                OldOutcomeCalculator.getOutcomeStatus(EventStatus.LIVE, KindOfSport.FOOTBALL, "Match_Result.1", "2:1 (1:0)"));
        assertEquals(OutcomeStatus.WON,
                OldOutcomeCalculator.getOutcomeStatus(EventStatus.LIVE, KindOfSport.FOOTBALL, "Total_Goals:Over:2.5", "2:1 (1:0)"));
        // A null score, or a code no calculator knows, gives UNDEFINED rather than an exception.
        assertEquals(OutcomeStatus.UNDEFINED,
                OldOutcomeCalculator.getOutcomeStatus(EventStatus.COMPLETE, KindOfSport.FOOTBALL, "Match_Result.1", null));
        assertEquals(OutcomeStatus.UNDEFINED,
                OldOutcomeCalculator.getOutcomeStatus(EventStatus.COMPLETE, KindOfSport.FOOTBALL, "No_Such_Market.1", "2:1 (1:0)"));
        assertFalse(OldOutcomeCalculator.canProcess(KindOfSport.FOOTBALL, "No_Such_Market.1"));
        // A draw code is refused for tennis.
        assertFalse(OldOutcomeCalculator.canProcess(KindOfSport.TENNIS, "Match_Result.draw"));
    }
}
