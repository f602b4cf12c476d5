/*
 * Parses an ice hockey score string into public final fields. It reads a total, an optional
 * bracketed list of up to three period scores, an optional OT with a bracketed overtime score, and
 * an optional trailing clock time or break marker. A private Builder does the parsing, and the
 * constructor copies its fields, sharing the arrays. Team totals exclude overtime goals.
 */
package ru.brivaren.melbet.betcalculator.score;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.EqualsAndHashCode;

import ru.brivaren.melbet.deseriallizers.CustomIceHockeyDeserializer;

/** 
 * Ice Hockey результат.
 */
@EqualsAndHashCode(callSuper = false)
@JsonDeserialize(using = CustomIceHockeyDeserializer.class)
public final class IceHockeyScore extends AbstractScore {

  /**
   * Очки, заработанные первой командой.
   */
  public final int team1;

  /**
   * Очки, заработанные второй командой.
   */
  public final int team2;

  /**
   * Очки, заработанные 1-ым, 2-ым, 3-ьим периодами первой командой.
   */
  public final int[] team1Periods;

  /**
   * Очки, заработанные 1-ым, 2-ым, 3-ьим периодами второй командой.
   */
  public final int[] team2Periods;

  /**
   * Признак завершения 1-го, 2-го, 3-го периода.
   */
  public final boolean[] periodsFinished;

  /**
   * True when the trailing time group holds the break alternative instead of a minutes:seconds
   * clock. It then marks the last listed period finished as well.
   */
  public final boolean timeBreak;

  /**
   * Признак овертайма.
   */
  public final boolean isOvertime;

  /**
   * Overtime goals, 0 without an OT group; the Builder subtracts them from the totals.
   */
  public final int team1Overtime;
  public final int team2Overtime;

  /**
   * Up to three period pairs, which fit the three-slot arrays; OT counts only with its bracketed
   * score.
   */
  private static final Pattern REGEXP = Pattern.compile("(\\d+):(\\d+) *(\\((?<periodScore>(?:\\d+):(?:\\d+)(?:, *(?:\\d+):(?:\\d+)){0,2})\\))?(?: *(OT) *(?:\\((?<overScore>(?:\\d+):(?:\\d+))\\)))?(?: *(?<time>(?:\\d+):(?:\\d\\d)|(?:\u041f\u0435\u0440.)))?");

  /**
   * Конструктор из строки.
   *
   * @param score строка со счётом.
   */
  public IceHockeyScore(String score) {
    super(score);
    Builder b = new Builder(score);
    team1 = b.team1;
    team2 = b.team2;
    team1Periods = b.team1Periods;
    team2Periods = b.team2Periods;
    periodsFinished = b.periodsFinished;
    timeBreak = b.timeBreak;
    isOvertime = b.isOvertime;
    team1Overtime = b.team1Overtime;
    team2Overtime = b.team2Overtime; 
  }

  private static class Builder {
    private static final Pattern PERIOD_PARSER = Pattern.compile("(\\d+):(\\d+)");
    private static final Pattern TIME_PARSER = Pattern.compile("(\\d+):(\\d\\d)");
    int team1;
    int team2 = 0;
    int[] team1Periods = {0, 0, 0};
    int[] team2Periods = {0, 0, 0};
    boolean[] periodsFinished = {false, false, false};
    boolean timeBreak;
    boolean isOvertime = false;
    int team1Overtime;
    int team2Overtime;

    Builder(String score) {
      Matcher m = REGEXP.matcher(score);
      if (m.find()) {
        // Checked before the periods so that the loop below already knows whether play is at a
        // break.
        if (m.group("time") != null) {
          Matcher gm = TIME_PARSER.matcher(m.group("time"));
          // The time group matches either a clock or the other literal alternative, so failing the
          // clock pattern means the latter.
          if (!gm.find()) timeBreak = true;
        }
        if (m.group("periodScore") != null) {
          String[] gamescores = m.group("periodScore").split(", *");
          for (int k = 0; k < gamescores.length; k++) {
            String gamescore = gamescores[k];
            Matcher gm = PERIOD_PARSER.matcher(gamescore);
            gm.find();
            team1Periods[k] = Integer.parseInt(gm.group(1));
            team2Periods[k] = Integer.parseInt(gm.group(2));
            // A listed period closes the previous one. Example: "3:2 (1:0, 2:1) 12:34" gives
            // periods 1:0 and 2:1 with only period 1 finished, since the clock shows period 2 in
            // play. With the break marker instead of the clock, period 2 is finished too.
            if (k > 0) periodsFinished[k - 1] = true;
            if (timeBreak) periodsFinished[k] = true;
          }
        }
        if (m.group("overScore") != null) {
          isOvertime = true;
          // Overtime means the third period is over; the earlier flags come only from the period
          // list.
          periodsFinished[2] = true;
          Matcher gm = PERIOD_PARSER.matcher(m.group("overScore"));
          gm.find();
          team1Overtime = Integer.parseInt(gm.group(1));
          team2Overtime = Integer.parseInt(gm.group(2));
        }
        // Example: "4:3 (1:1, 1:1, 1:1) OT (1:0)" gives team1Overtime 1 and totals of 3:3. On no
        // match, every field keeps its default of 0 or false.
        team1 = Integer.parseInt(m.group(1)) - team1Overtime;
        team2 = Integer.parseInt(m.group(2)) - team2Overtime;
      }
    }
   
  }
}
