/*
 * Settles basketball bet outcomes against a BasketballScore. Each overloaded calc takes the
 * outcome, the score and a finished flag, and returns a CalcResult; it returns NA while the period
 * the bet covers is still open. A period counts as closed by score flags: isQuarter1Finished for
 * quarter 1, isHalvesFinished for quarter 2 and the first half, isQuarter3Finished for quarter 3,
 * and the finished argument (sometimes also isOvertime) for quarter 4, the second half and the
 * match. Comparisons, totals and handicaps go to inherited helpers such as conv, calcTotal and
 * calcLeg. getOutcomeType and classify map some outcomes to category labels.
 */
package ru.brivaren.melbet.betcalculator.calc;

import static ru.brivaren.melbet.betcalculator.CalcResult.LOST;
import static ru.brivaren.melbet.betcalculator.CalcResult.NA;
import static ru.brivaren.melbet.betcalculator.CalcResult.RETURN;
import static ru.brivaren.melbet.betcalculator.CalcResult.WON;

import java.util.Arrays;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.basketball.MatchWinnerIncludingAllOT;
import ru.brivaren.melbet.betcalculator.basketball.NormalTimeHalfResult;
import ru.brivaren.melbet.betcalculator.basketball.NormalTimeQuarterResult;
import ru.brivaren.melbet.betcalculator.basketball.NormalTimeResult;
import ru.brivaren.melbet.betcalculator.basketball.OvertimeInMatch;
import ru.brivaren.melbet.betcalculator.basketball.QuarterWithMostPoints;
import ru.brivaren.melbet.betcalculator.basketball.ResultHalf;
import ru.brivaren.melbet.betcalculator.basketball.ResultQuarter;
import ru.brivaren.melbet.betcalculator.basketball.ToWinMatchWithHandicapQuarters;
import ru.brivaren.melbet.betcalculator.basketball.ToWinWithHandicap;
import ru.brivaren.melbet.betcalculator.basketball.TotalPoints;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsByQuarter;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsByQuarterOV;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeam;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsByTeamByQuarter;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsHalves;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsInHighestScoringQuarter;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsInHighestScoringQuarterOV;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsInLowestScoringQuarter;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsInLowestScoringQuarterOV;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsParity;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByHalves;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByTeamByHalves;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsParityByTeamByQuarter;
import ru.brivaren.melbet.betcalculator.basketball.TotalPointsTeam;
import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.score.BasketballScore;

/**
 * Declares no fields, so each calc reads only its arguments. Score arrays are 0-based:
 * teamHalf1/teamHalf2 index 0 is the first half and 1 the second, and teamQuarters1/teamQuarters2
 * index 0 to 3 are quarters 1 to 4; the arrays ending in 1 belong to the home side.
 */
public class BasketballOutcomeCalculator extends OutcomeCalculator<BasketballScore> {

    /**
     * Uses team1 and team2 without the overtime fields, so this is a regulation-time result. home,
     * draw and away are single outcomes; hd, ha and ad are double chances. For example, 90–90 with
     * hd passes true to conv, and with ha passes false.
     */
    public CalcResult calc(NormalTimeResult outcome, BasketballScore score, boolean finished) {
        if (finished) {
            switch (outcome.getResult()) {
                case home:
                    return conv(score.team1 > score.team2);
                case draw:
                    return conv(score.team1 == score.team2);
                case away:
                    return conv(score.team1 < score.team2);
                case hd:
                    return conv(score.team1 >= score.team2);
                case ha:
                    return conv(score.team1 != score.team2);
                case ad:
                    return conv(score.team1 <= score.team2);
                // Any other Result constant is never settled.
                default:
                    return NA;
            }
        } else {
            return NA;
        }
    }

