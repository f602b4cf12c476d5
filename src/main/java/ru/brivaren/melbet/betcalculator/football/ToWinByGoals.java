/*
 * Represents a football outcome of four fields (a goals flag, a team choice, a zero flag and an on
 * flag) and converts it to and from a text string and a packed long. toString and fromString share
 * one layout split across PATTERN and REGEX. toLong packs the fields through a CompositeParamCodec
 * in the order goals, team, zero, on, marks the result negative through its top bits, and fromLong
 * strips those bits and decodes with codecs in the same order. Objects are immutable and are
 * created through a three-step builder chain starting at goals(...), or by the two parsers.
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
 * Победа с разницей в голы: {@link #getGoals()}, {@link #getTeam()}, {@link #getZero()}, {@link #getOn()}
 */
public final class ToWinByGoals implements Outcome {
  public static final long ID = -1626880912758192304L;
  /**
   * Four groups: the goals text, the team name, the zero text and the on text, in the same order
   * PATTERN writes them.
   */
  private static final Pattern REGEX = Pattern.compile(
      "ru.brivaren.melbet.betcalculator.football.ToWinByGoals#goals\\(([^)]+)\\).([^.]+).zero\\(([^)]+)\\).on\\(([^)]+)\\)");
  /**
   * Argument order goals, team, zero, on in toString must line up with both this template and the
   * REGEX groups.
   */
  private static final String PATTERN =
      "ru.brivaren.melbet.betcalculator.football.ToWinByGoals#goals(%s).%s.zero(%s).on(%s)";
  
  private final boolean goals;
  private final Team team;
  private final boolean zero;
  private final boolean on;
  
  private ToWinByGoals(boolean goals, Team team, boolean zero, boolean on) {
    super();
    this.goals = goals;
    this.team = team;
    this.zero = zero;
    this.on = on;
  }
  
  @Override
  public String getSport() {
    return "football";
  }
  
  public enum Team {
    first, 
    second, 
    firstOrSecond
  }
  
  public boolean getGoals() {
    return goals;
  }
  
  public Team getTeam() {
    return team;
  }
  
  public boolean getZero() {
    return zero;
  }
  
  public boolean getOn() {
    return on;
  }
  
  @Override
  public String toString() {
    // With goals=true, team=second, zero=false, on=true the tail reads
    // goals(true).second.zero(false).on(true).
    return String.format(PATTERN, goals, team, zero, on);
  }
  
  /**.
   * @param str - string representation of the outcome definition
   * @return - instance of the outcome
   */
  public static ToWinByGoals fromString(String str) {
    Matcher matcher = REGEX.matcher(str);
    if (matcher.matches()) {
      // Each of the three flags is true only for the text "true" in any case; other text gives
      // false without an error.
      boolean goals = Boolean.valueOf(matcher.group(1));
      // A team name outside first, second or firstOrSecond makes valueOf throw
      // IllegalArgumentException.
      Team team = Team.valueOf(matcher.group(2));
      boolean zero = Boolean.valueOf(matcher.group(3));
      boolean on = Boolean.valueOf(matcher.group(4));
      return new ToWinByGoals(goals, team, zero, on);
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
    // Codec order here sets the packed layout and must match the array in fromLong; swapping the
    // two bit codecs would exchange zero and on on decoding.
    CompositeParamCodec compositeParamCodec
        = new CompositeParamCodec(new ParamCodec[] {
            new BitParamCodec().setValue(goals),
            new EnumParamCodec<>(Team.class).setValue(team),
            new BitParamCodec().setValue(zero),
            new BitParamCodec().setValue(on)
        });
    // The mask clears bits 63 and 62 and the OR sets bit 63, so a codec value of 9 becomes
    // Long.MIN_VALUE + 9.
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
  public static ToWinByGoals fromLong(long val) {
    BitParamCodec goals = new BitParamCodec();
    EnumParamCodec<Team> team = new EnumParamCodec<>(Team.class);
    BitParamCodec zero = new BitParamCodec();
    BitParamCodec on = new BitParamCodec();
    
    // setOrderValue fills the four codecs in place, and their getValue calls below supply the
    // constructor; masking turns Long.MIN_VALUE + 9 back into 9.
    new CompositeParamCodec(new ParamCodec[] {goals, team, zero, on})
        .setOrderValue(val &
          // отсечь 2 старших бита
          0b0011_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111L); 
    
    return new ToWinByGoals(goals.getValue(),
        team.getValue(),
        zero.getValue(),
        on.getValue());
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ToWinByGoals)) {
      return false;
    }
    ToWinByGoals other = (ToWinByGoals) o;
    // Booleans and the enum compare with ==; hashCode uses the same four fields, so equal objects
    // hash alike.
    return other.goals == goals
        && other.team == team
        && other.zero == zero
        && other.on == on;
  }

  @Override
  public int hashCode() {
    return Objects.hash(goals, team, zero, on);
  }

  /**
   * Entry to the builder chain: goals, then a team, then zero(...), then on(...), which builds the
   * object.
   */
  public static Builder1 goals(boolean pGoals) {
    return new Builder1(pGoals);
  }
  
  /**
   * Holds the goals flag; each method adds one Team constant.
   */
  public static class Builder1 {
    private final boolean goals;
    
    private Builder1(boolean goals) {
      super();
      this.goals = goals;
    }
    
    public Builder2 first() {
      return new Builder2(goals, Team.first);
    }
    
    public Builder2 second() {
      return new Builder2(goals, Team.second);
    }
    
    public Builder2 firstOrSecond() {
      return new Builder2(goals, Team.firstOrSecond);
    }
  }
  
  /**
   * Holds goals and team; zero adds the third field.
   */
  public static class Builder2 {
    private final boolean goals;
    private final Team team;
    
    private Builder2(boolean goals, Team team) {
      super();
      this.goals = goals;
      this.team = team;
    }
    public Builder3 zero(boolean pZero) {
       return new Builder3(goals, team, pZero);
    }
  }
  
  /**
   * Final step: on supplies the last flag and creates the outcome through the private constructor.
   */
  public static class Builder3 {
    private final boolean goals;
    private final Team team;
    private final boolean zero;
    
    private Builder3(boolean goals, Team team, boolean zero) {
      super();
      this.goals = goals;
      this.team = team;
      this.zero = zero;
    }
    
    public ToWinByGoals on(boolean pOn) {
      return new ToWinByGoals(goals, team, zero, pOn);
    }
  }
}
