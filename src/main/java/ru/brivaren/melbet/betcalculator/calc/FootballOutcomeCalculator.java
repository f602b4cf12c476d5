/*
 * Settles football bet outcomes against a FootballScore. Each calc overload reads the outcome's
 * options, picks goals for the whole match or for one half, and returns won, lost or NA, where NA
 * means the bet cannot be settled yet. Full-time goals sit in team1 and team2 and first-half goals
 * in teamHalf1 and teamHalf2, so second-half goals are always derived by subtraction. Bets that
 * the current score can already decide, such as a team having scored or conceded, settle before
 * isFinished; the rest wait for it. The classify and getOutcomeType overloads map some outcome
 * kinds to overview categories and outcome types without looking at a score.
 */
package ru.brivaren.melbet.betcalculator.calc;

import java.util.function.Predicate;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.football.CorrectScore;
import ru.brivaren.melbet.betcalculator.football.DrawHalves;
import ru.brivaren.melbet.betcalculator.football.DrawTotal;
import ru.brivaren.melbet.betcalculator.football.FirstHalfFullTime;
import ru.brivaren.melbet.betcalculator.football.HalfWithMostGoals;
import ru.brivaren.melbet.betcalculator.football.IndividualTotalGoals;
import ru.brivaren.melbet.betcalculator.football.MatchResult;
import ru.brivaren.melbet.betcalculator.football.NotScoreTotal;
import ru.brivaren.melbet.betcalculator.football.OneTeamWillScoreMoreThanThreeGoals;
import ru.brivaren.melbet.betcalculator.football.Result;
import ru.brivaren.melbet.betcalculator.football.ResultHalf;
import ru.brivaren.melbet.betcalculator.football.ScoreDraw;
import ru.brivaren.melbet.betcalculator.football.ScoreWin;
import ru.brivaren.melbet.betcalculator.football.TeamToScore;
import ru.brivaren.melbet.betcalculator.football.ToWinByGoals;
import ru.brivaren.melbet.betcalculator.football.ToWinFromBehind;
import ru.brivaren.melbet.betcalculator.football.ToWinMatchWithHandicap;
import ru.brivaren.melbet.betcalculator.football.ToWinToNil;
import ru.brivaren.melbet.betcalculator.football.TotalGoals;
import ru.brivaren.melbet.betcalculator.football.TotalGoalsParity;
import ru.brivaren.melbet.betcalculator.score.FootballScore;

/**
 * Расчет исходов матча.
 */

public class FootballOutcomeCalculator extends OutcomeCalculator<FootballScore> {

  /**
   * Handicap on the whole match or on one half; calcLeg from the base class receives the goals of
   * the chosen period. The first half can settle once isHalvesFinished is set. The second half
   * needs isFinished because its goals are full-time minus first-half: 3:1 at the end with 1:1 at
   * the break gives 2:0.
   */
  public CalcResult calc(ToWinMatchWithHandicap outcome, FootballScore score, boolean isFinished) {
    double valueLeg = outcome.getGoals();
    boolean isFirst = ToWinMatchWithHandicap.Result.home == outcome.getResult();

    if (ToWinMatchWithHandicap.Match.half1st == outcome.getMatch()) { // для первой половины
      if (score.isHalvesFinished) {
        return calcLeg(isFirst, valueLeg, score.teamHalf1, score.teamHalf2);
      } else {
        return CalcResult.NA;
      }
    } else if (ToWinMatchWithHandicap.Match.half2nd == outcome.getMatch()) { // для второй половины
      if (isFinished) {
        return calcLeg(isFirst, valueLeg, score.team1 - score.teamHalf1, score.team2 - score.teamHalf2);
      } else {
        return CalcResult.NA;
      }
    } else { // для всего матча
      if (isFinished) {
        return calcLeg(isFirst, valueLeg, score.team1, score.team2);
      } else {
        return CalcResult.NA;
      }
    }
  }

