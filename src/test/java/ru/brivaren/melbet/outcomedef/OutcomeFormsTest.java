/*
 * Round-trips one instance of every outcome class through its two serial forms. The text from
 * toString must come back through a static fromString, and, where a class offers it, the long from
 * toLong must come back through a static fromLong. Both factories are found by reflection on the
 * instance's runtime class, so each must be public, static and take a single String or long. The
 * text is the class name after the shared package, a hash and the value name, and each class
 * rejects a bare value or another class's text. Classes without a long form throw
 * UnsupportedOperationException from toLong and getSport.
 */
package ru.brivaren.melbet.outcomedef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import ru.brivaren.melbet.betcalculator.football.MatchResult;
import ru.brivaren.melbet.betcalculator.football.TotalGoals;

class OutcomeFormsTest {

    /**
     * Shared package prefix of the outcome classes; the expected text of football.MatchResult is
     * built on it, so a package move changes that string.
     */
    private static final String P = "ru.brivaren.melbet.betcalculator.";

    /** One instance of every outcome class, each built through its public factories. */
    private static final List<Outcome> ALL = List.of(
            ru.brivaren.melbet.betcalculator.baseball.ExtraInnings.on(true),
            ru.brivaren.melbet.betcalculator.baseball.First5InningsResult.away(),
            ru.brivaren.melbet.betcalculator.baseball.First5InningsTotalRuns.over(1.5),
            ru.brivaren.melbet.betcalculator.baseball.Innings1To9Result.away(1),
            ru.brivaren.melbet.betcalculator.baseball.Innings1To9TotalRuns.inning(1).over(1.5),
            ru.brivaren.melbet.betcalculator.baseball.MatchResult.away(),
            ru.brivaren.melbet.betcalculator.baseball.MoneyLineAfter5Innings.away(1.5),
            ru.brivaren.melbet.betcalculator.baseball.TeamTotalRuns.first().over(1.5),
            ru.brivaren.melbet.betcalculator.baseball.ToWinInnings1To9WithHandicap.inning(1).away(1.5),
            ru.brivaren.melbet.betcalculator.baseball.ToWinMatchWithHandicap.away(1.5),
            ru.brivaren.melbet.betcalculator.baseball.TotalRuns.over(1.5),
            ru.brivaren.melbet.betcalculator.baseball.TotalRunsParity.even(),
            ru.brivaren.melbet.betcalculator.basketball.MatchWinnerIncludingAllOT.away(),
            ru.brivaren.melbet.betcalculator.basketball.NormalTimeHalfResult.first().away(),
            ru.brivaren.melbet.betcalculator.basketball.NormalTimeQuarterResult.quarter(1).away(),
            ru.brivaren.melbet.betcalculator.basketball.NormalTimeResult.ad(),
            ru.brivaren.melbet.betcalculator.basketball.OvertimeInMatch.on(true),
            ru.brivaren.melbet.betcalculator.basketball.QuarterWithMostPoints.quarter(1),
            ru.brivaren.melbet.betcalculator.basketball.ResultHalf.first().ad(),
            ru.brivaren.melbet.betcalculator.basketball.ResultQuarter.quarter(1).ad(),
            ru.brivaren.melbet.betcalculator.basketball.ToWinMatchWithHandicap.away(1.5),
            ru.brivaren.melbet.betcalculator.basketball.ToWinMatchWithHandicapQuarters.quarter(1).away(1.5),
            ru.brivaren.melbet.betcalculator.basketball.ToWinWithHandicap.firstHalf().away(1.5),
            ru.brivaren.melbet.betcalculator.basketball.TotalPoints.over(1.5),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsByQuarter.quarter(1).over(1.5),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsByQuarterOV.quarter(1).even(),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeam.first().team(1).over(1.5),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeamByQuarter.quarter(1).team(1).exact(1.5),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeamByQuarterOV.quarter(1).team(1).even(),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeamOV.first().team(1).even(),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsHalves.first().over(1.5),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsInHighestScoringQuarter.over(1.5),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsInHighestScoringQuarterOV.even(),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsInLowestScoringQuarter.over(1.5),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsInLowestScoringQuarterOV.even(),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsOV.first().even(),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsParity.even(),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByHalves.first().even(),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByTeamByHalves.first().team(1).even(),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByTeamByQuarter.quarter(1).team(1).even(),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam.first().exact(1.5),
            ru.brivaren.melbet.betcalculator.basketball.TotalPointsUnderOver.first().over(1.5),
            ru.brivaren.melbet.betcalculator.football.CorrectScore.first(1).second(1),
            ru.brivaren.melbet.betcalculator.football.DrawHalves.atLeastOneHalf().on(true),
            ru.brivaren.melbet.betcalculator.football.DrawTotal.draw().teamToDraw(true).over().zero(true).on(true),
            ru.brivaren.melbet.betcalculator.football.FirstHalfFullTime.away().away(),
            ru.brivaren.melbet.betcalculator.football.HalfWithMostGoals.drawEqualNumber(),
            ru.brivaren.melbet.betcalculator.football.IndividualTotalGoals.first().exact(1.5),
            ru.brivaren.melbet.betcalculator.football.MatchResult.away(),
            ru.brivaren.melbet.betcalculator.football.NotScoreTotal.atLeast(true).over().zero(true).on(true),
            ru.brivaren.melbet.betcalculator.football.OneTeamWillScoreMoreThanThreeGoals.on(true),
            ru.brivaren.melbet.betcalculator.football.Result.ad(),
            ru.brivaren.melbet.betcalculator.football.ResultHalf.first().atLeastOneHalf().on(true),
            ru.brivaren.melbet.betcalculator.football.ScoreDraw.draw(true),
            ru.brivaren.melbet.betcalculator.football.ScoreWin.draw().draw().on(true),
            ru.brivaren.melbet.betcalculator.football.TeamToScore.bothTeams().half1st().whetherScore(true),
            ru.brivaren.melbet.betcalculator.football.ToWinByGoals.goals(true).first().zero(true).on(true),
            ru.brivaren.melbet.betcalculator.football.ToWinFromBehind.first(true),
            ru.brivaren.melbet.betcalculator.football.ToWinMatchWithHandicap.half1st().away().goals(1.5),
            ru.brivaren.melbet.betcalculator.football.ToWinToNil.first(true),
            ru.brivaren.melbet.betcalculator.football.TotalGoals.exact(1.5),
            ru.brivaren.melbet.betcalculator.football.TotalGoalsParity.even(),
            ru.brivaren.melbet.betcalculator.icehockey.CorrectScore.first(1).second(1),
            ru.brivaren.melbet.betcalculator.icehockey.CorrectScoreByPeriod.period(1).first(1).second(1),
            ru.brivaren.melbet.betcalculator.icehockey.DoubleChanceByPeriod.period(1).ad(),
            ru.brivaren.melbet.betcalculator.icehockey.IndividualTotalGoals.first().exact(1.5),
            ru.brivaren.melbet.betcalculator.icehockey.MatchWinner.away(),
            ru.brivaren.melbet.betcalculator.icehockey.Result.ad(),
            ru.brivaren.melbet.betcalculator.icehockey.ResultByPeriod.period(1).away(),
            ru.brivaren.melbet.betcalculator.icehockey.TeamToScore.first().on(true),
            ru.brivaren.melbet.betcalculator.icehockey.TeamToScoreByPeriod.period(1).first().on(true),
            ru.brivaren.melbet.betcalculator.icehockey.TeamToScoreInEachPeriod.first().on(true),
            ru.brivaren.melbet.betcalculator.icehockey.ToWinMatchWithHandicap.away(1.5),
            ru.brivaren.melbet.betcalculator.icehockey.ToWinMatchWithHandicapByPeriod.period(1).away(1.5),
            ru.brivaren.melbet.betcalculator.icehockey.TotalGoals.over(1.5),
            ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsOddEven.even(),
            ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsTeam.first().over(1.5),
            ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsUnderOverByPeriod.period(1).over(1.5),
            ru.brivaren.melbet.betcalculator.tennis.MatchResult.away(),
            ru.brivaren.melbet.betcalculator.tennis.SetBetting.goalsHome(1).goalsAway(1),
            ru.brivaren.melbet.betcalculator.tennis.SetTotalGames.set(1).over(1.5),
            ru.brivaren.melbet.betcalculator.tennis.TeamRotalGames.first().over(1.5),
            ru.brivaren.melbet.betcalculator.tennis.TeamTotalGames.first().over(1.5),
            ru.brivaren.melbet.betcalculator.tennis.ToWinMatchWithHandicapBySets.away(1.5),
            ru.brivaren.melbet.betcalculator.tennis.TotalGames.over(1.5),
            ru.brivaren.melbet.betcalculator.tennis.TotalGoalsParity.even(),
            ru.brivaren.melbet.betcalculator.tennis.TotalSets.over(1.5),
            ru.brivaren.melbet.betcalculator.volleyball.HandicapBettingPoints.away(1.5),
            ru.brivaren.melbet.betcalculator.volleyball.HandicapBettingSets.away(1.5),
            ru.brivaren.melbet.betcalculator.volleyball.SetBetting.goalsHome(1).goalsAway(1),
            ru.brivaren.melbet.betcalculator.volleyball.SetHandicapPoints.set(1).away(1.5),
            ru.brivaren.melbet.betcalculator.volleyball.SetTotalPoints.set(1).over(1.5),
            ru.brivaren.melbet.betcalculator.volleyball.SetTotalPointsParity.set(1).even(),
            ru.brivaren.melbet.betcalculator.volleyball.ToWinMatch.away(),
            ru.brivaren.melbet.betcalculator.volleyball.ToWinSet.set(1).away(),
            ru.brivaren.melbet.betcalculator.volleyball.TotalPoints.over(1.5),
            ru.brivaren.melbet.betcalculator.volleyball.TotalPointsParity.even(),
            ru.brivaren.melbet.betcalculator.volleyball.TotalPointsTeam.team(1).over(1.5),
            ru.brivaren.melbet.betcalculator.volleyball.TotalSets.over(1.5));

