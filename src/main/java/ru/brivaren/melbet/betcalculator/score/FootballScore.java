/*
 * Parses a football score such as "2:1 (1:0)", a total followed by an optional bracketed
 * first-half score, directly in the constructor into public final ints.
 */
package ru.brivaren.melbet.betcalculator.score;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.EqualsAndHashCode;

import ru.brivaren.melbet.deseriallizers.CustomFootballDeserializer;

/**
 * Football результат.
 */
@EqualsAndHashCode(callSuper = false)
@JsonDeserialize(using = CustomFootballDeserializer.class)
public final class FootballScore extends AbstractScore {

  /**
   * Голы, забитые первой командой.
   */
  public final int team1;

  /**
   * Голы, забитые второй командой.
   */
  public final int team2;

  /**
   * True only when the bracketed half-time score is present.
   */
  public final boolean isHalvesFinished;

  /**
   * First-half goals of team 1 (teamHalf2 holds team 2's). Before half time they equal the current
   * totals.
   */
  public final int teamHalf1;

  public final int teamHalf2;

  private static final Pattern REGEXP = Pattern.compile("(\\d+):(\\d+) *(\\((\\d+):(\\d+)\\))?");

  /**
   * Конструктор из строки.
   *
   * @param score строка со счётом.
   */
  public FootballScore(String score) {
    super(score);

    Matcher m = REGEXP.matcher(score);
    if (m.find()) {
      this.team1 = Integer.parseInt(m.group(1));
      this.team2 = Integer.parseInt(m.group(2));
      // Group 3 is the whole bracket, and groups 4 and 5 are its two numbers; "2:1 (1:0)" gives
      // teamHalf1 1 and teamHalf2 0.
      if (m.group(3) != null) {
        isHalvesFinished = true;
        this.teamHalf1 = Integer.parseInt(m.group(4));
        this.teamHalf2 = Integer.parseInt(m.group(5));
      } else {
        isHalvesFinished = false;
        // No half-time score yet, so the running totals stand for the first half.
        this.teamHalf1 = this.team1;
        this.teamHalf2 = this.team2;
      }
    } else {
      // Every final field must be assigned on each path, so a string with no score gets all zeros.
      this.team1 = 0;
      this.team2 = 0;
      this.isHalvesFinished = false;
      this.teamHalf1 = 0;
      this.teamHalf2 = 0;
    }
  }
}
