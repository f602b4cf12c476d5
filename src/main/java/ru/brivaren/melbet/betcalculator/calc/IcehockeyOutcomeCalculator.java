/*
 * Settles ice hockey bets against a live or final IceHockeyScore, and classifies and types them
 * for display. The base class finds the overloads here by reflection and picks one by the
 * outcome's exact class: the three-argument calc methods settle, the one-argument classify methods
 * give an OverviewTypeResult, and the one-argument getOutcomeType methods give an OutcomeType.
 * Settling methods return NA while a bet can still go either way. They hand the shared over/under,
 * handicap and exact-score rules to the static helpers in OutcomeCalculator. Period markets index
 * the score's period arrays with the one-based period minus one, and count a period as settled
 * once its own flag or the whole match is finished.
 */
package ru.brivaren.melbet.betcalculator.calc;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.icehockey.CorrectScore;
import ru.brivaren.melbet.betcalculator.icehockey.CorrectScoreByPeriod;
import ru.brivaren.melbet.betcalculator.icehockey.DoubleChanceByPeriod;
import ru.brivaren.melbet.betcalculator.icehockey.IndividualTotalGoals;
import ru.brivaren.melbet.betcalculator.icehockey.MatchWinner;
import ru.brivaren.melbet.betcalculator.icehockey.Result;
import ru.brivaren.melbet.betcalculator.icehockey.ResultByPeriod;
import ru.brivaren.melbet.betcalculator.icehockey.TeamToScore;
import ru.brivaren.melbet.betcalculator.icehockey.TeamToScoreByPeriod;
import ru.brivaren.melbet.betcalculator.icehockey.TeamToScoreInEachPeriod;
import ru.brivaren.melbet.betcalculator.icehockey.ToWinMatchWithHandicap;
import ru.brivaren.melbet.betcalculator.icehockey.ToWinMatchWithHandicapByPeriod;
import ru.brivaren.melbet.betcalculator.icehockey.TotalGoals;
import ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsOddEven;
import ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsTeam;
import ru.brivaren.melbet.betcalculator.icehockey.TotalGoalsUnderOverByPeriod;
import ru.brivaren.melbet.betcalculator.score.IceHockeyScore;

/**
 * Хоккей
 */
public class IcehockeyOutcomeCalculator extends OutcomeCalculator<IceHockeyScore> {

    /**
     * Full-time result is classified as HDA with no numeric value attached.
     */
    public OverviewTypeResult classify(Result outcome) {
        return OverviewTypeResult.ofHDA(null);
    }

    /**
     * The handicap value becomes the overview result, HH for the home side and HA for the away side.
     */
    public OverviewTypeResult classify(ToWinMatchWithHandicap outcome) {
        if (ToWinMatchWithHandicap.Result.home == outcome.getResult()) {
            return OverviewTypeResult.ofHH(outcome.getGoals());
        }
        return OverviewTypeResult.ofHA(outcome.getGoals());
    }

    public OverviewTypeResult classify(TotalGoals outcome) {
        // Over maps to TO and every other mode to TU, with the goal line as the value.
        if (TotalGoals.Mode.over == outcome.getMode()) {
            return OverviewTypeResult.ofTO(outcome.getGoals());
        } else {
            return OverviewTypeResult.ofTU(outcome.getGoals());
        }
    }

    /**
     * Only a finished match settles, and the overtime goals are added to both sides here, unlike
     * the other markets in this class, which read team1 and team2 alone. A level total such as 3:3
     * gives LOST for either side.
     */
    public CalcResult calc(MatchWinner outcome, IceHockeyScore score, boolean isFinished) {
        if (isFinished) {
            int team1TotalScore = score.team1 + score.team1Overtime;
            int team2TotalScore = score.team2 + score.team2Overtime;
            if (MatchWinner.Result.home == outcome.getResult()) {
                return conv(team1TotalScore > team2TotalScore);
            } else {
                return conv(team1TotalScore < team2TotalScore);
            }
        }
        return CalcResult.NA;
    }

    public CalcResult calc(Result outcome, IceHockeyScore score, boolean isFinished) {
        // Settles once the match is finished or overtime has begun, reading only team1 and team2
        // and not the overtime fields.
        if (isFinished || score.isOvertime) {
            if (Result.Winner.home == outcome.getWinner()) {
                return conv(score.team1 > score.team2);
            } else if (Result.Winner.draw == outcome.getWinner()) {
                return conv(score.team1 == score.team2);
            } else if (Result.Winner.away == outcome.getWinner()) {
                return conv(score.team1 < score.team2);
            } else if (Result.Winner.hd == outcome.getWinner()) {
                return conv(score.team1 >= score.team2);
            } else if (Result.Winner.ha == outcome.getWinner()) {
                return conv(score.team1 != score.team2);
            } else {
                // Any other winner value, such as ad, wins when the home side does not win.
                return conv(score.team1 <= score.team2);
            }
        }
        return CalcResult.NA;
    }

