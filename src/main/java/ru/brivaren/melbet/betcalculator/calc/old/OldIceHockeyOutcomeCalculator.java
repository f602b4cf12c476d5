/*
 * Settles ice hockey bet keys against a parsed score. createScore turns score text into an
 * IceHockeyScore. Methods marked @Classifier turn a matched key into an OldOverviewTypeResult.
 * Methods marked @Processor take the matcher, that score and a finished flag, and return a code
 * from the inherited conv, calcLeg or calcTotal helpers, or NA while the market cannot be settled
 * yet. Each processor chooses which score fields it reads (the whole match with overtime, the
 * team1/team2 fields alone, or one period slot) and the condition under which it settles.
 */
package ru.brivaren.melbet.betcalculator.calc.old;

import java.util.regex.Matcher;

import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.score.IceHockeyScore;

/**
 * Fixes the base calculator's score type to IceHockeyScore, so every processor below receives the
 * hockey-specific fields.
 */
final class OldIceHockeyOutcomeCalculator extends OldOutcomeCalculator<IceHockeyScore> {
  @Override
  protected IceHockeyScore createScore(String scoreText) {
    return new IceHockeyScore(scoreText);
  }

  @Classifiers({
      @Classifier("Result\\d*\\.(HD|HA|AD)"),
      @Classifier("Result\\.(1|draw|3)")
  })
  public OldOverviewTypeResult footballRes(Matcher matcher) {
    return OldOverviewTypeResult.ofHDA(null);
  }

  @Classifier("To_Win_Match_With_Handicap\\.HB_H:(-?\\d+(\\.\\d+)?)")
  public OldOverviewTypeResult footballHH(Matcher matcher) {
    // Group 1 is the whole signed number and group 2 only its fraction, so
    // "To_Win_Match_With_Handicap.HB_H:-1.5" yields -1.5.
    return OldOverviewTypeResult.ofHH(Double.valueOf(matcher.group(1)));
  }

  @Classifier("To_Win_Match_With_Handicap\\.HB_A:(-?\\d+(\\.\\d+)?)")
  public OldOverviewTypeResult footballHB(Matcher matcher) {
    return OldOverviewTypeResult.ofHA(Double.valueOf(matcher.group(1)));
  }

  @Classifier("Total_Goals:Over:(\\d+(?:\\.\\d+)?)")
  public OldOverviewTypeResult footballOver(Matcher matcher) {
    // The fraction group is non-capturing, so group 1 is the full line; "Total_Goals:Over:5"
    // parses as 5.0 and "Over:5.5" as 5.5.
    return OldOverviewTypeResult.ofTO(Double.valueOf(matcher.group(1)));
  }

  @Classifier("Total_Goals:Under:(\\d+(?:\\.\\d+)?)")
  public OldOverviewTypeResult footballUnder(Matcher matcher) {
    return OldOverviewTypeResult.ofTU(Double.valueOf(matcher.group(1)));
  }

  @Processor(value = "Match_Winner\\.HB_(H|A)", outcome = OutcomeType.RESULT)
  public Integer matchResult(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    if (isFinished) {
      String para = matcher.group(1);
      // Overtime goals count here, unlike in the other match markets, which read team1/team2
      // alone.
      int team1TotalScore = score.team1 + score.team1Overtime;
      int team2TotalScore = score.team2 + score.team2Overtime;
      if ("H".equals(para)) return conv(team1TotalScore > team2TotalScore);
      // Reached for "A". When the totals are equal, both "H" and "A" get conv(false).
      return conv(team1TotalScore < team2TotalScore);
    }
    return NA;
  }

  @Processor(value = "Result\\.(1|draw|3)", outcome = OutcomeType.RESULT)
  public Integer normalTimeResult(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    // Once overtime has started, the team1/team2 fields are treated as settled, so this market can
    // resolve before the game ends.
    if (isFinished || score.isOvertime) {
      String para = matcher.group(1);
      // Compares team1/team2 without the overtime fields, so a game decided in overtime still
      // settles as a draw here.
      if ("1".equals(para)) return conv(score.team1 > score.team2);
      if ("draw".equals(para)) return conv(score.team1 == score.team2);
      return conv(score.team1 < score.team2);
    }
    return NA;
  }

  @Processor(value = "Result\\d*\\.(HD|HA|AD)", outcome = OutcomeType.DOUBLECHANCE)
  public Integer doubleChance(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    if (isFinished || score.isOvertime) {
      String para = matcher.group(1);
      // For 2-2, HD and AD win and HA loses. For 3-1, HD and HA win and AD loses. Any capture
      // other than HD or HA falls through to the AD check.
      if ("HD".equals(para)) return conv(score.team1 >= score.team2);
      if ("HA".equals(para)) return conv(score.team1 != score.team2);
      return conv(score.team1 <= score.team2);
    }
    return NA;
  }