    /**
     * Passes the live sum and the unchanged finished flag to calcTotal, so settling a running
     * total before the end is left to calcTotal; any mode but over goes as under.
     */
    public CalcResult calc(TotalPoints outcome, BasketballScore score, boolean finished) {
        int total = score.team1 + score.team2;
        return calcTotal(outcome.getGoals(), total, finished, TotalPoints.Mode.over == outcome.getMode());
    }

    /**
     * Example: 101 + 98 = 199, so an odd bet passes true to conv. Any parity other than odd is
     * treated as even.
     */
    public CalcResult calc(TotalPointsParity outcome, BasketballScore score, boolean finished) {
        if (finished) {
            int total = score.team1 + score.team2;
            if (TotalPointsParity.Parity.odd == outcome.getParity()) {
                return conv(total % 2 != 0);
            } else {
                return conv(total % 2 == 0);
            }
        } else {
            return NA;
        }
    }

    /**
     * sumQ holds the lSum of both teams' quarter arrays, and maxQ is its largest value. Because ||
     * short-circuits, sumQ[curQuarter - 1] is read only outside overtime, and then currentQuarter
     * must be at least 1 and within sumQ.
     */
    public CalcResult calc(QuarterWithMostPoints outcome, BasketballScore score, boolean finished) {
        int[] sumQ = lSum(score.teamQuarters1, score.teamQuarters2);
        int maxQ = max(sumQ);
        int curQuarter = score.currentQuarter;
        boolean curQuarterNotInMax = score.isOvertime || sumQ[curQuarter - 1] != maxQ;
        // The tie check runs first, so a settled tie for the top quarter returns RETURN before any
        // single-quarter rule can give WON or LOST.
        if (getReturn(score, finished, sumQ, maxQ, curQuarter, curQuarterNotInMax)) return RETURN;
        return getCalcResult(outcome, score, finished, sumQ, maxQ);
    }

    /**
     * i is the position index returns for maxQ in sumQ, compared with 0-based quarter positions. A
     * quarter-4 bet settles only at the end, WON when i is 3. Before the end it falls through: the
     * helper returns null for quarter 4, the quarter-3 block is skipped, and the result is NA.
     */
    private CalcResult getCalcResult(QuarterWithMostPoints outcome, BasketballScore score, boolean isFinished, int[] sumQ, int maxQ) {
        CalcResult x;int i = index(sumQ, maxQ);
        int quarter = outcome.getQuarter();
        if (4 == quarter && isFinished) {
            return conv(i == 3);
        }
        // A non-null value from the helper is final for quarters 1 and 2; null means the helper
        // made no decision.
        x = getCalcResultByFirstOrSecondQuarter(score, isFinished, quarter, i);
        if (x != null) return x;
        // For quarter 3, once the third quarter or the match is over, any other top position gives
        // LOST. With i equal to 2 it stays NA until the match ends, because quarter 4 can still
        // score more. Example: sums 50, 45, 52 after Q3 give i = 2 and NA until finished.
        if (3 == quarter) {
            if (score.isQuarter3Finished || isFinished) {
                if (i != 2) return LOST;
            } else {
                return NA;
            }
            if (isFinished && i == 2) return WON;
        }
        return NA;
    }

    /**
     * Decides only once the first half, quarter 3 or the match is over, and only for quarters 1
     * and 2; in all other cases it returns null. For quarter 1, i above 0 gives LOST, and i equal
     * to 0 gives WON only when finished, otherwise NA. Quarter 2 works the same way with position
     * 1, so i = 0 at half-time already gives LOST.
     */
    private CalcResult getCalcResultByFirstOrSecondQuarter(BasketballScore score, boolean isFinished, int quarter, int i) {
        if (score.isHalvesFinished || score.isQuarter3Finished || isFinished) {
            if (1 == quarter) {
                return i > 0 ? LOST : i == 0 && isFinished ? WON : NA;
            } else if (2 == quarter){
                return i != 1 ? LOST : i == 1 && isFinished ? WON : NA;
            }
        }
        return null;
    }

