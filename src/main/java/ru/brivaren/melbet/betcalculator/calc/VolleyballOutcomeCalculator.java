/*
 * Settles volleyball bets against a VolleyballScore and maps some bet kinds to overview
 * categories. Match-level bets read the set counts or total points. Per-set bets index the
 * team1SetPoints, team2SetPoints and setsFinished arrays with the set number minus one. Both
 * handicap methods can settle a bet before isFinished is true. They bound what each side can still
 * reach: three sets per side for sets, and EXPECTED_MAX_POINTS for points. The bet is decided once
 * the chosen side wins even against the opponent's maximum, or loses even at its own maximum.
 * Otherwise the result comes from the inherited calcTotal, calcLeg, exactScore and conv helpers,
 * or is CalcResult.NA.
 */
package ru.brivaren.melbet.betcalculator.calc;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.score.VolleyballScore;
import ru.brivaren.melbet.betcalculator.volleyball.HandicapBettingPoints;
import ru.brivaren.melbet.betcalculator.volleyball.HandicapBettingSets;
import ru.brivaren.melbet.betcalculator.volleyball.SetBetting;
import ru.brivaren.melbet.betcalculator.volleyball.SetHandicapPoints;
import ru.brivaren.melbet.betcalculator.volleyball.SetTotalPoints;
import ru.brivaren.melbet.betcalculator.volleyball.SetTotalPointsParity;
import ru.brivaren.melbet.betcalculator.volleyball.ToWinMatch;
import ru.brivaren.melbet.betcalculator.volleyball.ToWinSet;
import ru.brivaren.melbet.betcalculator.volleyball.TotalPoints;
import ru.brivaren.melbet.betcalculator.volleyball.TotalPointsParity;
import ru.brivaren.melbet.betcalculator.volleyball.TotalPointsTeam;
import ru.brivaren.melbet.betcalculator.volleyball.TotalSets;

public class VolleyballOutcomeCalculator extends OutcomeCalculator<VolleyballScore> {

    public OverviewTypeResult classify(ToWinMatch outcome) {
        // The category does not depend on the chosen side, and it is built with a null argument.
        return OverviewTypeResult.ofHDA(null);
    }

    public OverviewTypeResult classify(HandicapBettingPoints outcome) {
        // Only the home result gives HH; any other result gives HA, with the handicap from
        // getGoals.
        if (outcome.getResult() == HandicapBettingPoints.Result.home) {
            return OverviewTypeResult.ofHH(outcome.getGoals());
        } else {
            return OverviewTypeResult.ofHA(outcome.getGoals());
        }
    }

    public OverviewTypeResult classify(TotalPoints outcome) {
        // Only Mode.over gives TO; any other mode gives TU.
        if (outcome.getMode() == TotalPoints.Mode.over) {
            return OverviewTypeResult.ofTO(outcome.getGoals());
        } else {
            return OverviewTypeResult.ofTU(outcome.getGoals());
        }
    }

    public CalcResult calc(ToWinMatch outcome, VolleyballScore score, boolean isFinished) {
        // The winner is decided by set counts, and equal counts give false on both sides.
        if (isFinished) {
            if (ToWinMatch.Result.home == outcome.getResult()) {
                return conv(score.team1Sets > score.team2Sets);
            } else {
                return conv(score.team1Sets < score.team2Sets);
            }
        } else {
            return CalcResult.NA;
        }
    }

    public CalcResult calc(SetBetting outcome, VolleyballScore score, boolean isFinished) {
        // The bet's exact set score is checked against team1Sets and team2Sets.
        return exactScore(outcome.getGoalsHome(), outcome.getGoalsAway(),
                score.team1Sets, score.team2Sets, isFinished);
    }

