/*
 * Represents one football outcome made of a team, a half condition and a yes/no flag, and converts
 * it to and from a text string and a single long. toString writes the string from PATTERN and
 * fromString reads it back through REGEX, so the two constants must keep the same layout. toLong
 * packs the fields through a CompositeParamCodec in the order team, halves, on, and fromLong must
 * decode them with codecs in that same order. Instances are immutable and are built only through
 * the first()/second() builder chain or the two parsers.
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
 * Результат по таймам. {@link #getTeam()}, {@link #getHalves()}, {@link #getOn()}
 */
public final class ResultHalf implements Outcome {
  public static final long ID = 6831701792785518089L;
  /**
   * Groups 1 to 3 capture the team name, the halves name and the flag text; matches() in
   * fromString requires the whole input to fit, not just a part of it.
   */
  private static final Pattern REGEX = Pattern
      .compile("ru.brivaren.melbet.betcalculator.football.ResultHalf#([^.]+).([^.]+).on\\(([^)]+)\\)");
  /**
   * Must stay in step with REGEX so that fromString(x.toString()) returns an outcome equal to x.
   */
  private static final String PATTERN =
      "ru.brivaren.melbet.betcalculator.football.ResultHalf#%s.%s.on(%s)";
  
  private final Team team;
  private final Halves halves;
  private final boolean on;
  
  private ResultHalf(Team team, Halves halves, boolean on) {
    super();
    this.team = team;
    this.halves = halves;
    this.on = on;
  }
  
  @Override
  public String getSport() {
    return "football";
  }
  
  public enum Team {
    first, 
    second
  }
  
  public enum Halves {
    atLeastOneHalf, 
    bothHalves
  }
  
  public Team getTeam() {
    return team;
  }
  
  public Halves getHalves() {
    return halves;
  }
  
  public boolean getOn() {
    return on;
  }
  
  @Override
  public String toString() {
    // Enums format as their constant names and booleans as true or false, so the tail reads, for
    // example, first.bothHalves.on(true).
    return String.format(PATTERN, team, halves, on);
  }
  
  /**.
   * @param str - string representation of the outcome definition
   * @return - instance of the outcome
   */
  public static ResultHalf fromString(String str) {
    Matcher matcher = REGEX.matcher(str);
    if (matcher.matches()) {
      // valueOf throws IllegalArgumentException for a name that is not a constant, so a
      // well-shaped string with an unknown team fails with that exception rather than
      // OutcomeDeserializationException.
      Team team = Team.valueOf(matcher.group(1));
      Halves halves = Halves.valueOf(matcher.group(2));
      // Boolean.valueOf gives true only for "true" in any letter case; any other captured text
      // yields false instead of an error.
      boolean on = Boolean.valueOf(matcher.group(3));
      return new ResultHalf(team, halves, on);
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
    // The order of codecs in this array sets the bit layout and must match the array in fromLong.
    CompositeParamCodec compositeParamCodec
        = new CompositeParamCodec(new ParamCodec[] {
            new EnumParamCodec<>(Team.class).setValue(team),
            new EnumParamCodec<>(Halves.class).setValue(halves),
            new BitParamCodec().setValue(on)
        });
    // Example: if the codec yields 5, clearing bits 63 and 62 leaves 5, and setting bit 63 gives
    // Long.MIN_VALUE + 5.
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
  public static ResultHalf fromLong(long val) {
    EnumParamCodec<Team> team = new EnumParamCodec<>(Team.class);
    EnumParamCodec<Halves> halves = new EnumParamCodec<>(Halves.class);
    BitParamCodec on = new BitParamCodec();
    
    // setOrderValue fills the three codecs in place, and the getValue calls below read from them;
    // the mask turns Long.MIN_VALUE + 5 back into 5.
    new CompositeParamCodec(new ParamCodec[] {team, halves, on})
        .setOrderValue(val &
          // отсечь 2 старших бита
          0b0011_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111L); 
    
    return new ResultHalf(team.getValue(),
        halves.getValue(),
        on.getValue());
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof ResultHalf))
      return false;
    ResultHalf other = (ResultHalf) o;
    // Enum fields compare by identity; hashCode uses the same three fields, so equal outcomes hash
    // alike.
    return other.team == team && other.halves == halves && other.on == on;
  }

  @Override
  public int hashCode() {
    return Objects.hash(team, halves, on);
  }
  
  /**.
   * @return {@link Builder1} для номера команды, у которого есть методы-фабрики конструирования исхода
   */
  public static Builder1 first() {
    return new Builder1(Team.first);
  }
  
  /**.
   * @return {@link Builder1} для номера команды, у которого есть методы-фабрики конструирования исхода
   */
  public static Builder1 second() {
    return new Builder1(Team.second);
  }

  /**
   * First builder step: it holds the chosen team and offers the halves choice.
   */
  public static class Builder1 {
    private final Team team;
    
    private Builder1(Team team) {
      super();
      this.team = team;
    }
    
    public Builder2 atLeastOneHalf() {
      return new Builder2(team, Halves.atLeastOneHalf);
    }
    
    public Builder2 bothHalves() {
      return new Builder2(team, Halves.bothHalves);
    }
  }
  
  /**
   * Second builder step: it holds the team and halves, and on supplies the flag and creates the
   * outcome.
   */
  public static class Builder2 {
    private final Team team;
    private final Halves halves;
    
    private Builder2(Team team, Halves halves) {
      super();
      this.team = team;
      this.halves = halves;
    }
    
    public ResultHalf on(boolean pOn) {
      return new ResultHalf(team, halves, pOn);
    }
  }  
}