    /**
     * True only when at least two quarter sums share the maximum and one of these holds: the match
     * is finished, it is in overtime, or after the half (current quarter 3) or after Q3 (current
     * quarter 4) the current quarter's running sum is not at the maximum. Example: sums 30, 30,
     * 10, half finished, current quarter 3 with 10 ≠ 30, gives true.
     */
    private boolean getReturn(BasketballScore score, boolean finished, int[] sumQ, int maxQ, int curQuarter, boolean curQuarterNotInMax) {
        if (count(sumQ, maxQ) > 1 && (finished ||
                score.isOvertime ||
                (score.isHalvesFinished && curQuarter == 3 && curQuarterNotInMax) ||
                (score.isQuarter3Finished && curQuarter == 4 && curQuarterNotInMax))) {
            return true;
        }
        return false;
    }

    /**
     * valueLeg is the handicap line and isFirst selects the home side for calcLeg. The first half
     * settles on half index 0 after isHalvesFinished, the second half on index 1 after finished,
     * and any other Part uses the regulation totals team1 and team2 after finished.
     */
    public CalcResult calc(ToWinWithHandicap outcome, BasketballScore score, boolean finished) {
        double valueLeg = outcome.getGoals();
        boolean isFirst = ToWinWithHandicap.Winner.home == outcome.getWinner();
        if (ToWinWithHandicap.Part.firstHalf == outcome.getPart()) {
            if (score.isHalvesFinished) {
                return calcLeg(isFirst, valueLeg, score.teamHalf1[0], score.teamHalf2[0]);
            } else {
                return NA;
            }
        } else if (ToWinWithHandicap.Part.secondHalf == outcome.getPart()) {
            if (finished) {
                return calcLeg(isFirst, valueLeg, score.teamHalf1[1], score.teamHalf2[1]);
            } else {
                return NA;
            }
        } else if (finished) {
            return calcLeg(isFirst, valueLeg, score.team1, score.team2);
        } else {
            return NA;
        }
    }

    /**
     * Quarters 1 to 3 are each gated by their own flag; quarter 2 waits on isHalvesFinished. Any
     * other quarter value, including 4, reads index 3 and waits for finished.
     */
    public CalcResult calc(ToWinMatchWithHandicapQuarters outcome, BasketballScore score, boolean finished) {
        double valueLeg = outcome.getGoals();
        boolean isFirst = ToWinMatchWithHandicapQuarters.Winner.home == outcome.getWinner();
        if (1 == outcome.getQuarter()) {
            if (score.isQuarter1Finished) {
                return calcLeg(isFirst, valueLeg, score.teamQuarters1[0], score.teamQuarters2[0]);
            } else {
                return NA;
            }
        } else if (2 == outcome.getQuarter()) {
            if (score.isHalvesFinished) {
                return calcLeg(isFirst, valueLeg, score.teamQuarters1[1], score.teamQuarters2[1]);
            } else {
                return NA;
            }
        } else if (3 == outcome.getQuarter()) {
            if (score.isQuarter3Finished) {
                return calcLeg(isFirst, valueLeg, score.teamQuarters1[2], score.teamQuarters2[2]);
            } else {
                return NA;
            }
        } else if (finished) {
            return calcLeg(isFirst, valueLeg, score.teamQuarters1[3], score.teamQuarters2[3]);
        } else {
            return NA;
        }
    }