  /**
   * Compares the goal sums of the two halves. Any halves value other than first or second is read
   * as a bet on equal halves. Example: 1:0 at the break and 2:2 at the end gives 1 against 3, so
   * half2nd holds.
   */
  public CalcResult calc(HalfWithMostGoals outcome, FootballScore score, boolean isFinished) {
    if (isFinished) {
      int sum1half = score.teamHalf1 + score.teamHalf2;
      int sum2half = score.team1 + score.team2 - sum1half;
      if (HalfWithMostGoals.Halves.half1st == outcome.getHalves()) {
        return conv(sum1half > sum2half);
      } else if (HalfWithMostGoals.Halves.half2nd == outcome.getHalves()) {
        return conv(sum1half < sum2half);
      } else {
        return conv(sum1half == sum2half);
      }
    }
    return CalcResult.NA;
  }

  public CalcResult calc(TotalGoals outcome, FootballScore score, boolean isFinished) {
    int total = score.team1 + score.team2;
    // An exact total is settled only when the match is finished. Otherwise, including an
    // unfinished exact bet, calcTotal from the base class gets the expected goals and an over
    // flag, which is false for both under and exact.
    if (isFinished && TotalGoals.Mode.exact == outcome.getMode()) {
      return conv(total == outcome.getGoals());
    } else {
      double expectedTotal = outcome.getGoals();
      return calcTotal(expectedTotal, total, isFinished, TotalGoals.Mode.over == outcome.getMode());
    }
  }

  public CalcResult calc(MatchResult outcome, FootballScore score, boolean isFinished) {
    if (isFinished) {
      if (MatchResult.Result.home == outcome.getResult()) {
        return conv(score.team1 > score.team2);
      } else if (MatchResult.Result.draw == outcome.getResult()) {
        return conv(score.team1 == score.team2);
      } else {
        return conv(score.team1 < score.team2);
      }
    }
    return CalcResult.NA;
  }

  /**
   * Double chance. hd holds on a home win or a draw, ha holds on any non-draw, and every other
   * winner value holds on a draw or an away win.
   */
  public CalcResult calc(Result outcome, FootballScore score, boolean isFinished) {
    if (isFinished) {
      if (Result.Winner.hd == outcome.getWinner()) {
        return conv(score.team1 >= score.team2);
      } else if (Result.Winner.ha == outcome.getWinner()) {
        return conv(score.team1 != score.team2);
      } else {
        return conv(score.team1 <= score.team2);
      }
    }
    return CalcResult.NA;
  }

  public CalcResult calc(CorrectScore outcome, FootballScore score, boolean isFinished) {
    int expected1 = outcome.getFirst();
    int expected2 = outcome.getSecond();
    return exactScore(expected1, expected2, score.team1, score.team2, isFinished);
  }

  public CalcResult calc(DrawHalves outcome, FootballScore score, boolean isFinished) {
    boolean isDraw1 = score.teamHalf1 == score.teamHalf2;
    boolean isDraw2 = score.team1 - score.teamHalf1 == score.team2 - score.teamHalf2;
    // Flips the combined draw check when getOn is false, so one formula serves both sides of the
    // bet.
    Predicate<Boolean> adjust = value -> outcome.getOn() ? value : !value;
    if (isFinished) {
      boolean isResult = adjust
              .test(DrawHalves.Halves.atLeastOneHalf == outcome.getHalves() ? (isDraw1 || isDraw2) : (isDraw1 && isDraw2));
      return conv(isResult);
    } else {
      // Before full time only a finished first half can decide. For atLeastOneHalf, a drawn first
      // half already makes the check true. For the both-halves case, an undrawn first half already
      // makes it false. Each of these is then mapped through getOn; any other state stays NA.
      if (score.isHalvesFinished) {
        if (DrawHalves.Halves.atLeastOneHalf == outcome.getHalves()) {
          return isDraw1 ? (outcome.getOn() ? CalcResult.WON : CalcResult.LOST) : CalcResult.NA;
        } else {
          return isDraw1 ? CalcResult.NA : (outcome.getOn() ? CalcResult.LOST : CalcResult.WON);
        }
      } else {
        return CalcResult.NA;
      }
    }
  }

