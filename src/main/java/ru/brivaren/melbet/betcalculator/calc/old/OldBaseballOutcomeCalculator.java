/*
 * Settles baseball betting markets. Annotated public methods pair a market-name regular expression
 * with a handler that reads the matched groups. Classifier methods turn a market into an overview
 * type with its handicap or total line. Processor methods take the Matcher, a BaseballScore built
 * by createScore and the match-finished flag, and return an inherited result code. Each processor
 * first checks whether the part of the game it needs is complete: the whole match through
 * isFinished, the first five innings through iningsFinished[4], or one inning through its own flag
 * or the match end. If that part is not complete, it returns NA.
 */
package ru.brivaren.melbet.betcalculator.calc.old;

import java.util.regex.Matcher;

import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.score.BaseballScore;

final class OldBaseballOutcomeCalculator extends OldOutcomeCalculator<BaseballScore> {

  @Override
  protected BaseballScore createScore(String scoreText) {
    return new BaseballScore(scoreText);
  }

  /**
   * The captured 1 or 3 is not read here, and ofHDA receives null.
   */
  @Classifier("Match_Result\\.(1|3)")
  public OldOutcomeCalculator.OldOverviewTypeResult baseballRes(Matcher m) {
    return OldOutcomeCalculator.OldOverviewTypeResult.ofHDA(null);
  }

  /**
   * Group 1 is the signed handicap, so "To_Win_Match_With_Handicap.HB_H:-1.5" gives -1.5. Group 2
   * is only the nested fractional part.
   */
  @Classifier("To_Win_Match_With_Handicap\\.HB_H:(-?\\d+(\\.\\d+)?)")
  public OldOutcomeCalculator.OldOverviewTypeResult baseballHH(Matcher m) {
    return OldOutcomeCalculator.OldOverviewTypeResult.ofHH(Double.valueOf(m.group(1)));
  }

  @Classifier("To_Win_Match_With_Handicap\\.HB_A:(-?\\d+(\\.\\d+)?)")
  public OldOutcomeCalculator.OldOverviewTypeResult baseballHB(Matcher m) {
    return OldOutcomeCalculator.OldOverviewTypeResult.ofHA(Double.valueOf(m.group(1)));
  }

  /**
   * The fraction group is non-capturing, so group 1 is the whole line: "Total_Runs:Over:8.5"
   * yields 8.5.
   */
  @Classifier("Total_Runs:Over:(\\d+(?:\\.\\d+)?)")
  public OldOutcomeCalculator.OldOverviewTypeResult baseballOver(Matcher m) {
    return OldOutcomeCalculator.OldOverviewTypeResult.ofTO(Double.valueOf(m.group(1)));
  }

  @Classifier("Total_Runs:Under:(\\d+(?:\\.\\d+)?)")
  public OldOutcomeCalculator.OldOverviewTypeResult footballUnder(Matcher m) {
    return OldOutcomeCalculator.OldOverviewTypeResult.ofTU(Double.valueOf(m.group(1)));
  }


  @Processor(
      value = "Match_Result\\.(1|3)",
      outcome = OutcomeType.RESULT
  )
  public Integer matchResult(Matcher m, BaseballScore score, boolean isFinished) {
    if (isFinished) {
      String para = m.group(1);
      // Only "1" and "3" can match, so the else branch tests an away win. A tie returns
      // conv(false) for either side.
      if ("1".equals(para)) {
        return conv(score.team1 > score.team2);
      } else {
        return conv(score.team1 < score.team2);
      }
    } else {
      return NA;
    }
  }