    /**
     * Any Halves value other than first is treated as the second half, which waits for finished,
     * not isOvertime. Any Result other than home or draw is treated as an away win.
     */
    public CalcResult calc(NormalTimeHalfResult outcome, BasketballScore score, boolean finished) {
        NormalTimeHalfResult.Halves half = outcome.getHalves();
        NormalTimeHalfResult.Result result = outcome.getResult();
        if (NormalTimeHalfResult.Halves.first == half) {
            if (score.isHalvesFinished) {
                if (NormalTimeHalfResult.Result.home == result) {
                    return conv(score.teamHalf1[0] > score.teamHalf2[0]);
                } else if (NormalTimeHalfResult.Result.draw == result) {
                    return conv(score.teamHalf1[0] == score.teamHalf2[0]);
                } else {
                    return conv(score.teamHalf1[0] < score.teamHalf2[0]);
                }
            } else {
                return NA;
            }
        } else {
            if (finished) {
                if (NormalTimeHalfResult.Result.home == result) {
                    return conv(score.teamHalf1[1] > score.teamHalf2[1]);
                } else if (NormalTimeHalfResult.Result.draw == result) {
                    return conv(score.teamHalf1[1] == score.teamHalf2[1]);
                } else {
                    return conv(score.teamHalf1[1] < score.teamHalf2[1]);
                }
            } else {
                return NA;
            }
        }
    }

    /**
     * Double-chance version of the half result. Any Result other than hd or ha is treated as ad
     * (away or draw), and the second half again waits only for finished.
     */
    public CalcResult calc(ResultHalf outcome, BasketballScore score, boolean finished) {
        ResultHalf.Halves half = outcome.getHalves();
        ResultHalf.Result result = outcome.getResult();
        if (ResultHalf.Halves.first == half) {
            if (score.isHalvesFinished) {
                if (ResultHalf.Result.hd == result) {
                    return conv(score.teamHalf1[0] >= score.teamHalf2[0]);
                } else if (ResultHalf.Result.ha == result) {
                    return conv(score.teamHalf1[0] != score.teamHalf2[0]);
                } else {
                    return conv(score.teamHalf1[0] <= score.teamHalf2[0]);
                }
            } else {
                return NA;
            }
        } else {
            if (finished) {
                if (ResultHalf.Result.hd == result) {
                    return conv(score.teamHalf1[1] >= score.teamHalf2[1]);
                } else if (ResultHalf.Result.ha == result) {
                    return conv(score.teamHalf1[1] != score.teamHalf2[1]);
                } else {
                    return conv(score.teamHalf1[1] <= score.teamHalf2[1]);
                }
            } else {
                return NA;
            }
        }
    }

    /**
     * Quarter 1 goes to the private getCalcResult helper, and quarters 2 and 3 compare inline at
     * index 1 and 2. Any quarter value outside 1–3 reads index 3 and waits for finished. In every
     * branch, a Result other than home or draw counts as away.
     */
    public CalcResult calc(NormalTimeQuarterResult outcome, BasketballScore score, boolean finished) {
        int quarter = outcome.getQuarter();
        NormalTimeQuarterResult.Result result = outcome.getResult();
        if (1 == quarter) {
            if (score.isQuarter1Finished) {
                return getCalcResult(score, result);
            } else {
                return NA;
            }
        } else if (2 == quarter) {
            if (score.isHalvesFinished) {
                if (NormalTimeQuarterResult.Result.home == result) {
                    return conv(score.teamQuarters1[1] > score.teamQuarters2[1]);
                } else if (NormalTimeQuarterResult.Result.draw == result) {
                    return conv(score.teamQuarters1[1] == score.teamQuarters2[1]);
                } else {
                    return conv(score.teamQuarters1[1] < score.teamQuarters2[1]);
                }
            } else {
                return NA;
            }
        } else if (3 == quarter) {
            if (score.isQuarter3Finished) {
                if (NormalTimeQuarterResult.Result.home == result) {
                    return conv(score.teamQuarters1[2] > score.teamQuarters2[2]);
                } else if (NormalTimeQuarterResult.Result.draw == result) {
                    return conv(score.teamQuarters1[2] == score.teamQuarters2[2]);
                } else {
                    return conv(score.teamQuarters1[2] < score.teamQuarters2[2]);
                }
            } else {
                return NA;
            }
        } else {
            if (finished) {
                if (NormalTimeQuarterResult.Result.home == result) {
                    return conv(score.teamQuarters1[3] > score.teamQuarters2[3]);
                } else if (NormalTimeQuarterResult.Result.draw == result) {
                    return conv(score.teamQuarters1[3] == score.teamQuarters2[3]);
                } else {
                    return conv(score.teamQuarters1[3] < score.teamQuarters2[3]);
                }
            } else {
                return NA;
            }
        }
    }