  /**
   * The first group is checked against half-time goals and the second group against full-time
   * goals. Before full time, a wrong half-time pick already loses, while a right one stays NA
   * until the end.
   */
  public CalcResult calc(FirstHalfFullTime outcome, FootballScore score, boolean isFinished) {
    if (score.isHalvesFinished) {
      if (isFinished) {
        return conv(firstHalfFullTimeF(outcome.getFirstGroup(), score.teamHalf1, score.teamHalf2) && firstHalfFullTimeF(
                outcome.getSecondGroup(), score.team1, score.team2));
      } else {
        return firstHalfFullTimeF(outcome.getFirstGroup(), score.teamHalf1, score.teamHalf2) ? CalcResult.NA : CalcResult.LOST;
      }
    } else {
      return CalcResult.NA;
    }
  }

  /**
   * Maps a half-time pick to a goal comparison; an enum constant outside home, draw and away
   * throws AssertionError.
   */
  private boolean firstHalfFullTimeF(FirstHalfFullTime.FirstGroup group, int firstGoals, int secondGoals) {
    switch (group) {
      case home:
        return firstGoals > secondGoals;
      case draw:
        return firstGoals == secondGoals;
      case away:
        return firstGoals < secondGoals;
      default:
        throw new AssertionError();
    }
  }

  /**
   * Same comparison for the full-time pick, kept separate because SecondGroup is its own enum
   * type.
   */
  private boolean firstHalfFullTimeF(FirstHalfFullTime.SecondGroup group, int firstGoals, int secondGoals) {
    switch (group) {
      case home:
        return firstGoals > secondGoals;
      case draw:
        return firstGoals == secondGoals;
      case away:
        return firstGoals < secondGoals;
      default:
        throw new AssertionError();
    }
  }

  public CalcResult calc(OneTeamWillScoreMoreThanThreeGoals outcome, FootballScore score, boolean isFinished) {
    // Goals only grow, so reaching four by either team settles the bet at once, even mid-match.
    if (score.team1 < 4 && score.team2 < 4) {
      // With neither side on four goals, the bet is decided only at full time, where the no side
      // holds.
      return isFinished ? conv(!outcome.getOn()) : CalcResult.NA;
    } else {
      return conv(outcome.getOn());
    }
  }

  public CalcResult calc(ResultHalf outcome, FootballScore score, boolean isFinished) {
    if (isFinished) {
      // Each delta is positive when the first team outscored the second in that half. Example: 1:0
      // at the break and 1:2 at the end give delta1half 1 and delta2half -2, so the first team won
      // at least one half but not both.
      int delta1half = score.teamHalf1 - score.teamHalf2;
      int delta2half = score.team1 - score.teamHalf1 - (score.team2 - score.teamHalf2);

      boolean isResult;
      if (ResultHalf.Halves.atLeastOneHalf == outcome.getHalves()) {
        if (ResultHalf.Team.first == outcome.getTeam()) {
          isResult = delta1half > 0 || delta2half > 0;
        } else {
          isResult = delta1half < 0 || delta2half < 0;
        }
      } else {
        if (ResultHalf.Team.first == outcome.getTeam()) {
          isResult = delta1half > 0 && delta2half > 0;
        } else {
          isResult = delta1half < 0 && delta2half < 0;
        }
      }
      if (!outcome.getOn()) {
        isResult = !isResult;
      }
      return conv(isResult);
    } else {
      return CalcResult.NA;
    }
  }

  public CalcResult calc(ToWinByGoals outcome, FootballScore score, boolean isFinished) {
    if (isFinished) {
      int expectedDelta;
      // Expected margin is 1 goal when getGoals is false. When it is true, the margin is 2, or 3
      // with getZero.
      if (outcome.getGoals()) {
        expectedDelta = outcome.getZero() ? 3 : 2;
      } else {
        expectedDelta = 1;
      }
      // Negated for the second team so it can be compared with team1 minus team2. Only an exact
      // margin counts: with a margin of 2 for the first team, 3:1 holds and 4:1 does not.
      if (ToWinByGoals.Team.second == outcome.getTeam()) {
        expectedDelta = -expectedDelta;
      }

      int actualDelta = score.team1 - score.team2;

      boolean isEquals = actualDelta == expectedDelta;
      if (!outcome.getOn()) {
        isEquals = !isEquals;
      }
      return conv(isEquals);
    } else {
      return CalcResult.NA;
    }
  }

