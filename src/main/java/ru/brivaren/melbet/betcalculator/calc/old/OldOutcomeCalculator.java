/*
 * Turns a bet outcome code and a score text into a won, lost, money-back or undefined status for
 * each sport. A static map picks the calculator for a sport. Each calculator's constructor scans
 * its own public methods for Classifier and Processor annotations and pairs each annotation's
 * regex with its method. To settle an outcome, calculate matches the code against the processor
 * regexes, parses the score through the subclass's createScore, and invokes the first matching
 * method by reflection; the static helpers do the handicap, total and exact-score arithmetic.
 * canProcess, outcomeType and overviewType reuse the same regexes, building combined patterns on
 * first use.
 */
package ru.brivaren.melbet.betcalculator.calc.old;

import java.lang.annotation.AnnotationTypeMismatchException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.brivaren.melbet.betcalculator.enums.EventStatus;
import ru.brivaren.melbet.betcalculator.enums.KindOfSport;
import ru.brivaren.melbet.betcalculator.enums.OutcomeStatus;
import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.enums.OverviewType;
import ru.brivaren.melbet.betcalculator.score.AbstractScore;
import ru.brivaren.melbet.betcalculator.util.Maps;

public abstract class OldOutcomeCalculator<S extends AbstractScore> {

	private static final Logger LOG = LoggerFactory.getLogger(OldOutcomeCalculator.class);
	static final OldFootballOutcomeCalculator FOOTBALL = new OldFootballOutcomeCalculator();
	static final OldTennisOutcomeCalculator TENNIS = new OldTennisOutcomeCalculator();
	static final OldBasketballOutcomeCalculator BASKETBALL = new OldBasketballOutcomeCalculator();
	static final OldVolleyballOutcomeCalculator VOLLEYBALL = new OldVolleyballOutcomeCalculator();
	static final OldBaseballOutcomeCalculator BASEBALL = new OldBaseballOutcomeCalculator();
	static final OldIceHockeyOutcomeCalculator ICEHOCKEY = new OldIceHockeyOutcomeCalculator();

	private static final Map<KindOfSport, OldOutcomeCalculator<? extends AbstractScore>> CALCULATORS = Maps.of(
			KindOfSport.FOOTBALL, FOOTBALL, KindOfSport.TENNIS, TENNIS, KindOfSport.BASKETBALL, BASKETBALL,
			KindOfSport.VOLLEYBALL, VOLLEYBALL, KindOfSport.BASEBALL, BASEBALL, KindOfSport.ICEHOCKEY, ICEHOCKEY);

	/**
	 * Returns false for a sport with no registered calculator; otherwise it asks that calculator
	 * whether any of its processor regexes fully matches the code.
	 */
	public static boolean canProcess(final KindOfSport sportId, final String externalCode) {
		return Optional.ofNullable(CALCULATORS.get(sportId)).map(c -> c.canProcess(externalCode)).orElse(false);
	}

	/**
	 * Settlement codes that processor methods return; NA (null) means the outcome cannot be
	 * decided yet or no processor handled it.
	 */
	public static final Integer LOST = 0;
	public static final Integer WON = 1;
	public static final Integer RETURN = 2;
	public static final Integer NA = null;
	private final Set<RegexMethod> classifiers;
	private final Set<RegexMethod> procs;
	private final Map<OutcomeType, List<String>> outcomeTypes;
	/**
	 * Built lazily on the first outcomeType or canProcess call, then reused.
	 */
	private Map<OutcomeType, Pattern> outcomeTypesRegexps;
	private Pattern fullRegexp;

	private static final Map<Integer, OutcomeStatus> STATUS_MAPPING = Maps.of(LOST, OutcomeStatus.LOST, WON,
			OutcomeStatus.WON, RETURN, OutcomeStatus.MONEYBACK, NA, OutcomeStatus.UNDEFINED);