    /**
     * Compares only index 0, so it serves just the first-quarter branch above.
     */
    private CalcResult getCalcResult(BasketballScore score, NormalTimeQuarterResult.Result result) {
        if (NormalTimeQuarterResult.Result.home == result) {
            return conv(score.teamQuarters1[0] > score.teamQuarters2[0]);
        } else if (NormalTimeQuarterResult.Result.draw == result) {
            return conv(score.teamQuarters1[0] == score.teamQuarters2[0]);
        } else {
            return conv(score.teamQuarters1[0] < score.teamQuarters2[0]);
        }
    }

    /**
     * A quarter above 3 is clamped to 4 and waits for finished. A quarter of 0 or below, or one
     * whose flag is not yet set, falls through to NA, so the helper never sees a bad index from
     * here.
     */
    public CalcResult calc(ResultQuarter outcome, BasketballScore score, boolean finished) {
        int quarter = outcome.getQuarter();
        ResultQuarter.Result result = outcome.getResult();
        if (1 == quarter && score.isQuarter1Finished){
                return getQuarterCalcResult(score, result, quarter);
        } else if (2 == quarter && score.isHalvesFinished){
                return getQuarterCalcResult(score, result, quarter);
        } else if (3 == quarter && score.isQuarter3Finished) {
                return getQuarterCalcResult(score, result, quarter);
        } else if (quarter > 3 && finished) {
            return getQuarterCalcResult(score, result, 4);
        } else {
            return NA;
        }
    }

    /**
     * Converts the 1-based quarter to an array index. Any Result other than hd or ha is treated as
     * ad, so equal quarter scores satisfy hd and ad but not ha.
     */
    private CalcResult getQuarterCalcResult(BasketballScore score, ResultQuarter.Result result, int quarter) {
        int index = quarter - 1;
        if (ResultQuarter.Result.hd == result) {
            return conv(score.teamQuarters1[index] >= score.teamQuarters2[index]);
        } else if (ResultQuarter.Result.ha == result) {
            return conv(score.teamQuarters1[index] != score.teamQuarters2[index]);
        } else {
            return conv(score.teamQuarters1[index] <= score.teamQuarters2[index]);
        }
    }

    /**
     * Adds the overtime points to regulation points. There is no draw option, so any Result other
     * than home is treated as away. Example: 100 + 12 against 100 + 8 passes true for home; equal
     * totals pass false either way.
     */
    public CalcResult calc(MatchWinnerIncludingAllOT outcome, BasketballScore score, boolean finished) {
        if (finished) {
            MatchWinnerIncludingAllOT.Result result = outcome.getResult();
            int team1TotalScore = score.team1 + score.team1Overtime;
            int team2TotalScore = score.team2 + score.team2Overtime;
            if (MatchWinnerIncludingAllOT.Result.home == result) {
                return conv(team1TotalScore > team2TotalScore);
            } else {
                return conv(team1TotalScore < team2TotalScore);
            }
        } else {
            return NA;
        }
    }

    /**
     * Settles as soon as isOvertime is set, even before finished. Without overtime, a yes bet is
     * LOST and a no bet WON only once finished; until then both stay NA.
     */
    public CalcResult calc(OvertimeInMatch outcome, BasketballScore score, boolean finished) {
        if (outcome.getOn()) {
            if (score.isOvertime) {
                return WON;
            } else {
                return finished ? LOST : NA;
            }
        } else {
            if (score.isOvertime) {
                return LOST;
            } else {
                return finished ? WON : NA;
            }
        }
    }

