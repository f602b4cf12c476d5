package ru.brivaren.melbet.betcalculator.football;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.BitParamCodec;
import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

/**.
 * Исход «ничья»: {@link #getDraw()}
 */
public final class ScoreDraw implements Outcome {
  /**
   * Returned unchanged by getOutcomeId. The long from toLong does not carry it.
   */
  public static final long ID = -8410208759179817326L;
  /**
   * matches() needs the whole string. The group must be non-empty and hold no ')'. Keep this in
   * step with PATTERN.
   */
  private static final Pattern REGEX = Pattern
      .compile("ru.brivaren.melbet.betcalculator.football.ScoreDraw#draw\\(([^)]+)\\)");
  private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.ScoreDraw#draw(%s)";
  
  private final boolean draw;
  
  private ScoreDraw(boolean draw) {
    super();
    this.draw = draw;
  }
  
  @Override
  public String getSport() {
    return "football";
  }
  
  public boolean getDraw() {
    return draw;
  }
  
  @Override
  public String toString() {
    return String.format(PATTERN, draw);
  }
  
  /**.
   * @param str - string representation of the outcome definition
   * @return - instance of the outcome
   */
  public static ScoreDraw fromString(String str) {
    // A null str throws NullPointerException here.
    Matcher matcher = REGEX.matcher(str);
    if (matcher.matches()) {
      // Any text but "true" (in any letter case) gives false, so "draw(1)" reads as false.
      boolean draw = Boolean.valueOf(matcher.group(1));
      return new ScoreDraw(draw);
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
    CompositeParamCodec compositeParamCodec
        = new CompositeParamCodec(new ParamCodec[] {
            new BitParamCodec().setValue(draw)
        });
    // Example: a payload of 1 becomes Long.MIN_VALUE + 1 = -9223372036854775807.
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
  public static ScoreDraw fromLong(long val) {
    BitParamCodec draw = new BitParamCodec();
    
    // The mask strips the marker set by toLong before the single bit is decoded.
    new CompositeParamCodec(new ParamCodec[] {draw})
        .setOrderValue(val &
          // отсечь 2 старших бита
          0b0011_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111_1111L); 
    
    return new ScoreDraw(draw.getValue());
  }
  
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof ScoreDraw))
      return false;
    ScoreDraw other = (ScoreDraw) o;
    return other.draw == draw;
  }

  @Override
  public int hashCode() {
    return Objects.hash(draw);
  }
  
  public static ScoreDraw draw(boolean pDraw) {
    return new ScoreDraw(pDraw);
  }
 
}