	/**
	 * Метод - обертка вычисления статуса исхода.
	 */
	public static OutcomeStatus getOutcomeStatus(final EventStatus eventStatus, final KindOfSport sportId,
			final String outcomeCode, final String score) {
		// A null score gives UNDEFINED without consulting any calculator. Processors treat the
		// event as finished only for COMPLETE, so every other status counts as in play.
		if (score != null) {
			final boolean isFinished = eventStatus == EventStatus.COMPLETE;
			// A null result from calculate makes the Optional empty, so NA ends as UNDEFINED
			// through orElse rather than through the mapping.
			return Optional.ofNullable(CALCULATORS.get(sportId)).map(c -> c.calculate(outcomeCode, score, isFinished))
					.map(STATUS_MAPPING::get).orElse(OutcomeStatus.UNDEFINED);
		} else {
			return OutcomeStatus.UNDEFINED;
		}
	}

	public OldOutcomeCalculator() {
		Map<String, RegexMethod> classifiersMap = new LinkedHashMap<>();
		// Class.getMethods returns methods in no fixed order, so the insertion order of these
		// sets, which decides which regex is tried first, is not fixed between runs.
		for (Method m : getClass().getMethods()) {
			for (Classifier c : m.getDeclaredAnnotationsByType(Classifier.class)) {
				// Regexes must be unique across all classifier methods of the class; a repeat
				// aborts construction.
				if (classifiersMap.containsKey(c.value())) {
					throw new AnnotationTypeMismatchException(m, "Duplicate value: " + c.value());
				} else {
					classifiersMap.put(c.value(), new RegexMethod(c.value(), m));
				}
			}
		}
		classifiers = new LinkedHashSet<>(classifiersMap.values());

		Map<String, RegexMethod> procsMap = new LinkedHashMap<>();
		// Only these four types collect regexes; a processor declaring any other outcome is still
		// registered but never makes outcomeType return its type.
		Map<OutcomeType, List<String>> ots = Maps.of(OutcomeType.RESULT, new ArrayList<>(),
				OutcomeType.DOUBLECHANCE, new ArrayList<>(), OutcomeType.LEG, new ArrayList<>(), OutcomeType.TOTAL,
				new ArrayList<>());
		for (Method m : getClass().getMethods()) {
			for (Processor p : m.getDeclaredAnnotationsByType(Processor.class)) {
				if (procsMap.containsKey(p.value())) {
					throw new AnnotationTypeMismatchException(m, "Duplicate value: " + p.value());
				} else {
					procsMap.put(p.value(), new RegexMethod(p.value(), m));
					if (ots.containsKey(p.outcome())) {
						ots.get(p.outcome()).add(p.value());
					}
				}
			}
		}
		procs = new LinkedHashSet<>(procsMap.values());
		outcomeTypes = ots;
	}

	protected abstract S createScore(String scoreText);

	protected static Integer conv(final boolean val) {
		return val ? WON : LOST;
	}

	/**
	 * For the first side the handicap goes on team1, for the second it goes on team2. Example:
	 * first side, valueLeg -1, score 2:1 gives 2 - 1 == 1, so RETURN; with -1.5 it is LOST.
	 */
	protected static Integer calcLeg(final boolean isFirst, final double valueLeg, final int team1, final int team2) {
		if (isFirst) {
			if (team1 + valueLeg > team2)
				return WON;
			else if (team1 + valueLeg == team2)
				return RETURN;
			else
				return LOST;
		} else {
			if (team1 < team2 + valueLeg)
				return WON;
			else if (team1 == team2 + valueLeg)
				return RETURN;
			else
				return LOST;
		}
	}