  public CalcResult calc(IndividualTotalGoals outcome, FootballScore score, boolean isFinished) {
    // Hands full-time goals of both teams to the individual-total builder. Exact and over are
    // passed as separate flags, so an under bet arrives with both of them false.
    return IndividualTotalParamCalculator.newParam()
            .setIsFirst(IndividualTotalGoals.Team.first == outcome.getTeam())
            .setTeam1Score(score.team1)
            .setTeam2Score(score.team2)
            .setIsFinished(isFinished)
            .setIsExact(IndividualTotalGoals.Mode.exact == outcome.getMode())
            .setGoals(outcome.getGoals())
            .setIsOver(IndividualTotalGoals.Mode.over == outcome.getMode())
            .build()
            .calcIndividualTotal();
  }

  public CalcResult calc(DrawTotal outcome, FootballScore score, boolean isFinished) {
    if (!isFinished) {
      return CalcResult.NA;
    }

    boolean teamCheck;

    // teamCheck is the result part of the combined bet. A first or second team win can also accept
    // a draw when getTeamToDraw is set; an unknown team makes the check false.
    switch (outcome.getTeam()) {
      case first:
        if (outcome.getTeamToDraw()) {
          teamCheck = score.team1 >= score.team2;
        } else {
          teamCheck = score.team1 > score.team2;
        }
        break;
      case second:
        if (outcome.getTeamToDraw()) {
          teamCheck = score.team1 <= score.team2;
        } else {
          teamCheck = score.team1 < score.team2;
        }
        break;
      case draw:
        teamCheck = score.team1 == score.team2;
        break;
      default:
        teamCheck = false;
    }

    boolean isResult;
    // The total line is 2.5, or 3.5 with getZero, and a failed result part makes the whole bet
    // false before negation. Example: first team, over, 2:1 gives total 3 > 2.5, so the bet holds.
    if (teamCheck) {
      final double expectedTotal = outcome.getZero() ? 3.5 : 2.5;
      int total = score.team1 + score.team2;

      if (DrawTotal.Mode.over == outcome.getMode()) {
        isResult = total > expectedTotal;
      } else {
        isResult = total < expectedTotal;
      }
    } else {
      isResult = false;
    }

    if (!outcome.getOn()) {
      isResult = !isResult;
    }

    return conv(isResult);
  }

  public CalcResult calc(ToWinToNil outcome, FootballScore score, boolean isFinished) {
    int teamToWin = 0;
    int teamToLoose = 0;
    // If the team matches neither first nor second, both counts stay 0.
    if (ToWinToNil.Team.first == outcome.getTeam()) {
      teamToWin = score.team1;
      teamToLoose = score.team2;
    } else if (ToWinToNil.Team.second == outcome.getTeam()) {
      teamToWin = score.team2;
      teamToLoose = score.team1;
    }
    // A goal by the losing side can never be undone, so it settles at once: lost for the shutout
    // bet and won for its opposite. With nothing conceded, the bet waits for full time, where 0:0
    // fails the shutout win.
    if (outcome.getShutout()) {
      if (teamToLoose > 0) {
        return CalcResult.LOST;
      } else {
        if (isFinished) {
          return conv(teamToWin > teamToLoose);
        } else {
          return CalcResult.NA;
        }
      }
    } else {
      if (teamToLoose > 0) {
        return CalcResult.WON;
      } else {
        if (isFinished) {
          return conv(teamToWin <= teamToLoose);
        } else {
          return CalcResult.NA;
        }
      }
    }
  }

  public CalcResult calc(
          TotalGoalsParity outcome, FootballScore score, boolean isFinished) {
    // A parity value other than odd or even leaves the result NA even after full time.
    if (isFinished) {
      int total = score.team1 + score.team2;
      if (TotalGoalsParity.Parity.odd == outcome.getParity()) {
        return conv(total % 2 != 0);
      } else if (TotalGoalsParity.Parity.even == outcome.getParity()) {
        return conv(total % 2 == 0);
      }
    }
    return CalcResult.NA;
  }

