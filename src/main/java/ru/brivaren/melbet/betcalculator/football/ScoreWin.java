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
 * Исход по счету матча: {@link #getPartOne()}, {@link #getPartTwo()}, {@link #getOn()}
 */
public final class ScoreWin implements Outcome {
  /**
   * Returned unchanged by getOutcomeId. The long from toLong does not carry it, so the caller of
   * fromLong must know the type.
   */
  public static final long ID = -8602007437198144954L;
  /**
   * matches() needs the whole string. Groups 1 and 2 cannot hold a dot, and group 3 must be
   * non-empty with no ')'. Keep this in step with PATTERN so that toString output parses back.
   */
  private static final Pattern REGEX = Pattern
      .compile("ru.brivaren.melbet.betcalculator.football.ScoreWin#([^.]+).([^.]+).on\\(([^)]+)\\)");
  private static final String PATTERN =
      "ru.brivaren.melbet.betcalculator.football.ScoreWin#%s.%s.on(%s)";
  
  private final PartOne partOne;
  private final PartTwo partTwo;
  private final boolean on;
  
  private ScoreWin(PartOne partOne, PartTwo partTwo, boolean on) {
    super();
    this.partOne = partOne;
    this.partTwo = partTwo;
    this.on = on;
  }
  
  @Override
  public String getSport() {
    return "football";
  }
  
  public enum PartOne {
    first, 
    second, 
    draw
  }
  
  /**
   * This is a different enum from PartOne, even where constant names overlap. Its constants are
   * draw, second, none, in that order, and PartOne.valueOf would reject none.
   */
  public enum PartTwo {
    draw, 
    second, 
    none
  }
  
  public PartOne getPartOne() {
    return partOne;
  }
  
  public PartTwo getPartTwo() {
    return partTwo;
  }
  
  public boolean getOn() {
    return on;
  }
  
  @Override
  public String toString() {
    return String.format(PATTERN, partOne, partTwo, on);
  }
  
  /**.
   * @param str - string representation of the outcome definition
   * @return - instance of the outcome
   */
  public static ScoreWin fromString(String str) {
    // A null str throws NullPointerException here, not OutcomeDeserializationException.
    Matcher matcher = REGEX.matcher(str);
    if (matcher.matches()) {
      // Enum.valueOf is case-sensitive. An unknown name throws IllegalArgumentException, which is
      // not wrapped.
      PartOne partOne = PartOne.valueOf(matcher.group(1));
      PartTwo partTwo = PartTwo.valueOf(matcher.group(2));
      // Any text but "true" (in any letter case) gives false.
      boolean on = Boolean.valueOf(matcher.group(3));
      return new ScoreWin(partOne, partTwo, on);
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
    // The codec order (partOne, partTwo, on) must match fromLong, or values decode into the wrong
    // fields.
    CompositeParamCodec compositeParamCodec
        = new CompositeParamCodec(new ParamCodec[] {
            new EnumParamCodec<>(PartOne.class).setValue(partOne),
            new EnumParamCodec<>(PartTwo.class).setValue(partTwo),
            new BitParamCodec().setValue(on)
        });
    // Example: an order value of 5 becomes Long.MIN_VALUE + 5 = -9223372036854775803. Codec bits
    // 62 and 63 are lost.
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
  public static ScoreWin fromLong(long val) {
    EnumParamCodec<PartOne> partOne = new EnumParamCodec<>(PartOne.class);
    EnumParamCodec<PartTwo> partTwo = new EnumParamCodec<>(PartTwo.class);
    BitParamCodec on = new BitParamCodec();
    
    // The mask strips the marker from toLong, giving the codec the same payload that toLong
    // masked.
    new CompositeParamCodec(new ParamCodec[] {partOne, partTwo, on})
        .setOrderValue(val &
          // отсечь 2 старших бита
          0b0011_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111L); 
    
    return new ScoreWin(partOne.getValue(),
        partTwo.getValue(),
        on.getValue());
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ScoreWin)) {
      return false;
    }
    ScoreWin other = (ScoreWin) o;
    return other.partOne == partOne && other.partTwo == partTwo && other.on == on;
  }

  @Override
  public int hashCode() {
    return Objects.hash(partOne, partTwo, on);
  }
  
  /**.
   * @return {@link Builder1} для первой части исхода, у которого есть методы-фабрики конструирования исхода
   */
  public static Builder1 first() {
    return new Builder1(PartOne.first);
  }
  
  /**.
   * @return {@link Builder1} для первой части исхода, у которого есть методы-фабрики конструирования исхода
   */
  public static Builder1 second() {
    return new Builder1(PartOne.second);
  }
  
  /**.
   * @return {@link Builder1} для первой части исхода, у которого есть методы-фабрики конструирования исхода
   */
  public static Builder1 draw() {
    return new Builder1(PartOne.draw);
  }

  /**
   * Its constructor is private, so chains start only from first(), second() or draw(). No pairing
   * of parts is rejected.
   */
  public static class Builder1 {
    private final PartOne partOne;
    
    private Builder1(PartOne partOne) {
      super();
      this.partOne = partOne;
    }
    
    public Builder2 draw() {
      return new Builder2(partOne, PartTwo.draw);
    }
    
    public Builder2 second() {
      return new Builder2(partOne, PartTwo.second);
    }
    
    public Builder2 none() {
      return new Builder2(partOne, PartTwo.none);
    }
  }
  
  public static class Builder2 {
    private final PartOne partOne;
    private final PartTwo partTwo;
    
    private Builder2(PartOne partOne, PartTwo partTwo) {
      super();
      this.partOne = partOne;
      this.partTwo = partTwo;
    }
    
    public ScoreWin on(boolean pOn) {
      return new ScoreWin(partOne, partTwo, pOn);
    }
  }
}
