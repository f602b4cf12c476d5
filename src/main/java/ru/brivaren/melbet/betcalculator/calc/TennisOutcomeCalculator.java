/*
 * Settles tennis bets against a TennisScore and maps some bet kinds to overview categories. Each
 * calc overload reads one counter from the score: set counts, game counts or games in a single
 * set. It then either decides the bet itself or passes the numbers to the inherited calcTotal,
 * calcLeg, exactScore and conv helpers. The classify overloads choose an OverviewTypeResult
 * factory from the bet's side or its over/under mode. Match winner, game parity and set handicap
 * return CalcResult.NA until isFinished is true, while the total bets hand isFinished on to
 * calcTotal.
 */
package ru.brivaren.melbet.betcalculator.calc;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.score.TennisScore;
import ru.brivaren.melbet.betcalculator.tennis.MatchResult;
import ru.brivaren.melbet.betcalculator.tennis.SetBetting;
import ru.brivaren.melbet.betcalculator.tennis.SetTotalGames;
import ru.brivaren.melbet.betcalculator.tennis.TeamTotalGames;
import ru.brivaren.melbet.betcalculator.tennis.ToWinMatchWithHandicapBySets;
import ru.brivaren.melbet.betcalculator.tennis.TotalGames;
import ru.brivaren.melbet.betcalculator.tennis.TotalGoalsParity;
import ru.brivaren.melbet.betcalculator.tennis.TotalSets;

public class TennisOutcomeCalculator extends OutcomeCalculator<TennisScore> {

    /**
     * The category does not depend on the chosen winner, and it is built with a null argument.
     */
    public OverviewTypeResult classify(MatchResult outcome) {
        return OverviewTypeResult.ofHDA(null);
    }

    public OverviewTypeResult classify(SetBetting outcome) {
        return OverviewTypeResult.ofNO();
    }

    public OverviewTypeResult classify(ToWinMatchWithHandicapBySets outcome) {
        // Only the home result maps to HH; every other result maps to HA. Both carry the handicap
        // from getGoals.
        if (ToWinMatchWithHandicapBySets.Result.home == outcome.getResult()) {
            return OverviewTypeResult.ofHH(outcome.getGoals());
        } else {
            return OverviewTypeResult.ofHA(outcome.getGoals());
        }
    }

    public OverviewTypeResult classify(TotalGames outcome) {
        // Only Mode.over gives TO; any other mode gives TU with the same line value.
        if (TotalGames.Mode.over == outcome.getMode()) {
            return OverviewTypeResult.ofTO(outcome.getGoals());
        } else {
            return OverviewTypeResult.ofTU(outcome.getGoals());
        }
    }

    public CalcResult calc(MatchResult outcome, TennisScore score, boolean isFinished) {
        // The winner is decided by sets alone. With equal set counts both branches pass false to
        // conv, and a 2:1 score for a home bet passes true.
        if (isFinished) {
            if (MatchResult.Winner.home == outcome.getWinner()) {
                return conv(score.sets1 > score.sets2);
            } else {
                return conv(score.sets1 < score.sets2);
            }
        } else {
            return CalcResult.NA;
        }
    }

    public CalcResult calc(TotalGames outcome, TennisScore score, boolean isFinished) {
        // The line counts games for both players over the whole match, and calcTotal receives the
        // over flag from the mode.
        int total = score.games1 + score.games2;
        final double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, total, isFinished, TotalGames.Mode.over == outcome.getMode());
    }

    public CalcResult calc(TeamTotalGames outcome, TennisScore score, boolean isFinished) {
        int total;
        // Only Team.first reads games1; any other team value reads games2.
        if (TeamTotalGames.Team.first == outcome.getTeam()) {
            total = score.games1;
        } else {
            total = score.games2;
        }
        final double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, total, isFinished, TeamTotalGames.Mode.over == outcome.getMode());
    }

    public CalcResult calc(SetTotalGames outcome, TennisScore score, boolean isFinished) {
        // Example: a bet on set 3 while setTotalGames has length 2 gives setsQuantity 2 < 3, so
        // the total is 0. A set number of 0 or below also gives 0, because the last branch needs
        // set > 2.
        int setsQuantity = score.setTotalGames.length;
        int total;
        if (outcome.getSet() == 1) {
            // Sets are numbered from 1, and a set not yet in setTotalGames counts as 0 games.
            total = setsQuantity > 0 ? score.setTotalGames[0] : 0;
        } else if (outcome.getSet() == 2) {
            total = setsQuantity > 1 ? score.setTotalGames[1] : 0;
        } else {
            total = outcome.getSet() > 2 && setsQuantity >= outcome.getSet()
                    ? score.setTotalGames[outcome.getSet() - 1] : 0;
        }
        final double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, total, isFinished, SetTotalGames.Mode.over == outcome.getMode());
    }

    public CalcResult calc(TotalSets outcome, TennisScore score, boolean isFinished) {
        // The total is the number of sets either player has won so far.
        int total = score.sets1 + score.sets2;
        final double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, total, isFinished, TotalSets.Mode.over == outcome.getMode());
    }

    public CalcResult calc(SetBetting outcome, TennisScore score, boolean isFinished) {
        // Home and away set counts from the bet are compared with sets1 and sets2 by exactScore.
        return exactScore(outcome.getGoalsHome(), outcome.getGoalsAway(), score.sets1, score.sets2, isFinished);
    }

    public CalcResult calc(TotalGoalsParity outcome, TennisScore score, boolean isFinished) {
        // Parity is decided only at the end, because every further game flips it.
        if (isFinished) {
            int goals = score.games1 + score.games2;
            if (TotalGoalsParity.Parity.odd == outcome.getParity()) {
                return conv(goals % 2 != 0);
            } else {
                return conv(goals % 2 == 0);
            }
        } else {
            return CalcResult.NA;
        }
    }

    public CalcResult calc(ToWinMatchWithHandicapBySets outcome, TennisScore score, boolean isFinished) {
        // getGoals is used as the set handicap applied to the chosen side.
        final double valueLeg = outcome.getGoals();
        boolean isFirst = ToWinMatchWithHandicapBySets.Result.home == outcome.getResult();
        if (isFinished) {
            return calcLeg(isFirst, valueLeg, score.sets1, score.sets2);
        } else {
            return CalcResult.NA;
        }
    }

}