  @Processor(value = "To_Win_Match_With_Handicap\\.HB_(H|A):(-?\\d+(\\.\\d+)?)",
      outcome = OutcomeType.LEG)
  public Integer toWinMatchWithHandicap(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    if (isFinished) {
      // Group 1 now holds the side, so the line moves to group 2. Group 3, the fraction alone, is
      // not used.
      double valueLeg = Double.parseDouble(matcher.group(2));
      boolean isFirst = "H".equals(matcher.group(1));
      // Passes team1/team2 without overtime, and only once the match is finished.
      return calcLeg(isFirst, valueLeg, score.team1, score.team2);
    }
    return NA;
  }

  @Processor(value = "Total_Goals:(Under|Over):(\\d+(?:\\.\\d+)?)",
      outcome = OutcomeType.TOTAL)
  public Integer totalGoalsUnderOver(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    // The overtime fields are left out of the total.
    int total = score.team1 + score.team2;
    double expectedTotal = Double.parseDouble(matcher.group(2));
    // The total is computed even mid-game. Whether it counts as final uses the same
    // finished-or-overtime rule as the result markets, and the last argument is true only for
    // "Over".
    return calcTotal(expectedTotal, total, isFinished || score.isOvertime,
        "Over".equals(matcher.group(1)));
  }

  @Processor(value = "Total_Goals:(odd|even)", outcome = OutcomeType.TOTAL)
  public Integer totalGoalsOddEven(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    if (isFinished || score.isOvertime) {
      int total = score.team1 + score.team2;
      String param = matcher.group(1);
      // Zero goals count as even. A 2-1 score gives a total of 3, so "odd" wins.
      if ("odd".equals(param)) return conv(total % 2 != 0);
      return conv(total % 2 == 0);
    }
    return NA;
  }

  @Processor(value = "Total_Goals_\\((First|Second)_Team\\):(Under|Over):(\\d+(?:\\.\\d+)?)",
      outcome = OutcomeType.TOTAL)
  public Integer totalGoalsTeam(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    int total;
    // Any value other than "First" selects team2. The pattern only lets "Second" through.
    if ("First".equals(matcher.group(1))) {
      total = score.team1;
    } else {
      total = score.team2;
    }

    // With the team and the direction in groups 1 and 2, the line is group 3.
    double expectedTotal = Double.parseDouble(matcher.group(3));
    return calcTotal(expectedTotal, total, isFinished || score.isOvertime,
        "Over".equals(matcher.group(2)));
  }

  @Processor(value = "Result_-_1st_Period\\.RN_(H|D|A)", outcome = OutcomeType.RESULT)
  public Integer result1stPeriod(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    // Slot 0 is the first period. This market waits only on periodsFinished[0]; isFinished is not
    // consulted.
    if (score.periodsFinished[0]) {
      String para = matcher.group(1);
      if ("H".equals(para)) return conv(score.team1Periods[0] > score.team2Periods[0]);
      if ("D".equals(para)) return conv(score.team1Periods[0] == score.team2Periods[0]);
      return conv(score.team1Periods[0] < score.team2Periods[0]);
    }
    return NA;
  }

  @Processor(value = "Result_-_1st_Period\\d*\\.(HD|HA|AD)", outcome = OutcomeType.DOUBLECHANCE)
  public Integer doubleChance1stPeriod(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    if (score.periodsFinished[0]) {
      String para = matcher.group(1);
      // Same HD/HA/AD mapping as the match double chance, applied to the first-period goals.
      if ("HD".equals(para)) return conv(score.team1Periods[0] >= score.team2Periods[0]);
      if ("HA".equals(para)) return conv(score.team1Periods[0] != score.team2Periods[0]);
      return conv(score.team1Periods[0] <= score.team2Periods[0]);
    }
    return NA;
  }

  @Processor(value = "To_Win_1st_Period_With_Handicap\\.HB_(H|A):(-?\\d+(\\.\\d+)?)",
      outcome = OutcomeType.LEG)
  public Integer toWinMatchWithHandicap1stPeriod(Matcher matcher, IceHockeyScore score,
                                                 boolean isFinished) {
    if (score.periodsFinished[0]) {
      double valueLeg = Double.parseDouble(matcher.group(2));
      boolean isFirst = "H".equals(matcher.group(1));
      // Feeds first-period goals only into the same leg calculation used for the whole match.
      return calcLeg(isFirst, valueLeg, score.team1Periods[0], score.team2Periods[0]);
    }
    return NA;
  }

  @Processor(value = "Total_Goals_-_1st_Period:(Under|Over):(\\d+(?:\\.\\d+)?)",
      outcome = OutcomeType.TOTAL)
  public Integer totalGoalsUnderOver1stPeriod(Matcher matcher, IceHockeyScore score,
                                              boolean isFinished) {
    // The period total is passed on even while the period is still running; periodsFinished[0]
    // tells calcTotal whether it is final.
    int total = score.team1Periods[0] + score.team2Periods[0];
    double expectedTotal = Double.parseDouble(matcher.group(2));
    return calcTotal(expectedTotal, total, score.periodsFinished[0],
        "Over".equals(matcher.group(1)));
  }

