/*
 * Base for per-sport calculators that dispatch settlement, classification and typing of outcomes
 * by reflection. The constructor scans the subclass's public methods once and sorts each method
 * taking exactly one Outcome subtype into one of three maps keyed by that subtype. The public
 * calc, classify and getOutcomeType entry points take a plain Outcome, look up the method for its
 * runtime class and invoke it. Static helpers hold the shared betting rules for handicaps,
 * over/under totals and exact scores, plus small int-array utilities.
 */
package ru.brivaren.melbet.betcalculator.calc;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import ru.brivaren.melbet.betcalculator.CalcResult;
import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.score.AbstractScore;
import ru.brivaren.melbet.outcomedef.Outcome;

/**
 * Базовый класс калькулятора исходов спорта
 */
public abstract class OutcomeCalculator<T extends AbstractScore> {

    /**
     * Three-argument settling methods, keyed by outcome class.
     */
    @SuppressWarnings("rawtypes")
    private final Map<Class<? extends Outcome>, Method> processors = new HashMap<>();
    /**
     * One-argument methods named classify.
     */
    @SuppressWarnings("rawtypes")
    private final Map<Class<? extends Outcome>, Method> classifiers = new HashMap<>();
    /**
     * Every other one-argument method taking an Outcome subtype, such as getOutcomeType.
     */
    @SuppressWarnings("rawtypes")
    private final Map<Class<? extends Outcome>, Method> types = new HashMap<>();


    @SuppressWarnings("rawtypes")
    public OutcomeCalculator() {
        // getMethods returns public methods only, inherited ones included, so handlers must be
        // public. The base entry points take Outcome itself and are dropped by the filter.
        for (Method method : getClass().getMethods()) {
            List<Class<? extends Outcome>> outcomeParameters = Arrays.stream(method.getParameterTypes())
                    .filter(c -> Outcome.class.isAssignableFrom(c) && Outcome.class != c)
                    .map(c -> (Class<? extends Outcome>) c)
                    .collect(Collectors.toList());
            // A method with two Outcome-subtype parameters makes the whole calculator fail to
            // construct.
            if (outcomeParameters.size() > 1) {
                throw new IllegalStateException("Just one Outcome parameter is allowed in processor method");
            } else if (outcomeParameters.size() == 1) {
                Class<? extends Outcome> outcomeClass = outcomeParameters.get(0);
                // The map is chosen by parameter count first: any method with more than one
                // parameter is a processor, whatever its name.
                if (method.getParameterCount() == 1) {
                    if (method.getName().equals("classify")) {
                        addMethodToMap(method, outcomeClass, classifiers, "Duplicate classifier methods for type %s: %s and %s");
                    } else {
                        addMethodToMap(method, outcomeClass, types, "Duplicate getter type methods for type %s: %s and %s");
                    }
                } else {
                    addMethodToMap(method, outcomeClass, processors, "Duplicate processor methods for type %s: %s and %s");
                }
            }
        }
    }

    private static void addMethodToMap(Method method, Class<? extends Outcome> outcomeClass, Map<Class<? extends Outcome>, Method> map, String messageFormat) {
        Method oldMethod;
        // put returns the mapping it replaced, so a second handler for the same class is caught
        // and aborts construction.
        if ((oldMethod = map.put(outcomeClass, method)) != null) {
            throw new IllegalStateException(
                    String.format(
                            messageFormat,
                            outcomeClass.getName(),
                            oldMethod.getName(),
                            method.getName()
                    )
            );
        }
    }