    public CalcResult calc(HandicapBettingSets outcome, VolleyballScore score, boolean isFinished) {
        final double valueLeg = outcome.getGoals();
        boolean isFirst = HandicapBettingSets.Result.home == outcome.getResult();
        if (isFinished) {
            return calcLeg(isFirst, valueLeg, score.team1Sets, score.team2Sets);
        } else {
            // Before the end, each side can reach at most 3 sets. Home wins once team1Sets plus
            // the handicap exceeds 3. Example: a +2.5 handicap with 1 set gives 3.5 > 3, so WON.
            // Home loses once 3 plus the handicap stays below team2Sets. Example: -1.5 against 2
            // sets gives 1.5 < 2, so LOST.
            if (isFirst) {
                if (score.team1Sets + valueLeg > 3) {
                    return CalcResult.WON;
                } else if (3 + valueLeg < score.team2Sets) {
                    return CalcResult.LOST;
                } else {
                    return CalcResult.NA;
                }
            } else {
                // This is the same bound with the teams swapped for an away handicap.
                if (score.team2Sets + valueLeg > 3) {
                    return CalcResult.WON;
                } else if (3 + valueLeg < score.team1Sets) {
                    return CalcResult.LOST;
                } else {
                    return CalcResult.NA;
                }
            }
        }
    }

    public CalcResult calc(HandicapBettingPoints outcome, VolleyballScore score, boolean isFinished) {
        final double valueLeg = outcome.getGoals();
        boolean isFirst = HandicapBettingPoints.Result.home == outcome.getResult();
        // A finished fifth set (index 4) settles the bet as final even when isFinished is false,
        // so setsFinished needs at least five entries.
        if (isFinished || score.setsFinished[4]) {
            return calcLeg(isFirst, valueLeg, score.team1Points, score.team2Points);
        } else {
            // setsTotal indexes the current set, so it must be a valid index into
            // EXPECTED_MAX_POINTS and both per-set point arrays. team1Sum and team2Sum are the
            // points scored before the current set.
            int maxPoints = sum(VolleyballScore.EXPECTED_MAX_POINTS, score.setsTotal);
            int maxPointsCurrentSet = VolleyballScore.EXPECTED_MAX_POINTS[score.setsTotal];
            int team1CurrentSet = score.team1SetPoints[score.setsTotal];
            int team2CurrentSet = score.team2SetPoints[score.setsTotal];
            int team1Sum = score.team1Points - team1CurrentSet;
            int team2Sum = score.team2Points - team2CurrentSet;

            // Максимум очков второй команды: если первая в текущем сете уже близка к его концу,
            // сет может затянуться, и вторая наберёт в нём не больше очков первой плюс 2.
            int team2MaxPoints;
            // Example: if maxPointsCurrentSet is 25 and team1 has 24, then 24 > 23. Team2's cap
            // for this set becomes 24 + 2 = 26, and the other sets' share of maxPoints (maxPoints
            // - 25) is added to it.
            if (team1CurrentSet > maxPointsCurrentSet - 2) {
                team2MaxPoints = team2Sum + team1CurrentSet + 2 + maxPoints - maxPointsCurrentSet;
            } else {
                team2MaxPoints = team2Sum + maxPoints;
            }

            int team1MaxPoints;
            // This mirrors the bound above, giving team1's reachable maximum from team2's points
            // in the current set.
            if (team2CurrentSet > maxPointsCurrentSet - 2) {
                team1MaxPoints = team1Sum + team2CurrentSet + 2 + maxPoints - maxPointsCurrentSet;
            } else {
                team1MaxPoints = team1Sum + maxPoints;
            }

            if (isFirst) {
                // home
                if (score.team1Points + valueLeg > team2MaxPoints) {
                    return CalcResult.WON;
                } else if (team1MaxPoints + valueLeg < score.team2Points) {
                    return CalcResult.LOST;
                } else {
                    return CalcResult.NA;
                }
            } else {
                // away
                if (score.team2Points + valueLeg > team1MaxPoints) {
                    return CalcResult.WON;
                } else if (team2MaxPoints + valueLeg < score.team1Points) {
                    return CalcResult.LOST;
                } else {
                    return CalcResult.NA;
                }
            }

        }
    }