	protected static Integer calcTotal(final double expectedTotal, final int total, final boolean isFinished,
			final boolean isOver) {
		// A finished event settles outright: a total equal to the line returns the stake, and
		// otherwise the side of the line decides.
		if (isFinished) {
			if (total == expectedTotal)
				return RETURN;
			else
				if (isOver && total > expectedTotal)
					return WON;
				else
					if (!isOver && total < expectedTotal)
						return WON;
					else
						return LOST;
		} else {
			if (isOver) {
				if (total > expectedTotal)
					return WON;
				else
					return NA;
			} else {
				if (total > expectedTotal)
					return LOST;
				else
					return NA;
			}
		}
	}

	protected static Integer exactScore(final int expectedA, final int expectedB, final int scoreA, final int scoreB,
			final boolean isFinished) {
		// A score already beyond the expected one on either side is LOST even in play. Example:
		// expected 2:0 with 1:1 so far gives LOST because 1 > 0.
		if (scoreA <= expectedA && scoreB <= expectedB) {
			if (isFinished) {
				return conv(scoreA == expectedA && scoreB == expectedB);
			} else {
				return NA;
			}
		} else {
			return LOST;
		}
	}

	/**
	 * Element-wise sum padded to the longer length; the longer array is copied, so neither input
	 * is changed. Example: [1,2,3] and [4,5] give [5,7,3].
	 */
	protected static int[] lSum(int[] x, int[] y) {
		int[] z;
		if (x.length < y.length) {
			int[] tmp = x;
			x = y;
			y = tmp;
		}
		z = Arrays.copyOf(x, x.length);
		for (int i = 0; i < y.length; i++) {
			z[i] += y[i];
		}
		return z;
	}

	/**
	 * Returns null for an empty array instead of a number.
	 */
	protected static Integer max(int[] x) {
		return (x.length > 0) ? Arrays.stream(x).max().orElse(0) : null;
	}

	protected static Integer min(int[] x) {
		return (x.length > 0) ? Arrays.stream(x).min().orElse(0) : null;
	}

	protected static int count(int[] x, int xEl) {
		return (int) Arrays.stream(x).filter(el -> el == xEl).count();
	}

	/**
	 * Returns the position of the first occurrence of xEl, or -1 if it is absent.
	 */
	protected static int index(int[] x, int xEl) {
		for (int i = 0; i < x.length; i++) {
			if (x[i] == xEl) {
				return i;
			}
		}
		return -1;
	}

	protected static int sum(final int[] x, final int fromElIdx) {
		return sum(x, fromElIdx, x.length);
	}

	/**
	 * Sums from fromElIdx inclusive to toElIdx exclusive, capping the end at the array length.
	 * Example: [3,4,5] from 1 to 10 gives 9.
	 */
	protected static int sum(final int[] x, final int fromElIdx, final int toElIdx) {
		int sum = 0;
		for (int i = fromElIdx; i < Math.min(toElIdx, x.length); i++) {
			sum = sum + x[i];
		}
		return sum;
	}

	final Integer calculate(final String outcome, final String scoreText, final boolean isFinished) {
		// The first processor whose regex matches the whole code settles it. The score text is
		// parsed only after a match.
		for (RegexMethod p : procs) {
			Matcher matcher = p.getPattern().matcher(outcome);
			if (matcher.matches()) {
				S score = createScore(scoreText);
				try {
					return (Integer) p.method.invoke(this, matcher, score, isFinished);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
					// A failed invocation is logged, and the loop goes on to the next processor
					// whose regex also matches; if none works the result is NA.
					LOG.error("Proc method invokation failed!", ex);
				}
			}
		}
		return NA;
	}

	final boolean canProcess(final String outcomeId) {
		if (fullRegexp == null) {
			// Combining all processor regexes into one alternation lets a single full match answer
			// the question.
			String regex = joinRegexps(procs.stream().map(p -> p.regex));
			fullRegexp = Pattern.compile(regex);
		}
		return fullRegexp.matcher(outcomeId).matches();
	}

