/*
 * Settles baseball betting markets against a live or final score, with one calc overload per
 * market type. Each overload takes the market outcome, a BaseballScore and whether the match is
 * over. It gates settlement on a readiness flag: isFinished for whole-match markets, the fifth
 * inning's finished flag for first-five markets, and a single inning's flag or match end for
 * per-inning markets. Comparisons go through the inherited conv, sum, calcLeg and calcTotal
 * helpers, and NA is returned while the market cannot yet be decided.
 */
package ru.brivaren.melbet.betcalculator.calc;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.baseball.ExtraInnings;
import ru.brivaren.melbet.betcalculator.baseball.First5InningsResult;
import ru.brivaren.melbet.betcalculator.baseball.First5InningsTotalRuns;
import ru.brivaren.melbet.betcalculator.baseball.Innings1To9Result;
import ru.brivaren.melbet.betcalculator.baseball.Innings1To9TotalRuns;
import ru.brivaren.melbet.betcalculator.baseball.MatchResult;
import ru.brivaren.melbet.betcalculator.baseball.MoneyLineAfter5Innings;
import ru.brivaren.melbet.betcalculator.baseball.TeamTotalRuns;
import ru.brivaren.melbet.betcalculator.baseball.ToWinInnings1To9WithHandicap;
import ru.brivaren.melbet.betcalculator.baseball.ToWinMatchWithHandicap;
import ru.brivaren.melbet.betcalculator.baseball.TotalRuns;
import ru.brivaren.melbet.betcalculator.baseball.TotalRunsParity;
import ru.brivaren.melbet.betcalculator.score.BaseballScore;

public class BaseballOutcomeCalculator extends OutcomeCalculator<BaseballScore> {

    /**
     * Returns an HDA overview built from null for every match-result outcome, whatever the outcome
     * holds.
     */
    public OverviewTypeResult classify(MatchResult outcome) {
        return OverviewTypeResult.ofHDA(null);
    }

    /**
     * Settles only on a finished match. Any result other than home takes the away comparison, so a
     * level final score fails both the home and the away check.
     */
    public CalcResult calc(MatchResult outcome, BaseballScore score, boolean isFinished) {
        if (isFinished) {
            if (MatchResult.Result.home == outcome.getResult()) {
                return conv(score.team1 > score.team2);
            } else {
                return conv(score.team1 < score.team2);
            }
        }
        return CalcResult.NA;
    }

    public CalcResult calc(First5InningsResult outcome, BaseballScore score, boolean isFinished) {
        // Index 4 is the fifth inning. Summing from index 0 with length 5 covers innings one to
        // five, so a 3–1 first-five score wins a home pick even if the full game ends differently.
        if (score.iningsFinished[4]) {
            First5InningsResult.Rn rn = outcome.getRn();
            int team1Inings1To5Score = sum(score.team1Inings, 0, 5);
            int team2Inings1To5Score = sum(score.team2Inings, 0, 5);
            if (First5InningsResult.Rn.home == rn) {
                return conv(team1Inings1To5Score > team2Inings1To5Score);
            } else if (First5InningsResult.Rn.draw == rn) {
                return conv(team1Inings1To5Score == team2Inings1To5Score);
            } else {
                return conv(team1Inings1To5Score < team2Inings1To5Score);
            }
        }
        return CalcResult.NA;
    }

    /**
     * When extra innings are backed, the bet is won as soon as they start, even mid-game, and lost
     * only once the match ends without them. A bet against extra innings mirrors this: it is lost
     * as soon as they start and won only at a finished match.
     */
    public CalcResult calc(ExtraInnings outcome, BaseballScore score, boolean isFinished) {
        if (outcome.getOn()) {
            if (score.isExtraIning) return CalcResult.WON;
            return isFinished ? CalcResult.LOST : CalcResult.NA;
        } else {
            if (score.isExtraIning) return CalcResult.LOST;
            if (isFinished) return CalcResult.WON;
            return CalcResult.NA;
        }
    }

    /**
     * The handicap from getGoals is applied by calcLeg to the full-match runs, with isFirst
     * choosing which side carries it.
     */
    public CalcResult calc(ToWinMatchWithHandicap outcome, BaseballScore score, boolean isFinished) {
        if (isFinished) {
            boolean isFirst = ToWinMatchWithHandicap.Result.home == outcome.getResult();
            double valueLeg = outcome.getGoals();
            return calcLeg(isFirst, valueLeg, score.team1, score.team2);
        }
        return CalcResult.NA;
    }