  public CalcResult calc(ToWinFromBehind outcome, FootballScore score, boolean isFinished) {
    int teamToWin = 0;
    int teamToLoose = 0;
    if (ToWinFromBehind.Team.first == outcome.getTeam()) {
      teamToWin = score.team1;
      teamToLoose = score.team2;
    } else if (ToWinFromBehind.Team.second == outcome.getTeam()) {
      teamToWin = score.team2;
      teamToLoose = score.team1;
    }
    // The shutout side holds only when the team wins after the opponent has scored: 2:1 holds, 1:0
    // does not. The other side is the exact complement.
    if (isFinished) {
      if (outcome.getShutout()) {
        return conv(teamToWin > teamToLoose && teamToLoose > 0);
      } else {
        return conv(teamToWin <= teamToLoose || teamToLoose == 0);
      }
    } else {
      return CalcResult.NA;
    }
  }

  public CalcResult calc(ScoreDraw outcome, FootballScore score, boolean isFinished) {
    if (isFinished) {
      // A scoring draw is needed, so 1:1 holds and 0:0 does not; the false side is the exact
      // complement.
      if (outcome.getDraw()) {
        return conv(score.team1 == score.team2 && score.team1 > 0);
      } else {
        return conv(score.team1 != score.team2 || score.team1 == 0);
      }
    } else {
      return CalcResult.NA;
    }
  }

  public CalcResult calc(TeamToScore outcome, FootballScore score, boolean isFinished) {
    int firstGoals;
    int secondGoals;
    boolean isFinalize;

    // Picks goals and the point of settlement per period. The first half settles once
    // isHalvesFinished is set, and none uses full-time goals with isFinished.
    if (outcome.getHalves() != TeamToScore.Halves.none) {
      if (outcome.getHalves() == TeamToScore.Halves.half1st) {
        firstGoals = score.teamHalf1;
        secondGoals = score.teamHalf2;
        isFinalize = score.isHalvesFinished;
      } else {
        firstGoals = score.team1 - score.teamHalf1;
        secondGoals = score.team2 - score.teamHalf2;

        // Second-half goals are known only after the first half is recorded, so without it the bet
        // stays NA even at full time.
        if (score.isHalvesFinished) {
          isFinalize = isFinished;
        } else {
          return CalcResult.NA;
        }
      }
    } else {
      firstGoals = score.team1;
      secondGoals = score.team2;
      isFinalize = isFinished;
    }

    boolean isCheckTeam;

    switch (outcome.getTeam()) {
      case firstTeam:
        isCheckTeam = firstGoals > 0;
        break;
      case secondTeam:
        isCheckTeam = secondGoals > 0;
        break;
      case bothTeams:
        isCheckTeam = firstGoals > 0 && secondGoals > 0;
        break;
      default:
        throw new AssertionError();
    }

    // Scoring cannot be undone, so a met condition settles at once. An unmet condition settles
    // only when the chosen period has ended.
    if (outcome.getWhetherScore()) {
      if (isCheckTeam) {
        return CalcResult.WON;
      } else {
        return isFinalize ? CalcResult.LOST : CalcResult.NA;
      }
    } else {
      if (isCheckTeam) {
        return CalcResult.LOST;
      } else {
        return isFinalize ? CalcResult.WON : CalcResult.NA;
      }
    }
  }

  public CalcResult calc(NotScoreTotal outcome, FootballScore score, boolean isFinished) {
    if (isFinished) {
      // Both teams scoring settles the bet at once, lost for the on side. Otherwise the total is
      // compared with 2.5, or 3.5 with getZero: 2:0 under 2.5 gives 2 < 2.5, so it holds.
      if (score.team1 > 0 && score.team2 > 0) {
        return outcome.getOn() ? CalcResult.LOST : CalcResult.WON;
      } else {
        final double expectedTotal = outcome.getZero() ? 3.5 : 2.5;
        int total = score.team1 + score.team2;

        boolean isResult;
        if (NotScoreTotal.Mode.over == outcome.getMode()) {
          isResult = total > expectedTotal;
        } else {
          isResult = total < expectedTotal;
        }

        if (!outcome.getOn()) {
          isResult = !isResult;
        }

        return conv(isResult);
      }
    } else {
      // Mid-match only the both-teams-scored case can settle, since later goals cannot undo it.
      if (score.team1 > 0 && score.team2 > 0) {
        return outcome.getOn() ? CalcResult.LOST : CalcResult.WON;
      } else {
        return CalcResult.NA;
      }
    }
  }

