package ru.brivaren.melbet.betcalculator.calc.old;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import ru.brivaren.melbet.betcalculator.enums.OutcomeType;

/**
 * Аннотация, предназначенная для помечения методов, которые обрабатывают конкретные фоновые
 * ставки старого формата и рассчитывают их результат, исходя из счёта игры.
 * Методы принимают следующие параметры:
 * <ul>
 *     <li>{@link java.util.regex.Matcher Matcher matcher};</li>
 *     <li>XXXScore score (счёт, например {@link ru.brivaren.melbet.betcalculator.score.VolleyballScore VolleyballScore});</li>
 *     <li>boolean isFinished (закончилось ли указанное событие).</li>
 * </ul>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Processor {
    /**
     * @return регулярное выражение, распознаваемое данным обработчиком.
     */
    String value();

    /**
     * Тип исхода, который рассчитывает данный метод.
     * @return тип исхода (например TOTAL, RESULT, LEG, OTHER)
     */
    OutcomeType outcome() default OutcomeType.OTHER;
}
