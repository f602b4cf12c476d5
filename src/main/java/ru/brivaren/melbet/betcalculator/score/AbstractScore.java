/*
 * Holds a raw score string as the common base of the sport-specific score types, which parse it
 * into their own fields. Jackson writes each score as that plain string, because toString carries
 * @JsonValue. The subtype list ties polymorphic type ids to the six subclasses.
 */
package ru.brivaren.melbet.betcalculator.score;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonValue;

import java.beans.ConstructorProperties;

/**
 * Type ids are the simple class names. With WRAPPER_OBJECT, the id is the key of an object that
 * wraps the value.
 */
@JsonSubTypes({
  @JsonSubTypes.Type(value = BaseballScore.class, name = "BaseballScore"),
  @JsonSubTypes.Type(value = BasketballScore.class, name = "BasketballScore"),
  @JsonSubTypes.Type(value = FootballScore.class, name = "FootballScore"),
  @JsonSubTypes.Type(value = IceHockeyScore.class, name = "IceHockeyScore"),
  @JsonSubTypes.Type(value = TennisScore.class, name = "TennisScore"),
  @JsonSubTypes.Type(value = VolleyballScore.class, name = "VolleyballScore")
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.WRAPPER_OBJECT)
public abstract class AbstractScore {

  // Kept unparsed: subclasses read it in their constructors, and getScore and toString return it
  // as given.
  private final String score;

  @ConstructorProperties("score")
  public AbstractScore(String score) {
    this.score = score;
  }

  @Override
  @JsonValue
  public String toString() {
    return score;
  }

  public String getScore() {
    return score;
  }
}