  @Processor(
      value = "First_5_Innings_Result\\.RN_(H|D|A)",
      outcome = OutcomeType.RESULT
  )
  public Integer first5InningsResult(Matcher m, BaseballScore score, boolean isFinished) {
    // Index 4 is the fifth inning in the zero-based flag array. Both teams' runs come from sum
    // over the same 0 and 5 bounds.
    if (score.iningsFinished[4]) {
      String para = m.group(1);
      int team1Inings1To5Score = sum(score.team1Inings, 0, 5);
      int team2Inings1To5Score = sum(score.team2Inings, 0, 5);
      if ("H".equals(para)) {
        return conv(team1Inings1To5Score > team2Inings1To5Score);
      } else if ("D".equals(para)) {
        return conv(team1Inings1To5Score == team2Inings1To5Score);
      } else {
        return conv(team1Inings1To5Score < team2Inings1To5Score);
      }
    } else {
      return NA;
    }
  }

  @Processor(
      value = "Extra_Innings\\.(yes|no)"
  )
  public Integer extraInnings(Matcher m, BaseballScore score, boolean isFinished) {
    // A "yes" bet is decided as soon as extra innings are flagged, even mid-match. A "no" bet can
    // only be won once the match has finished without them.
    if ("yes".equals(m.group(1))) {
      if (score.isExtraIning) {
        return WON;
      } else if (isFinished) {
        return LOST;
      } else {
        return NA;
      }
    } else {
      if (score.isExtraIning) {
        return LOST;
      } else if (isFinished) {
        return WON;
      } else {
        return NA;
      }
    }
  }

  @Processor(
      value = "To_Win_Match_With_Handicap\\.HB_(H|A):(-?\\d+(\\.\\d+)?)",
      outcome = OutcomeType.LEG
  )
  public Integer toWinMatchWithHandicap(Matcher m, BaseballScore score, boolean isFinished) {
    if (isFinished) {
      // Group 1 chooses the side. Group 2 is the signed handicap, and group 3, its fractional
      // part, is unused. calcLeg gets the full-match runs.
      boolean isFirst = "H".equals(m.group(1));
      double valueLeg = Double.parseDouble(m.group(2));
      return calcLeg(isFirst, valueLeg, score.team1, score.team2);
    } else {
      return NA;
    }
  }

  @Processor(
      value = "Money_Line_-_After_5_Innings\\.HB_(H|A):(-?\\d+(\\.\\d+)?)",
      outcome = OutcomeType.LEG
  )
  public Integer moneyLineAfter5Innings(Matcher m, BaseballScore score, boolean isFinished) {
    if (score.iningsFinished[4]) {
      boolean isFirst = "H".equals(m.group(1));
      double valueLeg = Double.parseDouble(m.group(2));
      return calcLeg(isFirst, valueLeg, sum(score.team1Inings, 0, 5), sum(score.team2Inings, 0, 5));
    } else {
      return NA;
    }
  }

  @Processor(
      value = "Total_Runs:(Under|Over):(\\d+(?:\\.\\d+)?)",
      outcome = OutcomeType.TOTAL
  )
  public Integer totalRuns(Matcher m, BaseballScore score, boolean isFinished) {
    int total = score.team1 + score.team2;
    double expectedTotal = Double.parseDouble(m.group(2));
    return calcTotal(expectedTotal, total, isFinished, "Over".equals(m.group(1)));
  }

  @Processor(
      value = "Total_Runs_Odd_Or_Even:(odd|even)"
  )
  public Integer totalRunsOddOrEven(Matcher m, BaseballScore score, boolean isFinished) {
    // Parity can still change while the match runs, so only the final score counts. For example,
    // 5-4 gives 9, and 9 % 2 is 1, so "odd" wins.
    if (isFinished) {
      int total = score.team1 + score.team2;
      String param = m.group(1);
      if ("odd".equals(param)) {
        return conv(total % 2 != 0);
      } else {
        return conv(total % 2 == 0);
      }
    } else {
      return NA;
    }

  }

