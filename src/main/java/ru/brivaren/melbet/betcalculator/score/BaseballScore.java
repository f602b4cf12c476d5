/*
 * Parses a baseball score string into public final fields: a total, an optional bracketed list of
 * inning scores and an optional bracketed extra-inning score. The constructor hands the string to
 * a private Builder. The Builder sets defaults, matches REGEXP once and overwrites only what the
 * match supplies. The constructor then copies every Builder field, so the arrays are the same
 * objects the Builder filled.
 */
package ru.brivaren.melbet.betcalculator.score;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.EqualsAndHashCode;

import ru.brivaren.melbet.deseriallizers.CustomBaseballDeserializer;

/**
 * Baseball результат.
 */
@EqualsAndHashCode(callSuper = false)
@JsonDeserialize(using = CustomBaseballDeserializer.class)
public final class BaseballScore extends AbstractScore {

  /**
   * Очки, заработанные первой командой.
   */
  public final int team1;

  /**
   * Очки, заработанные второй командой.
   */
  public final int team2;

  /**
   * Set only when a second bracketed group follows the inning list; team1ExtraIning and
   * team2ExtraIning then hold that group's score and otherwise stay 0.
   */
  public final boolean isExtraIning;
  /**
   * Очки первой команды в экстра-иннинге.
   */
  public final int team1ExtraIning;
  public final int team2ExtraIning;

  /**
   * Признак завершения 1-го, 2-го, ..., 9-го иннинга.
   * <p>
   * Завершение 9-го иннинга отмечается только при наличии экстра-иннинга.
   */
  public final boolean[] iningsFinished;

  /**
   * Очки первой команды по иннингам 1-9.
   */
  public final int[] team1Inings;

  /**
   * Очки второй команды по иннингам 1-9.
   */
  public final int[] team2Inings;

  /**
   * find() lets the match start anywhere, and the inning list allows one to nine pairs. When only
   * one bracketed group follows the total, the greedy inning group takes it, so it is read as
   * inning 1 rather than as the extra inning.
   */
  private static final Pattern REGEXP = Pattern.compile("(\\d+):(\\d+) *(\\((?<inings>(?:\\d+):(?:\\d+)(?:, *(?:\\d+):(?:\\d+)){0,8})\\))? *(?:\\((?<extra>(?:\\d+):(?:\\d+))\\))?");

  /**
   * Конструктор из строки.
   *
   * @param score строка со счётом.
   */
  public BaseballScore(String score) {
    super(score);
    Builder b = new Builder(score);
    team1 = b.team1;
    team2 = b.team2;
    isExtraIning = b.isExtraIning;
    team1ExtraIning = b.team1ExtraIning;
    team2ExtraIning = b.team2ExtraIning;
    iningsFinished = b.iningsFinished;
    team1Inings = b.team1Inings;
    team2Inings = b.team2Inings;
  }

  private static class Builder {
    private static final Pattern INNING_PARSER = Pattern.compile("(\\d+):(\\d+)");
    int team1;
    int team2;
    boolean isExtraIning;
    int team1ExtraIning = 0;
    int team2ExtraIning = 0;
    /**
     * Nine slots for innings 1 to 9. Unlisted innings stay 0 or false, and every slot keeps its
     * default when the string does not match.
     */
    boolean[] iningsFinished = {false, false, false, false, false, false, false, false, false};
    int[] team1Inings = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    int[] team2Inings = {0, 0, 0, 0, 0, 0, 0, 0, 0};

    Builder(String score) {
      Matcher m = REGEXP.matcher(score);
      if (m.find()) {
        team1 = Integer.parseInt(m.group(1));
        team2 = Integer.parseInt(m.group(2));

        if (m.group("inings") != null) {
          // Example: "5:3 (1:0, 2:1, 2:2)" gives innings 1:0, 2:1 and 2:2 and marks innings 1 and
          // 2 finished, while inning 3, the last one listed, stays unfinished.
          String[] iningsScore = m.group("inings").split(", *");
          for (int k = 0; k < iningsScore.length; k++) {
            String ining = iningsScore[k];
            Matcher gm = INNING_PARSER.matcher(ining);
            gm.find();
            team1Inings[k] = Integer.parseInt(gm.group(1));
            team2Inings[k] = Integer.parseInt(gm.group(2));
            // Each listed inning after the first closes the one before it, so the last listed
            // inning is never marked here.
            if (1 <= k && k < 9){
              iningsFinished[k - 1] = true;
            }
          }
        } else {
          // Without an inning list, the whole total is put into inning 1.
          team1Inings[0] = Integer.parseInt(m.group(1));
          team2Inings[0] = Integer.parseInt(m.group(2));
        }

        if (m.group("extra") != null) {
          this.isExtraIning = true;
          // An extra inning means all nine regular innings are over, so every flag is set however
          // many innings were listed.
          for (int i = 0; i < iningsFinished.length; i++){
            iningsFinished[i] = true;
          }
          Matcher gm = INNING_PARSER.matcher(m.group("extra"));
          gm.find();
          team1ExtraIning = Integer.parseInt(gm.group(1));
          team2ExtraIning = Integer.parseInt(gm.group(2));
        }

      }
    }
  }
}