    public CalcResult calc(MoneyLineAfter5Innings outcome, BaseballScore score, boolean isFinished) {
        // Settled on the runs of the first five innings once the fifth inning is over
        if (score.iningsFinished[4]) {
            boolean isFirst = MoneyLineAfter5Innings.Result.home == outcome.getResult();
            double valueLeg = outcome.getGoals();
            return calcLeg(isFirst, valueLeg, sum(score.team1Inings, 0, 5), sum(score.team2Inings, 0, 5));
        }
        return CalcResult.NA;
    }

    public CalcResult calc(TotalRuns outcome, BaseballScore score, boolean isFinished) {
        // The running total is passed along with isFinished, so calcTotal sees both the current
        // runs and whether the count can still grow.
        int total = score.team1 + score.team2;
        return calcTotal(outcome.getRuns(), total, isFinished, TotalRuns.Mode.over == outcome.getMode());
    }

    public CalcResult calc(TotalRunsParity outcome, BaseballScore score, boolean isFinished) {
        // Parity uses the final combined runs. For example, a 4–3 result totals 7, and 7 % 2 is 1,
        // so an odd pick wins.
        if (isFinished) {
            int total = score.team1 + score.team2;
            if (TotalRunsParity.Parity.odd == outcome.getParity()) {
                return conv(total % 2 != 0);
            } else {
                return conv(total % 2 == 0);
            }
        }
        return CalcResult.NA;
    }

    /**
     * Only the chosen team's full-match runs are compared against the line, using the same
     * finished flag as the match total.
     */
    public CalcResult calc(TeamTotalRuns outcome, BaseballScore score, boolean isFinished) {
        int total;
        if (TeamTotalRuns.Team.first == outcome.getTeam()) {
            total = score.team1;
        } else {
            total = score.team2;
        }
        return calcTotal(outcome.getRuns(), total, isFinished, TeamTotalRuns.Mode.over == outcome.getMode());
    }

    public CalcResult calc(First5InningsTotalRuns outcome, BaseballScore score, boolean isFinished) {
        int total = sum(score.team1Inings, 0, 5) + sum(score.team2Inings, 0, 5);
        // The first-five total is considered final once the fifth inning is done, not when the
        // match ends.
        return calcTotal(outcome.getRuns(), total, score.iningsFinished[4], First5InningsTotalRuns.Mode.over == outcome.getMode());
    }

    public CalcResult calc(Innings1To9Result outcome, BaseballScore score, boolean isFinished) {

        // Innings are numbered from one, so an outcome for inning 3 reads array index 2. Values
        // outside 1 to the array length would throw when the arrays are indexed.
        int inningNumber = outcome.getInning() - 1;
        // The match ending also settles an inning that was never marked finished, using whatever
        // runs were recorded for it.
        if (score.iningsFinished[inningNumber] || isFinished) {
            if (Innings1To9Result.Rn.home == outcome.getRn()) {
                return conv(score.team1Inings[inningNumber] > score.team2Inings[inningNumber]);
            } else if (Innings1To9Result.Rn.draw == outcome.getRn()) {
                return conv(score.team1Inings[inningNumber] == score.team2Inings[inningNumber]);
            } else {
                return conv(score.team1Inings[inningNumber] < score.team2Inings[inningNumber]);
            }
        }
        return CalcResult.NA;
    }

    public CalcResult calc(Innings1To9TotalRuns outcome, BaseballScore score, boolean isFinished) {
        int inningNumber = outcome.getInning() - 1;
        // The inning total is both teams' runs in that single inning, settled on the same
        // condition as the inning result.
        int iningTotal = score.team1Inings[inningNumber] + score.team2Inings[inningNumber];
        double expectedIningTotal = outcome.getRuns();
        return calcTotal(expectedIningTotal, iningTotal, score.iningsFinished[inningNumber] || isFinished,
                Innings1To9TotalRuns.Mode.over == outcome.getMode());

    }

    public CalcResult calc(ToWinInnings1To9WithHandicap outcome, BaseballScore score,
                           boolean isFinished) {
        // Applies calcLeg to one inning's runs instead of the match score, with the handicap taken
        // from getGoals.
        int inningNumber = outcome.getInning() - 1;
        if (score.iningsFinished[inningNumber] || isFinished) {
            boolean isFirst = ToWinInnings1To9WithHandicap.Result.home == outcome.getResult();
            double valueLeg = outcome.getGoals();
            return calcLeg(isFirst, valueLeg, score.team1Inings[inningNumber],
                    score.team2Inings[inningNumber]);
        }
        return CalcResult.NA;
    }

}
