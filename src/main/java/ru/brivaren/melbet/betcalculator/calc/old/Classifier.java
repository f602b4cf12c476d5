/*
 * Declares a runtime-visible, repeatable method annotation whose single string value holds a
 * regular expression that a method classifies.
 */
package ru.brivaren.melbet.betcalculator.calc.old;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(Classifiers.class)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Classifier {
  String value();
}