    /**
     * Calls the public static factory named by method, with one parameter of the given type, on
     * the outcome's own class, passing null as the receiver because the factory is static.
     * getMethod throws when a class has no such factory, so a class missing fromString fails the
     * test instead of being skipped.
     */
    private static Object read(Outcome outcome, String method, Class<?> type, Object form) throws Exception {
        return outcome.getClass().getMethod(method, type).invoke(null, form);
    }

    @Test
    void textFormReadsBack() throws Exception {
        // 99 distinct classes means no class was listed twice; a new outcome class needs its own
        // entry in ALL and this count raised by one.
        assertEquals(99, ALL.stream().map(Object::getClass).distinct().count());
        // Pins the exact text: prefix, sport subpackage, simple class name, a hash, then the value
        // name, here football.MatchResult#draw.
        assertEquals(P + "football.MatchResult#draw", MatchResult.draw().toString());
        // Each outcome must equal what its class rebuilds from its text, so equals and toString
        // must both carry every field the factories set, such as the 1.5 lines and the period,
        // quarter or set numbers.
        for (Outcome outcome : ALL)
            assertEquals(outcome, read(outcome, "fromString", String.class, outcome.toString()));
        // The bare value "draw" is rejected, and so is the full text of MatchResult given to
        // TotalGoals, so fromString checks the class part as well as the value.
        assertThrows(OutcomeDeserializationException.class, () -> MatchResult.fromString("draw"));
        assertThrows(OutcomeDeserializationException.class, () -> TotalGoals.fromString(MatchResult.draw().toString()));
    }

    @Test
    void longFormReadsBack() throws Exception {
        TotalGoals over = TotalGoals.over(2.5);
        // getOutcomeId returns the class's own ID constant, and getSport gives the sport
        // subpackage name, here "football".
        assertEquals(TotalGoals.ID, over.getOutcomeId());
        assertEquals("football", over.getSport());
        // A packed long can be negative: over 2.5 goals has its sign bit set, so code that stores
        // these values must keep the full signed range.
        assertTrue(over.toLong() < 0);
        // Only classes with a public fromLong are checked for the long round trip; for them,
        // fromLong must rebuild an equal outcome from toLong.
        for (Outcome outcome : ALL)
            if (Arrays.stream(outcome.getClass().getMethods()).anyMatch(m -> m.getName().equals("fromLong")))
                assertEquals(outcome, read(outcome, "fromLong", long.class, outcome.toLong()));
        // CorrectScore has only the text form, so callers that need a long or a sport must handle
        // an outcome that throws from both toLong and getSport.
        Outcome textOnly = ru.brivaren.melbet.betcalculator.football.CorrectScore.first(2).second(1);
        assertThrows(UnsupportedOperationException.class, textOnly::toLong);
        assertThrows(UnsupportedOperationException.class, textOnly::getSport);
    }
}