	final OutcomeType outcomeType(final String outcomeId) {
		// Only types with at least one regex get a pattern, so unused types cannot match.
		if (outcomeTypesRegexps == null) {
			Map<OutcomeType, Pattern> otps = new EnumMap<>(OutcomeType.class);
			outcomeTypes.entrySet().forEach(entry -> {
				List<String> regexps = entry.getValue();
				if (!regexps.isEmpty()) {
					String regex = joinRegexps(entry.getValue().stream());
					otps.put(entry.getKey(), Pattern.compile(regex));
				}
			});
			outcomeTypesRegexps = otps;
		}
		// EnumMap iterates in enum declaration order, so a code matching several types gets the
		// earliest one.
		for (Map.Entry<OutcomeType, Pattern> e : outcomeTypesRegexps.entrySet()) {
			Pattern p = e.getValue();
			Matcher m = p.matcher(outcomeId);
			if (m.matches()) {
				return e.getKey();
			}
		}
		return OutcomeType.OTHER;
	}

	private String joinRegexps(final Stream<String> regexps) {
		// Wrapping each regex in a non-capturing group keeps its own alternatives inside it.
		// Example: "a|b" and "c" become "(?:a|b)|(?:c)".
		return regexps.map(regex -> String.format("(?:%s)", regex)).collect(Collectors.joining("|"));
	}

	/**
	 * Classifier methods are invoked with only the matcher; the line value in their result is
	 * dropped and only the type is returned. NO is returned when no classifier matches or every
	 * matching one fails.
	 */
	final OverviewType overviewType(final String outcomeId) {
		for (RegexMethod c : classifiers) {
			Matcher matcher = c.getPattern().matcher(outcomeId);
			if (matcher.matches()) {
				try {
					return ((OldOverviewTypeResult) c.method.invoke(this, matcher))
							.getType();
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
					LOG.error("Classifier method invokation failed!", ex);
				}
			}
		}
		return OverviewType.NO;
	}

	/**
	 * Equality and hash use only the regex, so two entries with the same regex count as the same
	 * entry in a set.
	 */
	private static class RegexMethod {

		final String regex;
		final Method method;
		private Pattern pattern;

		RegexMethod(final String regex, final Method method) {
			this.regex = regex;
			this.method = method;
		}

		/**
		 * Compiles the regex on first use and caches it.
		 */
		Pattern getPattern() {
			if (pattern == null) {
				pattern = Pattern.compile(regex);
			}
			return pattern;
		}

		@Override
		public int hashCode() {
			return regex.hashCode();
		}

		@Override
		public boolean equals(final Object obj) {
			if (obj == this) {
				return true;
			} else if (obj instanceof RegexMethod) {
				return regex.equals(((RegexMethod) obj).regex);
			} else {
				return false;
			}
		}

	}

	/**
	 * Pairs an overview type with an optional numeric line, such as a handicap or a total; the
	 * ofNO and ofHDA results carry none here.
	 */
	protected static final class OldOverviewTypeResult {

		private final OverviewType type;
		private final Double result;

		private OldOverviewTypeResult(final OverviewType type, final Double result) {
			this.type = type;
			this.result = result;
		}

		public OverviewType getType() {
			return type;
		}

		public Double getResult() {
			return result;
		}

		protected static OldOverviewTypeResult ofNO() {
			return of(OverviewType.NO, null);
		}

		protected static OldOverviewTypeResult ofHDA(final Double result) {
			return of(OverviewType.HDA, result);
		}

		protected static OldOverviewTypeResult ofHH(final Double result) {
			return of(OverviewType.HH, result);
		}

		protected static OldOverviewTypeResult ofHA(final Double result) {
			return of(OverviewType.HA, result);
		}

		protected static OldOverviewTypeResult ofTO(final Double result) {
			return of(OverviewType.TO, result);
		}

		protected static OldOverviewTypeResult ofTU(final Double result) {
			return of(OverviewType.TU, result);
		}

		protected static OldOverviewTypeResult of(final OverviewType type, final Double result) {
			return new OldOverviewTypeResult(type, result);
		}

	}

}