  @Processor(
      value = "(First|Second)_Team_Total_Runs:(Under|Over):(\\d+(?:\\.\\d+)?)",
      outcome = OutcomeType.TOTAL
  )
  public Integer teamTotalRuns(Matcher m, BaseballScore score, boolean isFinished) {
    int total;
    // The team word shifts the groups: direction is group 2 and the line is group 3. Only "Second"
    // reaches the else branch.
    if ("First".equals(m.group(1))) {
      total = score.team1;
    } else {
      total = score.team2;
    }
    double expectedTotal = Double.parseDouble(m.group(3));
    return calcTotal(expectedTotal, total, isFinished, "Over".equals(m.group(2)));
  }

  @Processor(
      value = "First_5_Innings_Total_Runs:(Under|Over):(\\d+(?:\\.\\d+)?)",
      outcome = OutcomeType.TOTAL
  )
  public Integer first5InningsTotalRuns(Matcher m, BaseballScore score, boolean isFinished) {
    int total = sum(score.team1Inings, 0, 5) + sum(score.team2Inings, 0, 5);
    double expectedTotal = Double.parseDouble(m.group(2));
    // Completion here means the fifth inning is finished, not the match.
    return calcTotal(expectedTotal, total, score.iningsFinished[4], "Over".equals(m.group(1)));
  }

  @Processor(
      value = "(?:([1-9])(?:st|nd|rd|th))_Inning_Result\\.RN_(H|D|A)",
      outcome = OutcomeType.RESULT
  )
  public Integer innings1To9Result(Matcher m, BaseballScore score, boolean isFinished) {
    // The single digit 1-9 becomes a zero-based index 0-8, so "3rd_Inning_Result.RN_H" reads index
    // 2.
    int inningNumber = Integer.parseInt(m.group(1)) - 1;
    // An inning is settled when its own flag is set or the whole match is over.
    if (score.iningsFinished[inningNumber] || isFinished) {
      String para = m.group(2);
      if ("H".equals(para)) {
        return conv(score.team1Inings[inningNumber] > score.team2Inings[inningNumber]);
      } else if ("D".equals(para)) {
        return conv(score.team1Inings[inningNumber] == score.team2Inings[inningNumber]);
      } else {
        return conv(score.team1Inings[inningNumber] < score.team2Inings[inningNumber]);
      }
    } else {
      return NA;
    }
  }

  @Processor(
      value = "(?:([1-9])(?:st|nd|rd|th))_Inning_Total_Runs:(Under|Over):(\\d+(?:\\.\\d+)?)",
      outcome = OutcomeType.TOTAL
  )
  public Integer innings1To9TotalRuns(Matcher m, BaseballScore score, boolean isFinished) {
    int inningNumber = Integer.parseInt(m.group(1)) - 1;
    // Both teams' runs in the chosen inning are added, then compared with the line from group 3.
    int iningTotal = score.team1Inings[inningNumber] + score.team2Inings[inningNumber];
    double expectedIningTotal = Double.parseDouble(m.group(3));
    return calcTotal(expectedIningTotal, iningTotal,
        score.iningsFinished[inningNumber] || isFinished, "Over".equals(m.group(2)));
  }

  @Processor(
      value = "To_Win_(?:([1-9])(?:st|nd|rd|th))_Inning_With_Handicap\\.HB_(H|A):(-?\\d+(\\.\\d+)?)",
      outcome = OutcomeType.LEG
  )
  public Integer toWinInnings1To9WithHandicap(Matcher m, BaseballScore score, boolean isFinished) {
    // Same indexing as the other inning markets. Side and handicap sit in groups 2 and 3, after
    // the inning digit.
    int iningNumber = Integer.parseInt(m.group(1)) - 1;
    if (score.iningsFinished[iningNumber] || isFinished) {
      boolean isFirst = "H".equals(m.group(2));
      double valueLeg = Double.parseDouble(m.group(3));
      return calcLeg(isFirst, valueLeg,
          score.team1Inings[iningNumber], score.team2Inings[iningNumber]);
    } else {
      return NA;
    }
  }

}