  @Processor(value = "Result_-_2nd_Period\\.RN_(H|D|A)", outcome = OutcomeType.RESULT)
  public Integer result2ndPeriod(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    // Slot 1 is the second period, gated only by its own finished flag.
    if (score.periodsFinished[1]) {
      String para = matcher.group(1);
      if ("H".equals(para)) return conv(score.team1Periods[1] > score.team2Periods[1]);
      if ("D".equals(para)) return conv(score.team1Periods[1] == score.team2Periods[1]);
      return conv(score.team1Periods[1] < score.team2Periods[1]);
    }
    return NA;
  }

  @Processor(value = "Result_-_2nd_Period\\d*\\.(HD|HA|AD)", outcome = OutcomeType.DOUBLECHANCE)
  public Integer doubleChance2ndPeriod(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    if (score.periodsFinished[1]) {
      String para = matcher.group(1);
      if ("HD".equals(para)) return conv(score.team1Periods[1] >= score.team2Periods[1]);
      if ("HA".equals(para)) return conv(score.team1Periods[1] != score.team2Periods[1]);
      return conv(score.team1Periods[1] <= score.team2Periods[1]);
    }
    return NA;
  }

  @Processor(value = "To_Win_2nd_Period_With_Handicap\\.HB_(H|A):(-?\\d+(\\.\\d+)?)",
      outcome = OutcomeType.LEG)
  public Integer toWinMatchWithHandicap2ndPeriod(Matcher matcher, IceHockeyScore score,
                                                 boolean isFinished){
    if (score.periodsFinished[1]) {
      double valueLeg = Double.parseDouble(matcher.group(2));
      boolean isFirst = "H".equals(matcher.group(1));
      // Second-period goals only, read from slot 1 of both period arrays.
      return calcLeg(isFirst, valueLeg, score.team1Periods[1], score.team2Periods[1]);
    }
    return NA;
  }

  @Processor(value = "Total_Goals_-_2nd_Period:(Under|Over):(\\d+(?:\\.\\d+)?)",
      outcome = OutcomeType.TOTAL)
  public Integer totalGoalsUnderOver2ndPeriod(Matcher matcher, IceHockeyScore score,
                                              boolean isFinished) {
    // Same as the first-period total, with slot 1 and its finished flag.
    int total = score.team1Periods[1] + score.team2Periods[1];
    double expectedTotal = Double.parseDouble(matcher.group(2));
    return calcTotal(expectedTotal, total, score.periodsFinished[1],
        "Over".equals(matcher.group(1)));
  }

  @Processor(value = "Result_-_3rd_Period\\.RN_(H|D|A)", outcome = OutcomeType.RESULT)
  public Integer result3rdPeriod(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    // The third period also settles when the whole game is finished, even if periodsFinished[2] is
    // not set.
    if (score.periodsFinished[2] || isFinished) {
      String para = matcher.group(1);
      if ("H".equals(para)) return conv(score.team1Periods[2] > score.team2Periods[2]);
      if ("D".equals(para)) return conv(score.team1Periods[2] == score.team2Periods[2]);
      return conv(score.team1Periods[2] < score.team2Periods[2]);
    }
    return NA;
  }

  @Processor(value = "Result_-_3rd_Period\\d*\\.(HD|HA|AD)", outcome = OutcomeType.DOUBLECHANCE)
  public Integer doubleChance3rdPeriod(Matcher matcher, IceHockeyScore score, boolean isFinished) {
    if (score.periodsFinished[2] || isFinished) {
      String para = matcher.group(1);
      // Same mapping as the other double-chance methods, on slot 2.
      if ("HD".equals(para)) return conv(score.team1Periods[2] >= score.team2Periods[2]);
      if ("HA".equals(para)) return conv(score.team1Periods[2] != score.team2Periods[2]);
      return conv(score.team1Periods[2] <= score.team2Periods[2]);
    }
    return NA;
  }

  @Processor(value = "To_Win_3rd_Period_With_Handicap\\.HB_(H|A):(-?\\d+(\\.\\d+)?)",
      outcome = OutcomeType.LEG)
  public Integer toWinMatchWithHandicap3rdPeriod(Matcher matcher, IceHockeyScore score,
                                                 boolean isFinished){
    if (score.periodsFinished[2] || isFinished) {
      double valueLeg = Double.parseDouble(matcher.group(2));
      boolean isFirst = "H".equals(matcher.group(1));
      // Uses third-period goals only, so overtime goals do not affect this leg.
      return calcLeg(isFirst, valueLeg, score.team1Periods[2], score.team2Periods[2]);
    }
    return NA;
  }

  @Processor(value = "Total_Goals_-_3rd_Period:(Under|Over):(\\d+(?:\\.\\d+)?)",
      outcome = OutcomeType.TOTAL)
  public Integer totalGoalsUnderOver3rdPeriod(Matcher matcher, IceHockeyScore score,
                                              boolean isFinished) {
    // Settles on the third period's flag or on isFinished, the same gate as the other third-period
    // markets.
    int total = score.team1Periods[2] + score.team2Periods[2];
    double expectedTotal = Double.parseDouble(matcher.group(2));
    return calcTotal(expectedTotal, total, score.periodsFinished[2] || isFinished,
        "Over".equals(matcher.group(1)));
  }
}