    public CalcResult calc(TotalSets outcome, VolleyballScore score, boolean isFinished) {
        // The total is the sets won so far by both teams.
        int total = score.team1Sets + score.team2Sets;
        final double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, total, isFinished, TotalSets.Mode.over == outcome.getMode());
    }

    public CalcResult calc(TotalPoints outcome, VolleyballScore score, boolean isFinished) {
        // Points from all sets of both teams are added together.
        int total = score.team1Points + score.team2Points;
        final double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, total, isFinished, TotalPoints.Mode.over == outcome.getMode());
    }

    public CalcResult calc(TotalPointsParity outcome, VolleyballScore score, boolean isFinished) {
        // Parity waits for the end of the match, because each further point flips it.
        if (isFinished) {
            int goals = score.team1Points + score.team2Points;
            if (TotalPointsParity.Parity.odd == outcome.getParity()) {
                return conv(goals % 2 != 0);
            } else {
                return conv(goals % 2 == 0);
            }
        } else {
            return CalcResult.NA;
        }
    }

    public CalcResult calc(SetHandicapPoints outcome, VolleyballScore score, boolean isFinished) {
        final double valueLeg = outcome.getGoals();
        boolean isFirst = SetHandicapPoints.Result.home == outcome.getResult();
        // The set number counts from 1. setsFinished alone decides readiness and isFinished is
        // ignored, so a finished set settles during the match.
        int i = outcome.getSet() - 1;
        if (score.setsFinished[i]) {
            return calcLeg(isFirst, valueLeg, score.team1SetPoints[i], score.team2SetPoints[i]);
        } else {
            return CalcResult.NA;
        }
    }

    public CalcResult calc(TotalPointsTeam outcome, VolleyballScore score, boolean isFinished) {
        int total;
        // Only team number 1 reads team1Points; any other value reads team2Points.
        if (1 == outcome.getTeam()) {
            total = score.team1Points;
        } else {
            total = score.team2Points;
        }
        final double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, total, isFinished, TotalPointsTeam.Mode.over == outcome.getMode());
    }

    public CalcResult calc(ToWinSet outcome, VolleyballScore score, boolean isFinished) {
        final int setNumber = outcome.getSet() - 1;
        // An unfinished set returns NA. Equal set points give false on both sides.
        if (score.setsFinished[setNumber]) {
            if (ToWinSet.Result.home == outcome.getResult()) {
                return conv(score.team1SetPoints[setNumber] > score.team2SetPoints[setNumber]);
            } else {
                return conv(score.team1SetPoints[setNumber] < score.team2SetPoints[setNumber]);
            }
        } else {
            return CalcResult.NA;
        }
    }

    public CalcResult calc(SetTotalPoints outcome, VolleyballScore score, boolean isFinished) {
        final int setNumber = outcome.getSet() - 1;
        int total = score.team1SetPoints[setNumber] + score.team2SetPoints[setNumber];
        final double expectedTotal = outcome.getGoals();
        // The set's own finished flag replaces isFinished, so calcTotal treats the set as closed
        // as soon as it ends.
        return calcTotal(expectedTotal, total, score.setsFinished[setNumber], SetTotalPoints.Mode.over == outcome.getMode());
    }

    public CalcResult calc(SetTotalPointsParity outcome, VolleyballScore score, boolean isFinished) {
        final int setNumber = outcome.getSet() - 1;
        // Parity is fixed only once the set is finished. Until then, each rally can still change
        // it.
        if (score.setsFinished[setNumber]) {
            int total = score.team1SetPoints[setNumber] + score.team2SetPoints[setNumber];
            if (SetTotalPointsParity.Parity.odd == outcome.getParity()) {
                return conv(total % 2 != 0);
            } else {
                return conv(total % 2 == 0);
            }
        } else {
            return CalcResult.NA;
        }
    }

}
