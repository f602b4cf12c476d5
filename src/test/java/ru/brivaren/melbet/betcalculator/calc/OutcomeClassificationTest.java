/*
 * Checks how the football and ice hockey calculators label outcomes: the overview kind with its
 * line, and the outcome type.
 */
package ru.brivaren.melbet.betcalculator.calc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.enums.OverviewType;
import ru.brivaren.melbet.betcalculator.football.MatchResult;
import ru.brivaren.melbet.betcalculator.football.TotalGoals;
import ru.brivaren.melbet.betcalculator.icehockey.Result;
import ru.brivaren.melbet.betcalculator.icehockey.ToWinMatchWithHandicap;
import ru.brivaren.melbet.outcomedef.Outcome;

class OutcomeClassificationTest {

    private static final FootballOutcomeCalculator FOOTBALL = new FootballOutcomeCalculator();
    private static final IcehockeyOutcomeCalculator ICEHOCKEY = new IcehockeyOutcomeCalculator();

    /**
     * getResult carries the line for totals and handicaps, and null for a 1X2 outcome.
     */
    private static void assertOverview(OverviewType type, Double line, OutcomeCalculator<?> calculator, Outcome outcome) {
        OverviewTypeResult result = calculator.classify(outcome);
        assertEquals(type, result.getType());
        assertEquals(line, result.getResult());
    }

    @Test
    void classifiesForTheOverview() {
        // A 1X2 outcome is classified HDA; totals give TO or TU along with their 2.5 line.
        assertOverview(OverviewType.HDA, null, FOOTBALL, MatchResult.home());
        assertOverview(OverviewType.TO, 2.5, FOOTBALL, TotalGoals.over(2.5));
        assertOverview(OverviewType.TU, 2.5, FOOTBALL, TotalGoals.under(2.5));
        // Handicap lines keep their sign: home -1.5 gives HH with -1.5, and away 1.5 gives HA with
        // 1.5.
        assertOverview(OverviewType.HH, -1.5, ICEHOCKEY, ToWinMatchWithHandicap.home(-1.5));
        assertOverview(OverviewType.HA, 1.5, ICEHOCKEY, ToWinMatchWithHandicap.away(1.5));
        // A football outcome passed to the ice hockey calculator throws instead of being
        // classified.
        assertThrows(RuntimeException.class, () -> ICEHOCKEY.classify((Outcome) MatchResult.home()));
    }

    @Test
    void tellsTheOutcomeType() {
        assertEquals(OutcomeType.RESULT, FOOTBALL.getOutcomeType((Outcome) MatchResult.draw()));
        assertEquals(OutcomeType.DOUBLECHANCE, FOOTBALL.getOutcomeType((Outcome) ru.brivaren.melbet.betcalculator.football.Result.hd()));
        // Every ice hockey double chance pair maps to DOUBLECHANCE, and each single side maps to
        // RESULT.
        for (Result doubleChance : new Result[] {Result.hd(), Result.ha(), Result.ad()})
            assertEquals(OutcomeType.DOUBLECHANCE, ICEHOCKEY.getOutcomeType((Outcome) doubleChance));
        for (Result result : new Result[] {Result.home(), Result.draw(), Result.away()})
            assertEquals(OutcomeType.RESULT, ICEHOCKEY.getOutcomeType((Outcome) result));
        // getOutcomeType throws for a football total rather than returning OTHER.
        assertThrows(RuntimeException.class, () -> FOOTBALL.getOutcomeType((Outcome) TotalGoals.over(2.5)));
    }
}