    /**
     * Exact mode is settled directly only after finished. Before that it reaches calcTotal with
     * over false, the same path as under. Any Team other than first reads team2.
     */
    public CalcResult calc(TotalPointsTeam outcome, BasketballScore score, boolean finished) {
        int total;
        if (TotalPointsTeam.Team.first == outcome.getTeam()) {
            total = score.team1;
        } else {
            total = score.team2;
        }
        if (finished && TotalPointsTeam.Mode.exact == outcome.getMode()) {
            return conv(total == outcome.getGoals());
        } else {
            double expectedTotal = outcome.getGoals();
            return calcTotal(expectedTotal, total, finished, TotalPointsTeam.Mode.over == outcome.getMode());
        }
    }

    /**
     * Has no finished guard: the running highest quarter sum goes to calcTotal together with the
     * caller's finished flag.
     */
    public CalcResult calc(TotalPointsInHighestScoringQuarter outcome, BasketballScore score, boolean finished) {
        int[] sumQ = lSum(score.teamQuarters1, score.teamQuarters2);
        int maxQ = max(sumQ);
        double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, maxQ, finished, TotalPointsInHighestScoringQuarter.Mode.over == outcome.getMode());
    }

    /**
     * Waits for the end because a later quarter can still raise the maximum. Example: a top
     * quarter of 27 points makes an odd bet pass true.
     */
    public CalcResult calc(TotalPointsInHighestScoringQuarterOV outcome, BasketballScore score, boolean finished) {
        if (finished){
            int[] sumQ = lSum(score.teamQuarters1, score.teamQuarters2);
            int maxQ = max(sumQ);
            if (TotalPointsInHighestScoringQuarterOV.Parity.odd == outcome.getParity()) {
                return conv(maxQ % 2 != 0);
            } else {
                return conv(maxQ % 2 == 0);
            }
        } else {
            return NA;
        }
    }

    /**
     * Waits for finished before taking the smallest quarter sum, so calcTotal here is always
     * called with finished true.
     */
    public CalcResult calc(TotalPointsInLowestScoringQuarter outcome, BasketballScore score, boolean finished) {
        if (finished){
            int[] sumQ = lSum(score.teamQuarters1, score.teamQuarters2);
            int minQ = min(sumQ);
            return calcTotal(outcome.getGoals(), minQ, finished, TotalPointsInLowestScoringQuarter.Mode.over == outcome.getMode());
        } else {
            return NA;
        }
    }

    /**
     * Same end-of-match gate as the lowest-quarter total; any parity other than odd counts as
     * even.
     */
    public CalcResult calc(TotalPointsInLowestScoringQuarterOV outcome, BasketballScore score, boolean finished) {
        if (finished){
            int[] sumQ = lSum(score.teamQuarters1, score.teamQuarters2);
            int minQ = min(sumQ);
            if (TotalPointsInLowestScoringQuarterOV.Parity.odd == outcome.getParity()) {
                return conv(minQ % 2 != 0);
            } else {
                return conv(minQ % 2 == 0);
            }
        } else {
            return NA;
        }
    }

    /**
     * Any value other than first selects the second half. The finished parameter is overwritten:
     * the first half closes on isHalvesFinished, and the second half on finished or on isOvertime,
     * since overtime starts only after regulation ends.
     */
    public CalcResult calc(TotalPointsHalves outcome, BasketballScore score, boolean finished) {
        int i = outcome.getHalves() == TotalPointsHalves.Halves.first ? 0 : 1;
        int total = score.teamHalf1[i] + score.teamHalf2[i];
        finished = i == 0 ? score.isHalvesFinished : finished || score.isOvertime;
        return calcTotal(outcome.getGoals(), total, finished, TotalPointsHalves.Mode.over == outcome.getMode());
    }

    /**
     * Integer.MIN_VALUE marks that no requested half has closed. A first-half bet before the
     * break, or a second-half bet before finished or overtime, keeps the marker and returns NA.
     */
    public CalcResult calc(TotalPointsParityByHalves outcome, BasketballScore score, boolean finished) {
        int total = Integer.MIN_VALUE;
        TotalPointsParityByHalves.Halves half = outcome.getHalves();
        if (score.isHalvesFinished && half == TotalPointsParityByHalves.Halves.first) {
            total = score.teamHalf1[0] + score.teamHalf2[0];
        } else if ((finished || score.isOvertime) && half == TotalPointsParityByHalves.Halves.second){
            total = score.teamHalf1[1] + score.teamHalf2[1];
        }
        if (total != Integer.MIN_VALUE) {
            if (TotalPointsParityByHalves.Parity.odd == outcome.getParity()) {
                return conv(total % 2 != 0);
            } else {
                return conv(total % 2 == 0);
            }
        } else {
            return NA;
        }
    }

    /**
     * The team is given as an int: 1 reads teamHalf1 and any other value reads teamHalf2. Half
     * gating and the rewrite of finished match TotalPointsHalves.
     */
    public CalcResult calc(TotalPointsByTeam outcome, BasketballScore score, boolean finished) {
        int total;
        int i = outcome.getHalves() == TotalPointsByTeam.Halves.first ? 0 : 1;
        if (1 == outcome.getTeam()) {
            total = score.teamHalf1[i];
        } else {
            total = score.teamHalf2[i];
        }
        double expectedTotal = outcome.getGoals();
        finished = i == 0 ? score.isHalvesFinished : finished || score.isOvertime;
        return calcTotal(expectedTotal, total, finished, TotalPointsByTeam.Mode.over == outcome.getMode());
    }

    /**
     * Checks the half gate before reading scores. Team 1 reads teamHalf1 and any other team number
     * reads teamHalf2.
     */
    public CalcResult calc(TotalPointsParityByTeamByHalves outcome, BasketballScore score, boolean finished) {
        int total;
        int i = outcome.getHalves() == TotalPointsParityByTeamByHalves.Halves.first ? 0 : 1;
        if (i == 0 ? score.isHalvesFinished : finished || score.isOvertime) {
            if (1 == outcome.getTeam()) {
                total = score.teamHalf1[i];
            } else {
                total = score.teamHalf2[i];
            }
            if (TotalPointsParityByTeamByHalves.Parity.odd == outcome.getParity()) {
                return conv(total % 2 != 0);
            } else {
                return conv(total % 2 == 0);
            }
        } else {
            return NA;
        }
    }

    /**
     * Reads index quarter - 1 before any check, so quarter must fall within the quarter arrays.
     * finished is then replaced by that quarter's own closing flag before calcTotal.
     */
    public CalcResult calc(TotalPointsByQuarter outcome, BasketballScore score, boolean finished) {
        int quarter = outcome.getQuarter();
        int total = score.teamQuarters1[quarter - 1] + score.teamQuarters2[quarter - 1];
        finished = getIsFinished(score, finished, quarter);
        double expectedTotal = outcome.getGoals();
        return calcTotal(expectedTotal, total, finished, TotalPointsByQuarter.Mode.over == outcome.getMode());
    }

    /**
     * The score is read only after the gate. getIsFinished falls back to finished for quarters
     * above 4, so such a value reaches the array read at the end of the match.
     */
    public CalcResult calc(TotalPointsByQuarterOV outcome, BasketballScore score, boolean finished) {
        int quarter = outcome.getQuarter();
        if (getIsFinished(score, finished, quarter)) {
            int total = score.teamQuarters1[quarter - 1] + score.teamQuarters2[quarter - 1];
            if (TotalPointsByQuarterOV.Parity.odd == outcome.getParity()) {
                return conv(total % 2 != 0);
            } else {
                return conv(total % 2 == 0);
            }
        } else {
            return NA;
        }
    }

    /**
     * Maps a 1-based quarter to its closing flag. Quarter 4 also counts as closed during overtime,
     * and any other number uses the match flag. Example: quarter 4 with isOvertime true and
     * finished false returns true.
     */
    private boolean getIsFinished(BasketballScore score, boolean finished, int quarter) {
        switch (quarter) {
            case 1:
                return score.isQuarter1Finished;
            case 2:
                return score.isHalvesFinished;
            case 3:
                return score.isQuarter3Finished;
            case 4:
                return finished || score.isOvertime;
            default:
                return finished;
        }
    }

    /**
     * finished is replaced by the quarter's flag first, so exact mode is judged directly only
     * after that quarter closes; before that it goes to calcTotal as a non-over bet. Team 1 reads
     * teamQuarters1 and any other value reads teamQuarters2.
     */
    public CalcResult calc(TotalPointsByTeamByQuarter outcome, BasketballScore score, boolean finished) {
        int quarter = outcome.getQuarter();
        finished = getIsFinished(score, finished, quarter);
        int total;
        if (1 == outcome.getTeam()) {
            total = score.teamQuarters1[quarter - 1];
        } else {
            total = score.teamQuarters2[quarter - 1];
        }
        if (finished && TotalPointsByTeamByQuarter.Mode.exact == outcome.getMode()) {
            return conv(total == outcome.getGoals());
        } else {
            double expectedTotal = outcome.getGoals();
            return calcTotal(expectedTotal, total, finished, TotalPointsByTeamByQuarter.Mode.over == outcome.getMode());
        }
    }

    /**
     * Gated by the same per-quarter flag as the team quarter total; any parity other than odd
     * counts as even.
     */
    public CalcResult calc(TotalPointsParityByTeamByQuarter outcome, BasketballScore score, boolean finished) {
        int quarter = outcome.getQuarter();
        finished = getIsFinished(score, finished, quarter);
        if (finished) {
            int total;
            if (1 == outcome.getTeam()) {
                total = score.teamQuarters1[quarter - 1];
            } else {
                total = score.teamQuarters2[quarter - 1];
            }
            if (TotalPointsParityByTeamByQuarter.Parity.odd == outcome.getParity()) {
                return conv(total % 2 != 0);
            } else {
                return conv(total % 2 == 0);
            }
        } else {
            return NA;
        }
    }

    /**
     * DOUBLECHANCE is chosen when the result is one of the first three constants of
     * NormalTimeResult.Result in declaration order, and RESULT otherwise. The outcome therefore
     * depends on enum order, so reordering those constants changes the category.
     */
    public OutcomeType getOutcomeType(NormalTimeResult outcome) {
        return
                Arrays.asList(NormalTimeResult.Result.values()).stream().limit(3).anyMatch(r -> outcome.getResult() == r)
                ? OutcomeType.DOUBLECHANCE : OutcomeType.RESULT;
    }

    /**
     * Every QuarterWithMostPoints outcome is labelled OTHER, whatever quarter it names.
     */
    public OutcomeType getOutcomeType(QuarterWithMostPoints outcome) {
        return OutcomeType.OTHER;
    }

    public OutcomeType getOutcomeType(MatchWinnerIncludingAllOT outcome) {
        return OutcomeType.RESULT;
    }

    /**
     * The choice of side is not used; every outcome of this type gets the same ofHDA value.
     */
    public OverviewTypeResult classify(MatchWinnerIncludingAllOT outcome) {
        return OverviewTypeResult.ofHDA(null);
    }

    /**
     * Over maps to ofTO; any other mode, under included, maps to ofTU with the same points line.
     */
    public OverviewTypeResult classify(TotalPoints outcome) {
        if (outcome.getMode() == TotalPoints.Mode.over) {
            return OverviewTypeResult.ofTO(outcome.getGoals());
        } else {
            return OverviewTypeResult.ofTU(outcome.getGoals());
        }
    }

}