    public CalcResult calc(ToWinMatchWithHandicap outcome, IceHockeyScore score, boolean isFinished) {
        if (isFinished) {
            double valueLeg = outcome.getGoals();
            boolean isFirst = ToWinMatchWithHandicap.Result.home == outcome.getResult();
            // Applies to team1 and team2 without overtime goals. Example: home -1.5 at 3:1 gives 3
            // - 1.5 = 1.5 > 1, which is WON.
            return calcLeg(isFirst, valueLeg, score.team1, score.team2);
        }
        return CalcResult.NA;
    }

    public CalcResult calc(TotalGoals outcome, IceHockeyScore score, boolean isFinished) {
        int total = score.team1 + score.team2;
        double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, total, isFinished || score.isOvertime, TotalGoals.Mode.over == outcome.getMode());
    }

    /**
     * Exact mode is compared directly once the match finishes or overtime begins. Until then it goes
     * through the under rules of calcTotal, because isOver is false for it.
     */
    public CalcResult calc(IndividualTotalGoals outcome, IceHockeyScore score, boolean isFinished) {
        // Team choice and overtime handling happen in IndividualTotalParamCalculator. Over and
        // exact both come from the same mode, so under leaves both flags false.
        return IndividualTotalParamCalculator.newParam()
                .setIsFirst(IndividualTotalGoals.Team.first == outcome.getTeam())
                .setTeam1Score(score.team1)
                .setTeam2Score(score.team2)
                .setIsFinished(isFinished)
                .setIsExact(IndividualTotalGoals.Mode.exact == outcome.getMode())
                .setGoals(outcome.getGoals())
                .setIsOvertime(score.isOvertime)
                .setIsOver(IndividualTotalGoals.Mode.over == outcome.getMode())
                .build()
                .calcIndividualTotal();
    }

    public CalcResult calc(TotalGoalsOddEven outcome, IceHockeyScore score, boolean isFinished) {
        if (isFinished || score.isOvertime) {
            int total = score.team1 + score.team2;
            if (TotalGoalsOddEven.Parity.odd == outcome.getParity()) {
                // Zero goals counts as even.
                return conv(total % 2 != 0);
            } else {
                return conv(total % 2 == 0);
            }
        }
        return CalcResult.NA;
    }

    public CalcResult calc(TotalGoalsTeam outcome, IceHockeyScore score, boolean isFinished) {
        // Only the chosen team's regulation goals are compared with the line, under the same
        // running and finished rules as the match total.
        int total = TotalGoalsTeam.Team.first == outcome.getTeam() ? score.team1 : score.team2;
        double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, total, isFinished || score.isOvertime, TotalGoalsTeam.Mode.over == outcome.getMode());
    }

    public CalcResult calc(TeamToScore outcome, IceHockeyScore score, boolean isFinished) {
        // Settles only at the finish, not when overtime begins, and counts team1 or team2 without
        // the overtime fields.
        if (!isFinished) {
            return CalcResult.NA;
        }
        TeamToScore.Team team = outcome.getTeam();
        int scoreTeam =  team.equals(TeamToScore.Team.first) ? score.team1 : score.team2;
        if(outcome.getOn()) {
            return conv(scoreTeam != 0);
        } else {
            return conv(scoreTeam == 0);
        }
    }

    public CalcResult calc(TeamToScoreByPeriod outcome, IceHockeyScore score, boolean isFinished) {
        // Periods are one-based, so period 1 reads index 0. A period outside the array bounds
        // makes the array access throw.
        int i = outcome.getPeriod() - 1;
        if(getIsFinished(score,isFinished,i)){
            TeamToScoreByPeriod.Team team = outcome.getTeam();
            int scoreTeam =  team.equals(TeamToScoreByPeriod.Team.first) ? score.team1Periods[i] : score.team2Periods[i];
            if(outcome.getOn()) {
                return conv(scoreTeam != 0);
            } else {
                return conv(scoreTeam == 0);
            }
        }
        return CalcResult.NA;
    }

    /**
     * Every entry of the team's period array is checked, so any extra stored periods must also be
     * non-zero. An empty array counts as a goal in each period.
     */
    public CalcResult calc(TeamToScoreInEachPeriod outcome, IceHockeyScore score, boolean isFinished) {
        if(isFinished) {
            int[] teamPeriods;
            if(TeamToScoreInEachPeriod.Team.first.equals(outcome.getTeam())) {
                teamPeriods = score.team1Periods;
            } else {
                teamPeriods = score.team2Periods;
            }
            // Stops at the first scoreless period: a bet on scoring then loses and a bet on not
            // scoring wins.
            for(int i : teamPeriods) {
                if(i == 0) {
                    return conv(!outcome.getOn());
                }
            }
            return conv(outcome.getOn());
        }
        return CalcResult.NA;
    }

    public CalcResult calc(ResultByPeriod outcome, IceHockeyScore score, boolean isFinished) {
        int i = outcome.getPeriod() - 1;
        // Compares only this period's goals, so a match result does not affect it.
        if (getIsFinished(score, isFinished, i)) {
            if (ResultByPeriod.Result.home == outcome.getResult()) {
                return conv(score.team1Periods[i] > score.team2Periods[i]);
            } else if (ResultByPeriod.Result.draw == outcome.getResult()) {
                return conv(score.team1Periods[i] == score.team2Periods[i]);
            } else {
                return conv(score.team1Periods[i] < score.team2Periods[i]);
            }
        }
        return CalcResult.NA;
    }

    public CalcResult calc(DoubleChanceByPeriod outcome, IceHockeyScore score, boolean isFinished) {
        int i = outcome.getPeriod()-1;
        if(getIsFinished(score,isFinished,i)) {
            DoubleChanceByPeriod.Winner winner = outcome.getWinner();
            // hd wins on a home period win or a draw, ha on any non-draw, and any other value on
            // an away win or a draw.
            if (DoubleChanceByPeriod.Winner.hd == winner) {
                return conv(score.team1Periods[i] >= score.team2Periods[i]);
            } else if (DoubleChanceByPeriod.Winner.ha == winner) {
                return conv(score.team1Periods[i] != score.team2Periods[i]);
            } else {
                return conv(score.team1Periods[i] <= score.team2Periods[i]);
            }

        }
        return CalcResult.NA;
    }

    public CalcResult calc(ToWinMatchWithHandicapByPeriod outcome, IceHockeyScore score, boolean isFinished) {
        int i = outcome.getPeriod() - 1;
        if (getIsFinished(score, isFinished, i)) {
            double valueLeg = outcome.getGoals();
            boolean isFirst = ToWinMatchWithHandicapByPeriod.Result.home == outcome.getResult();
            // Same handicap rule as the match market, applied to one period's goals. Example: away
            // +0.5 at 1:1 gives 1 < 1 + 0.5, which is WON.
            return calcLeg(isFirst, valueLeg, score.team1Periods[i], score.team2Periods[i]);
        }
        return CalcResult.NA;
    }

    public CalcResult calc(TotalGoalsUnderOverByPeriod outcome, IceHockeyScore score, boolean isFinished) {
        int i = outcome.getPeriod() - 1;
        // The period total is read before the finished check, so an under bet can already be LOST
        // mid-period once the line is passed.
        int total = score.team1Periods[i] + score.team2Periods[i];
        double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, total, getIsFinished(score, isFinished, i), TotalGoalsUnderOverByPeriod.Mode.over == outcome.getMode());
    }

    public CalcResult calc(CorrectScore outcome, IceHockeyScore score, boolean isFinished) {
        int expected1 = outcome.getFirst();
        int expected2 = outcome.getSecond();
        // Uses the regulation score. An exact score already passed by either side, e.g. 2:1
        // expected at 3:0, is LOST at once; otherwise it waits as NA until the finish.
        return exactScore(expected1, expected2, score.team1, score.team2, isFinished);
    }

    public CalcResult calc(CorrectScoreByPeriod outcome, IceHockeyScore score, boolean isFinished) {
        int i = outcome.getPeriod()-1;
        int expected1 = outcome.getFirst();
        int expected2 = outcome.getSecond();
        // Same exact-score rule on one period, settled when that period or the match is finished.
        return exactScore(expected1, expected2, score.team1Periods[i], score.team2Periods[i], getIsFinished(score, isFinished, i));
    }

    /**
     * A period counts as finished by its own flag, or once the match is.
     */
    private boolean getIsFinished(IceHockeyScore score, boolean isFinished, int i) {
        return score.periodsFinished[i] || isFinished;
    }

    /**
     * These one-argument methods fill the base class's types map; an outcome class without one
     * here makes getOutcomeType(Outcome) throw.
     */
    public OutcomeType getOutcomeType(MatchWinner outcome) {
        return OutcomeType.RESULT;
    }

    public OutcomeType getOutcomeType(Result outcome) {
        Result.Winner winner = outcome.getWinner();
        // hd, ha and ad are double-chance picks; the single winners count as RESULT.
        return Result.Winner.hd == winner || Result.Winner.ha == winner || Result.Winner.ad == winner
                ? OutcomeType.DOUBLECHANCE : OutcomeType.RESULT;
    }

    public OutcomeType getOutcomeType(DoubleChanceByPeriod outcome) {
        return OutcomeType.DOUBLECHANCE;
    }

    public OutcomeType getOutcomeType(ToWinMatchWithHandicap outcome) {
        return OutcomeType.LEG;
    }

    public OutcomeType getOutcomeType(TotalGoals outcome) {
        return OutcomeType.TOTAL;
    }

    public OutcomeType getOutcomeType(TotalGoalsOddEven outcome) {
        return OutcomeType.TOTAL;
    }

    public OutcomeType getOutcomeType(TotalGoalsTeam outcome) {
        return OutcomeType.TOTAL;
    }

    public OutcomeType getOutcomeType(ResultByPeriod outcome) {
        return OutcomeType.RESULT;
    }

    public OutcomeType getOutcomeType(TotalGoalsUnderOverByPeriod outcome) {
        return OutcomeType.TOTAL;
    }
}