  public CalcResult calc(ScoreWin outcome, FootballScore score, boolean isFinished) {
    if (isFinished) {
      // Requires both teams to have scored, then partOne's result or, unless partTwo is none,
      // partTwo's result. Example: 2:1 with partOne draw and partTwo second fails. A match where
      // either side failed to score settles for the off side.
      if (score.team1 > 0 && score.team2 > 0) {
        boolean isResult = scoreWinP(outcome.getPartOne(), score);

        ScoreWin.PartTwo cond2 = outcome.getPartTwo();
        if (cond2 != ScoreWin.PartTwo.none) {
          isResult = isResult || scoreWinP(cond2, score);
        }

        if (!outcome.getOn()) {
          isResult = !isResult;
        }

        return conv(isResult);
      } else {
        return conv(!outcome.getOn());
      }
    } else {
      return CalcResult.NA;
    }
  }

  /**
   * Maps partOne to a full-time result; any other constant counts as not met.
   */
  private boolean scoreWinP(ScoreWin.PartOne resultGroup, FootballScore score) {
    switch (resultGroup) {
      case draw:
        return score.team1 == score.team2;
      case first:
        return score.team1 > score.team2;
      case second:
        return score.team1 < score.team2;
      default:
        return false;
    }
  }

  /**
   * partTwo offers only draw and second here; every other value, none included, counts as not met.
   */
  private boolean scoreWinP(ScoreWin.PartTwo resultGroup, FootballScore score) {
    switch (resultGroup) {
      case draw:
        return score.team1 == score.team2;
      case second:
        return score.team1 < score.team2;
      default:
        return false;
    }
  }

  public OverviewTypeResult classify(TotalGoals outcome) {
    // Over bets go to the TO category with their goal line; under and exact both fall through to
    // TU.
    if (outcome.getMode() == TotalGoals.Mode.over) {
      return OverviewTypeResult.ofTO(outcome.getGoals());
    }
    return OverviewTypeResult.ofTU(outcome.getGoals());
  }

  public OverviewTypeResult classify(Result outcome) {
    return OverviewTypeResult.ofHDA(null);
  }

  public OverviewTypeResult classify(OneTeamWillScoreMoreThanThreeGoals outcome) {
    return OverviewTypeResult.ofNO();
  }

  public OverviewTypeResult classify(MatchResult outcome) {
    return OverviewTypeResult.ofHDA(null);
  }

  public OverviewTypeResult classify(ToWinMatchWithHandicap outcome) {
    // Only whole-match handicaps get an overview category; half handicaps map to NO. A result
    // other than home or away returns null.
    if (ToWinMatchWithHandicap.Match.match != outcome.getMatch()) {
      return OverviewTypeResult.ofNO();
    }
    switch (outcome.getResult()) {
      case home:
        return OverviewTypeResult.ofHH(outcome.getGoals());
      case away:
        return OverviewTypeResult.ofHA(outcome.getGoals());
      default:
        return null;
    }
  }

  /**
   * Double-chance outcomes map to DOUBLECHANCE, separate from the plain three-way RESULT.
   */
  public OutcomeType getOutcomeType(Result outcome) {
    return OutcomeType.DOUBLECHANCE;
  }

  public OutcomeType getOutcomeType(MatchResult outcome) {
    return OutcomeType.RESULT;
  }

  public OutcomeType getOutcomeType(ToWinMatchWithHandicap outcome) {
    return OutcomeType.LEG;
  }

  public OutcomeType getOutcomeType(ToWinByGoals outcome) {
    return OutcomeType.OTHER;
  }
}
