/*
 * Parses a basketball score string into public fields: a total, an optional bracketed list of up
 * to four quarter scores, and an optional non-digit overtime marker with a bracketed overtime
 * score. A private Builder does the parsing, and the constructor copies its fields, sharing the
 * same array objects. The totals in team1 and team2 exclude overtime, and half scores are summed
 * from the quarters.
 */
package ru.brivaren.melbet.betcalculator.score;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.EqualsAndHashCode;

import ru.brivaren.melbet.deseriallizers.CustomBasketballDeserializer;

/**
 * Basketball результат.
 */
@EqualsAndHashCode(callSuper = false)
@JsonDeserialize(using = CustomBasketballDeserializer.class)
public final class BasketballScore extends AbstractScore {

  /**
   * Очки, заработанные первой командой.
   */
  public final int team1;

  /**
   * Очки, заработанные второй командой.
   */
  public final int team2;

  /**
   * True whenever the overtime marker matched. The regex makes its bracketed score mandatory, so
   * team1Overtime and team2Overtime are then filled too.
   */
  public final boolean isOvertime;

  public final int currentQuarter;

  public final int team1Overtime;
  public final int team2Overtime;

  /**
   * Progress flags: halves need three listed quarters, quarter 1 needs two and quarter 3 needs
   * four.
   */
  public final boolean isHalvesFinished;
  public final boolean isQuarter1Finished;
  public final boolean isQuarter3Finished;

  /**
   * Очки первой команды по половинам.
   */
  public final int[] teamHalf1;

  /**
   * Очки второй команды по половинам.
   */
  public final int[] teamHalf2;

  /**
   * Очки первой команды по четвертям.
   */
  public final int[] teamQuarters1;

  /**
   * Очки второй команды по четвертям.
   */
  public final int[] teamQuarters2;

  /**
   * The overtime marker and its bracketed score sit in one optional group, so either both match or
   * neither does.
   */
  private static final Pattern REGEXP = Pattern.compile("(\\d+):(\\d+) *(\\((?<qrtScore>(?:\\d+):(?:\\d+)(?:, *(?:\\d+):(?:\\d+)){0,3})\\))?(?: *(?<overtime>[\\D\\.]+) *(?:\\((?<overScore>(?:\\d+):(?:\\d+))\\)))?");

  /**
   * Конструктор из строки.
   *
   * @param score строка со счётом.
   */
  public BasketballScore(String score) {
    super(score);
    Builder b = new Builder(score);
    this.team1 = b.team1;
    this.team2 = b.team2;
    isOvertime = b.isOvertime;
    currentQuarter = b.currentQuarter;
    team1Overtime = b.team1Overtime;
    team2Overtime = b.team2Overtime;
    isHalvesFinished = b.isHalvesFinished;
    isQuarter1Finished = b.isQuarter1Finished;
    isQuarter3Finished = b.isQuarter3Finished;
    this.teamHalf1 = b.teamHalf1;
    this.teamHalf2 = b.teamHalf2;
    this.teamQuarters1 = b.teamQuarters1;
    this.teamQuarters2 = b.teamQuarters2;
  }

  /**
   * currentQuarter is 0 on no match and 1 with no list or one quarter listed. It is 2 with two
   * quarters listed, 3 with three and 4 with four. It is 5 once an overtime score is present.
   */
  private static class Builder {
    private static final Pattern QUARTER_PARSER = Pattern.compile("(\\d+):(\\d+)");
    int team1;
    int team2;
    boolean isOvertime;
    int currentQuarter;
    int team1Overtime = 0;
    int team2Overtime = 0;
    boolean isHalvesFinished;
    boolean isQuarter1Finished;
    boolean isQuarter3Finished;
    int[] teamHalf1 = {0, 0};
    int[] teamHalf2 = {0, 0};
    int[] teamQuarters1 = {0, 0, 0, 0};
    int[] teamQuarters2 = {0, 0, 0, 0};

    Builder(String score) {
      Matcher m = REGEXP.matcher(score);
      if (m.find()) {
        currentQuarter = 0;
        if (m.group("overtime") != null) {
          isOvertime = true;
          // Provisional: the quarter branch below overwrites currentQuarter, and the overScore
          // step sets 5 again.
          currentQuarter = 5;
        }
        if (m.group("qrtScore") != null) {
          // The last listed quarter is still in play, so quarter 1 is finished once a second
          // quarter is listed.
          String[] gamescores = m.group("qrtScore").split(", *");
          isQuarter1Finished = gamescores.length > 1;
          currentQuarter = gamescores.length > 1 ? 2 : 1;
          for (int k = 0; k < gamescores.length; k++) {
            String gamescore = gamescores[k];
            Matcher gm = QUARTER_PARSER.matcher(gamescore);
            gm.find();
            // The regex allows at most four quarters, which matches the array length.
            teamQuarters1[k] = Integer.parseInt(gm.group(1));
            teamQuarters2[k] = Integer.parseInt(gm.group(2));
          }
          // A third listed quarter means the first half is over.
          if (gamescores.length > 2){
            isHalvesFinished = true;
            currentQuarter = 3;
          }
          if (gamescores.length > 3){
            isQuarter3Finished = true;
            currentQuarter = 4;
          }
          // Each array is [first half, second half] for one team. Unlisted quarters are 0, so with
          // two quarters listed the second half is 0.
          teamHalf1[0] = teamQuarters1[0] + teamQuarters1[1];
          teamHalf1[1] = teamQuarters1[2] + teamQuarters1[3];
          teamHalf2[0] = teamQuarters2[0] + teamQuarters2[1];
          teamHalf2[1] = teamQuarters2[2] + teamQuarters2[3];
        } else {
          // With no quarter list, the totals count as quarter 1 and as the first half.
          currentQuarter = 1;
          teamQuarters1[0] = Integer.parseInt(m.group(1));
          teamQuarters2[0] = Integer.parseInt(m.group(2));
          teamHalf1[0] = teamQuarters1[0];
          teamHalf2[0] = teamQuarters2[0];
        }
        if (m.group("overScore") != null) {
          // Needed again because the quarter branch replaced the 5 set from the overtime marker.
          currentQuarter = 5;
          Matcher gm = QUARTER_PARSER.matcher(m.group("overScore"));
          gm.find();
          team1Overtime = Integer.parseInt(gm.group(1));
          team2Overtime = Integer.parseInt(gm.group(2));
        }
        // The totals include overtime, so it is subtracted. For example, "100:95 (25:20, 30:25,
        // 20:25, 20:20) OT (5:5)" gives team1 95 and team2 90, equal to the quarter sums. Without
        // overtime, 0 is subtracted.
        team1 = Integer.parseInt(m.group(1)) - team1Overtime;
        team2 = Integer.parseInt(m.group(2)) - team2Overtime;
      }
    }
  }
}