    public OverviewTypeResult classify(Outcome outcome) {
        try {
            // Lookup uses the exact runtime class, so a subclass of a handled outcome type finds
            // no method.
            Method method = classifiers.get(outcome.getClass());
            if (method == null) {
                // Thrown inside the try, so callers see it wrapped in a RuntimeException, unlike
                // in calc.
                throw new IllegalArgumentException(
                        String.format("No classifier found for class %s", outcome.getClass().getName())
                );
            } else {
                method.setAccessible(true);
                // Exceptions from the handler arrive as InvocationTargetException and are wrapped
                // again below.
                return (OverviewTypeResult) method.invoke(this, outcome);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public CalcResult calc(Outcome outcome, T score, boolean isFinished) {

        @SuppressWarnings("rawtypes")
        Method method = processors.get(outcome.getClass());
        if (method == null) {
            // Thrown outside the try, so a missing processor reaches the caller as an
            // IllegalArgumentException, unwrapped.
            throw new IllegalArgumentException(
                    String.format("No processor found for class %s", outcome.getClass().getName())
            );
        } else {
            try {
                method.setAccessible(true);
                return (CalcResult) method.invoke(this, outcome, score, isFinished);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public OutcomeType getOutcomeType(Outcome outcome) {
        try {
            Method method = types.get(outcome.getClass());
            if (method == null) {
                throw new IllegalArgumentException(
                        String.format("No outcome getter found for class %s", outcome.getClass().getName())
                );
            } else {
                method.setAccessible(true);
                return (OutcomeType) method.invoke(this, outcome);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static CalcResult conv(boolean val) {
        return val ? CalcResult.WON : CalcResult.LOST;
    }

    /**
     * Adds valueLeg to the backed side's goals. Example: away -1 at 1:2 gives 1 == 2 - 1, which is
     * RETURN; a whole-number handicap can push, a half one cannot.
     */
    protected static CalcResult calcLeg(boolean isFirst, double valueLeg, int team1, int team2) {
        if (isFirst) {
            if (team1 + valueLeg > team2) {
                return CalcResult.WON;
            } else if (team1 + valueLeg == team2) {
                return CalcResult.RETURN;
            } else {
                return CalcResult.LOST;
            }
        } else {
            if (team1 < team2 + valueLeg) {
                return CalcResult.WON;
            } else if (team1 == team2 + valueLeg) {
                return CalcResult.RETURN;
            } else {
                return CalcResult.LOST;
            }
        }
    }

    protected static CalcResult calcTotal(double expectedTotal, int total, boolean isFinished, boolean isOver) {
        if (isFinished) {
            if (total == expectedTotal) {
                return CalcResult.RETURN;
            } else if (isOver && total > expectedTotal) {
                return CalcResult.WON;
            } else if (!isOver && total < expectedTotal) {
                return CalcResult.WON;
            } else {
                return CalcResult.LOST;
            }
        } else {
            if (isOver) {
                if (total > expectedTotal) {
                    return CalcResult.WON;
                } else {
                    return CalcResult.NA;
                }
            } else {
                if (total > expectedTotal) {
                    return CalcResult.LOST;
                } else {
                    return CalcResult.NA;
                }
            }
        }

    }

    protected static CalcResult exactScore(int expectedA, int expectedB, int scoreA, int scoreB, boolean isFinished) {
        // Goals only grow, so exceeding either expected value loses at once; e.g. 1:1 expected at
        // 2:0 is LOST mid-game.
        if (scoreA <= expectedA && scoreB <= expectedB) {
            if (isFinished) {
                return conv(scoreA == expectedA && scoreB == expectedB);
            } else {
                return CalcResult.NA;
            }
        } else {
            return CalcResult.LOST;
        }
    }

    /**
     * Element-wise sum, with the shorter array treated as zero-padded: [1,2,3] and [4,5] give
     * [5,7,3]. The result is a new array, so neither input changes.
     */
    protected static int[] lSum(int[] x, int[] y) {
        if (x.length < y.length) {
            int[] tmp = x;
            x = y;
            y = tmp;
        }
        int[] z = Arrays.copyOf(x, x.length);
        for (int i = 0; i < y.length; i++) {
            z[i] += y[i];
        }
        return z;
    }

    protected static Integer max(int[] x) {
        // Returns null for an empty array; orElse(0) is never reached, since a non-empty array
        // always has a max.
        return x.length > 0 ? Arrays.stream(x).max().orElse(0) : null;
    }

    protected static int count(int[] x, int xEl) {
        return (int) Arrays.stream(x).filter(el -> el == xEl).count();
    }

    /**
     * Returns the first matching index, or -1 if none.
     */
    protected static int index(int[] x, int xEl) {
        for (int i = 0; i < x.length; i++) {
            if (x[i] == xEl) {
                return i;
            }
        }
        return -1;
    }

    protected static Integer min(int[] x) {
        // Returns null for an empty array, as max does.
        return x.length > 0 ? Arrays.stream(x).min().orElse(0) : null;
    }

    protected static int sum(int[] x, int fromElIdx, int toElIdx) {
        int sum = 0;
        // Sums the half-open range from fromElIdx up to toElIdx, cut off at the array end; e.g.
        // [1,2,3] from 1 to 10 gives 5. A start at or past the end gives 0.
        for (int i = fromElIdx; i < Math.min(toElIdx, x.length); i++) {
            sum = sum + x[i];
        }
        return sum;
    }

    protected static int sum(int[] x, int fromElIdx) {
        return sum(x, fromElIdx, x.length);
    }
}
