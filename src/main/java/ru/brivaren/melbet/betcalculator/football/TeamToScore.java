/*
 * Represents a football outcome made of a team choice, a half choice and a yes/no flag, and
 * converts it between three forms: the object, a text string and a packed long. The string side
 * pairs PATTERN for writing with REGEX for reading. The long side runs the fields through a
 * CompositeParamCodec in the fixed order team, halves, whetherScore, then forces the top bits so
 * the value is negative. Objects are immutable and come from the firstTeam/secondTeam/bothTeams
 * builder chain, fromString or fromLong.
 */
package ru.brivaren.melbet.betcalculator.football;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.BitParamCodec;
import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

/**.
 * Забьет ли команда: {@link #getTeam()}, {@link #getHalves()}, {@link #getWhetherScore()}
 */
public final class TeamToScore implements Outcome {
  public static final long ID = -323733927925823629L;
  /**
   * Three captured groups: team constant name, halves constant name, and the text inside
   * whetherScore(...); the whole input must match.
   */
  private static final Pattern REGEX = Pattern.compile(
      "ru.brivaren.melbet.betcalculator.football.TeamToScore#([^.]+).([^.]+).whetherScore\\(([^)]+)\\)");
  /**
   * Formatting this with the three fields yields a string REGEX accepts, which keeps toString and
   * fromString round-tripping.
   */
  private static final String PATTERN =
      "ru.brivaren.melbet.betcalculator.football.TeamToScore#%s.%s.whetherScore(%s)";
  
  private final Team team;
  private final Halves halves;
  private final boolean whetherScore;
  
  private TeamToScore(Team team, Halves halves, boolean whetherScore) {
    super();
    this.team = team;
    this.halves = halves;
    this.whetherScore = whetherScore;
  }
  
  @Override
  public String getSport() {
    return "football";
  }
  
  public enum Team {
    firstTeam, 
    secondTeam, 
    bothTeams
  }
  
  public enum Halves {
    half1st, 
    half2nd, 
    none
  }
  
  public Team getTeam() {
    return team;
  }
  
  public Halves getHalves() {
    return halves;
  }
  
  public boolean getWhetherScore() {
    return whetherScore;
  }
  
  @Override
  public String toString() {
    // Team and Halves print as their constant names, for example
    // bothTeams.half2nd.whetherScore(false) after the class prefix.
    return String.format(PATTERN, team, halves, whetherScore);
  }
  
  /**.
   * @param str - string representation of the outcome definition
   * @return - instance of the outcome
   */
  public static TeamToScore fromString(String str) {
    Matcher matcher = REGEX.matcher(str);
    if (matcher.matches()) {
      // An unknown constant name makes valueOf throw IllegalArgumentException, even though the
      // overall shape matched.
      Team team = Team.valueOf(matcher.group(1));
      Halves halves = Halves.valueOf(matcher.group(2));
      // Only the text "true", in any letter case, gives true; "yes" or "1" silently become false.
      boolean whetherScore = Boolean.valueOf(matcher.group(3));
      return new TeamToScore(team, halves, whetherScore);
    }
    throw new OutcomeDeserializationException(
        String.format("String %s does not match %s.", str, REGEX.pattern()));
  }
  
  @Override
  public long getOutcomeId() {
    return ID;
  }
  
  @Override
  public long toLong() {
    // Codec order here (team, halves, flag) defines the packed layout; fromLong builds its array
    // in the same order.
    CompositeParamCodec compositeParamCodec
        = new CompositeParamCodec(new ParamCodec[] {
            new EnumParamCodec<>(Team.class).setValue(team),
            new EnumParamCodec<>(Halves.class).setValue(halves),
            new BitParamCodec().setValue(whetherScore)
        });
    // After the mask and OR below, bit 62 is always zero and bit 63 always one, so any encoded
    // value is negative; a codec value of 3 becomes Long.MIN_VALUE + 3.
    long orderValue = compositeParamCodec.getOrderValue();
    //CHECKSTYLE:OFF
    orderValue &= 0b0011_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111L; //обнуляем 2 старших бита
    orderValue |= 0b1000_0000_0000_0000_0000_0000_0000_0000_0000_0000_0000_0000_0000_0000_0000_0000L; //включаем старший бит
    // результат получается отрицательным, что весьма логично
    // ибо значения типа Long в Java имеют знаковый старший бит
    //CHECKSTYLE:ON
    return orderValue;
  }

  /**Восстанавливает исход из long.
   * @param val - комресованое представление исхода. Его следует подготовить ф-цией {@link #toLong()}
   * @return - восстановленный исход
   */
  public static TeamToScore fromLong(long val) {
    EnumParamCodec<Team> team = new EnumParamCodec<>(Team.class);
    EnumParamCodec<Halves> halves = new EnumParamCodec<>(Halves.class);
    // Fresh codecs with no value; setOrderValue below fills them from the packed number.
    BitParamCodec whetherScore = new BitParamCodec();
    
    // Clearing bits 63 and 62 removes the marker that toLong added, so Long.MIN_VALUE + 3 is
    // handed to the codec as 3.
    new CompositeParamCodec(new ParamCodec[] {team, halves, whetherScore})
        .setOrderValue(val &
          // отсечь 2 старших бита
          0b0011_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111L); 
    
    return new TeamToScore(team.getValue(),
        halves.getValue(),
        whetherScore.getValue());
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof TeamToScore)) {
      return false;
    }
    TeamToScore other = (TeamToScore) o;
    // Enums compare by identity; this matches hashCode, which hashes the same three fields.
    return other.team == team && other.halves == halves && other.whetherScore == whetherScore;
  }

  @Override
  public int hashCode() {
    return Objects.hash(team, halves, whetherScore);
  }
  
  /**.
   * @return {@link Builder1} для номера команды, у которого есть методы-фабрики конструирования исхода
   */
  public static Builder1 firstTeam() {
    return new Builder1(Team.firstTeam);
  }
  
  /**.
   * @return {@link Builder1} для номера команды, у которого есть методы-фабрики конструирования исхода
   */
  public static Builder1 secondTeam() {
    return new Builder1(Team.secondTeam);
  }
  
  /**.
   * @return {@link Builder1} для обеих команд, у которого есть методы-фабрики конструирования исхода
   */
  public static Builder1 bothTeams() {
    return new Builder1(Team.bothTeams);
  }

  /**
   * First builder step: it fixes the team and lets the caller pick one of the three Halves
   * constants.
   */
  public static class Builder1 {
    private final Team team;
    
    private Builder1(Team team) {
      super();
      this.team = team;
    }
    
    public Builder2 half1st() {
      return new Builder2(team, Halves.half1st);
    }
    
    public Builder2 half2nd() {
      return new Builder2(team, Halves.half2nd);
    }
    
    public Builder2 none() {
      return new Builder2(team, Halves.none);
    }
  }
  
  /**
   * Second builder step: whetherScore adds the final flag and constructs the outcome.
   */
  public static class Builder2 {
    private final Team team;
    private final Halves halves;
    
    private Builder2(Team team, Halves halves) {
      super();
      this.team = team;
      this.halves = halves;
    }
    public TeamToScore whetherScore(boolean pWhetherScore) {
       return new TeamToScore(team, halves, pWhetherScore);
    }
  }
}
