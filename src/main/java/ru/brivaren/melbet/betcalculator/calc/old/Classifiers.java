/*
 * Holds the repeated Classifier annotations when one method carries several, so reflection can
 * read all of them.
 */
package ru.brivaren.melbet.betcalculator.calc.old;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@interface Classifiers {
  Classifier[] value();
}
