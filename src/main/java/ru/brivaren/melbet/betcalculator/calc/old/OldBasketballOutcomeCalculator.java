/*
 * Settles basketball bet outcomes against a score. Each handler is chosen by the regular
 * expression on its annotation, and its capture groups give the side, the period and the line.
 * createScore builds a BasketballScore, and the @Processor methods read its fields: full-game
 * points, overtime points, two-slot half arrays, four-slot quarter arrays, currentQuarter and the
 * period flags. A handler settles only once its period has ended; until then it returns NA. Totals
 * handlers pass the matching period flag to calcTotal instead of checking it themselves. The
 * @Classifier methods map offer strings to OldOverviewTypeResult values.
 */
package ru.brivaren.melbet.betcalculator.calc.old;

import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.score.BasketballScore;

/**
 * Fixes the score type of the base calculator to BasketballScore, so every handler below receives
 * the half, quarter and overtime fields that type exposes.
 */
class OldBasketballOutcomeCalculator extends OldOutcomeCalculator<BasketballScore> {

	private static final Logger LOG = LoggerFactory.getLogger(OldBasketballOutcomeCalculator.class);

	@Override
	protected BasketballScore createScore(String scoreText) {
		return new BasketballScore(scoreText);
	}


	/**
	 * строки с оффера из overviewType: для актуального счета
	 */
	@Classifier("Match_Winner_Including_All_OT\\.HB_(H|A)")
	public OldOverviewTypeResult basketballRes(Matcher matcher) {
		// The captured H or A is not passed on, so both the H and A variants produce the same
		// ofHDA(null) result.
		return OldOverviewTypeResult.ofHDA(null);
	}

	@Classifier("To_Win_Match_With_Handicap\\.HB_H:(-?\\d+(\\.\\d+)?)")
	public OldOverviewTypeResult basketballHH(Matcher matcher) {
		// group(1) is the whole signed handicap, since the fraction is nested inside it. For
		// example, "To_Win_Match_With_Handicap.HB_H:-5.5" gives -5.5; group(2) is only ".5" and is
		// not used.
		return OldOverviewTypeResult.ofHH(Double.valueOf(matcher.group(1)));
	}

	@Classifier("To_Win_Match_With_Handicap\\.HB_A:(-?\\d+(\\.\\d+)?)")
	public OldOverviewTypeResult basketballHB(Matcher matcher) {
		// This is the same parse as the H variant, but for the A side. For example, "HB_A:3" gives
		// 3.0, which goes to ofHA.
		return OldOverviewTypeResult.ofHA(Double.valueOf(matcher.group(1)));
	}

	@Classifier("Total_Points:Over:(\\d+(?:\\.\\d+)?)")
	public OldOverviewTypeResult basketballOver(Matcher matcher) {
		// The fraction group is non-capturing, so group(1) is the full line. For example,
		// "Total_Points:Over:210.5" yields 210.5. No minus sign is accepted here.
		return OldOverviewTypeResult.ofTO(Double.valueOf(matcher.group(1)));
	}

	@Classifier("Total_Points:Under:(\\d+(?:\\.\\d+)?)")
	public OldOverviewTypeResult basketballUnder(Matcher matcher) {
		// This mirrors the Over classifier: "Total_Points:Under:199" gives 199.0, which goes to
		// ofTU.
		return OldOverviewTypeResult.ofTU(Double.valueOf(matcher.group(1)));
	}


	/**
	 * Обработчики исходов с матчей : !!! оригинальные названия конструкций !!!
	 */

	/**
	 * Результат матча
	 */
	@Processor(value = "Match_Winner_Including_All_OT\\.HB_(H|A)", outcome = OutcomeType.RESULT)
	public Integer matchResult(Matcher matcher, BasketballScore score, boolean isFinished) {
		// Overtime counts only in this market, and the market is not settled until the match has
		// finished. For example, 100–100 after regulation plus 8–5 in overtime gives 108–105, so H
		// wins and A loses. If the totals are equal, both sides get conv(false).
		if (isFinished) {
			String para = matcher.group(1);
			// team1 and team2 hold points without overtime, as the explicit addition of
			// team1Overtime and team2Overtime shows.
			int team1TotalScore = score.team1 + score.team1Overtime;
			int team2TotalScore = score.team2 + score.team2Overtime;
			if ("H".equals(para))
				return conv(team1TotalScore > team2TotalScore);
			else
				return conv(team1TotalScore < team2TotalScore);
		} else
			return NA;
	}

	/**
	 * результат в основное время
	 */
	@Processor(value = "Normal_Time_Result\\.(1|draw|3)", outcome = OutcomeType.RESULT)
	public Integer normalTimeResult(Matcher matcher, BasketballScore score, boolean isFinished) {
		// Overtime is excluded here. A game tied 100–100 after regulation settles "draw" with
		// conv(true) even if overtime was played.
		if (isFinished) {
			String para = matcher.group(1);
			if ("1".equals(para)) return conv(score.team1 > score.team2);
			else if ("draw".equals(para)) return conv(score.team1 == score.team2);
			else return conv(score.team1 < score.team2);
		} else return NA;
	}


	/**
	 * Двойной шанс
	 */
	@Processor(value = "Normal_Time_Result\\d*\\.(HD|HA|AD)", outcome = OutcomeType.DOUBLECHANCE)
	public Integer result(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The three options each cover two of the three results: HD is team1 >= team2, HA is a
		// non-draw and AD is team1 <= team2. For example, at 90–90 HD and AD win while HA loses.
		// The pattern allows digits after Normal_Time_Result, and they do not change the result.
		if (isFinished) {
			String para = matcher.group(1);
			if ("HD".equals(para)) return conv(score.team1 >= score.team2);
			else if ("HA".equals(para)) return conv(score.team1 != score.team2);
			else return conv(score.team1 <= score.team2);
		} else
			return NA;
	}


	/**
	 * Фора
	 */
	@Processor(value = "To_Win_(Match|1st_Half|2nd_Half)_With_Handicap\\d*\\.HB_(H|A):(-?\\d+(\\.\\d+)?)", outcome = OutcomeType.LEG)
	public Integer toWinMatchWithHandicap(Matcher matcher, BasketballScore score, boolean isFinished) {
		// group(3) is the signed handicap, group(2) the side and group(1) the period. group(4) is
		// only the fraction and is ignored. isFirst tells calcLeg which of the two passed scores
		// belongs to the bet's side.
		double valueLeg = Double.parseDouble(matcher.group(3));
		boolean isFirst = "H".equals(matcher.group(2));
		// Each period has its own settle condition: the first half uses isHalvesFinished, while
		// the second half and the match wait for isFinished. Index 0 of the half arrays is the
		// first half and index 1 the second. The "Match" branch passes team1 and team2 without
		// overtime points.
		if ("1st_Half".equals(matcher.group(1))) {
			if (score.isHalvesFinished)
				return calcLeg(isFirst, valueLeg, score.teamHalf1[0], score.teamHalf2[0]);
			else return NA;
		} else if ("2nd_Half".equals(matcher.group(1))) {
			if (isFinished)
				return calcLeg(isFirst, valueLeg, score.teamHalf1[1], score.teamHalf2[1]);
			else return NA;
		} else {
			if (isFinished)
				return calcLeg(isFirst, valueLeg, score.team1, score.team2);
			else return NA;
		}
	}

	/**
	 * Фора по четвертям
	 */
	@Processor(value = "To_Win_(1st|2nd|3rd|4th)_Quarter_With_Handicap\\.HB_(H|A):(-?\\d+(\\.\\d+)?)", outcome = OutcomeType.LEG)
	public Integer toWinMatchWithHandicapQuarters(Matcher matcher, BasketballScore score, boolean isFinished) {
		// Quarter indexes 0 to 3 stand for the 1st to the 4th quarter. The 2nd quarter waits on
		// isHalvesFinished, because its end closes the first half. The 4th quarter waits on
		// isFinished. Unlike the half pattern, no digits may follow "Handicap".
		double valueLeg = Double.parseDouble(matcher.group(3));
		boolean isFirst = "H".equals(matcher.group(2));
		if ("1st".equals(matcher.group(1))) {
			if (score.isQuarter1Finished)
				return calcLeg(isFirst, valueLeg, score.teamQuarters1[0], score.teamQuarters2[0]);
			else return NA;
		} else if ("2nd".equals(matcher.group(1))) {
			if (score.isHalvesFinished)
				return calcLeg(isFirst, valueLeg, score.teamQuarters1[1], score.teamQuarters2[1]);
			else return NA;
		} else if ("3rd".equals(matcher.group(1))) {
			if (score.isQuarter3Finished)
				return calcLeg(isFirst, valueLeg, score.teamQuarters1[2], score.teamQuarters2[2]);
			else return NA;
		} else {
			if (isFinished)
				return calcLeg(isFirst, valueLeg, score.teamQuarters1[3], score.teamQuarters2[3]);
			else return NA;
		}
	}


	/**
	 * Общий тотал
	 */

	@Processor(value = "Total_Points:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The running total is computed even during play. Whether it can already settle is decided
		// by calcTotal from isFinished and the Over flag. Overtime points are not included.
		int total = score.team1 + score.team2;
		double expectedTotal = Double.parseDouble(matcher.group(2));
		return calcTotal(expectedTotal, total, isFinished, "Over".equals(matcher.group(1)));
	}
	@Processor(value = "Total_Points:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsOddEven(Matcher matcher, BasketballScore score, boolean isFinished) {
		// This market is settled only at the end. For example, 105–106 gives 211, whose remainder
		// is 1, so "odd" wins and "even" loses.
		if (isFinished) {
			int total = score.team1 + score.team2;
			String param = matcher.group(1);
			if ("odd".equals(param))
				return conv((total % 2) != 0);
			else
				return conv((total % 2) == 0);
		} else
			return NA;
	}


	/**
	 * Четверть с максимальным количеством очков
	 */
	@Processor("Quarter_With_Most_Points\\.Quarter(1st|2nd|3rd|4th)")
	public Integer quarteWitMosGoals(Matcher matcher, BasketballScore score, boolean isFinished) {
		// sumQ is indexed by quarter, 0 to 3, as the curQuarter - 1 lookup and the index checks
		// below show. maxQ is the highest value in it.
		int[] sumQ = lSum(score.teamQuarters1, score.teamQuarters2);
		int maxQ = max(sumQ);
		int curQuarter = score.currentQuarter;

		// If isOvertime is true, the array lookup is skipped by short-circuit. Otherwise
		// currentQuarter must be between 1 and 4, or sumQ[curQuarter - 1] throws an index
		// exception. The flag is true when the quarter in play is not among the top quarters.
		boolean curQuarterNotInMax = score.isOvertime || (sumQ[curQuarter - 1] != maxQ);

		// A tie for the top score, where count finds more than one quarter at maxQ, returns RETURN
		// in four cases: the match has finished; overtime has started; the 3rd quarter is in play
		// after the halves are finished and it is not at the maximum; or the 4th quarter is in
		// play after the 3rd finished and it is not at the maximum. For example, final sums of 50,
		// 50, 45 and 40 return RETURN for every option.
		if ((count(sumQ, maxQ) > 1) && (
				isFinished ||
						score.isOvertime ||
						(score.isHalvesFinished && (curQuarter == 3) && curQuarterNotInMax) ||
						(score.isQuarter3Finished && (curQuarter == 4) && curQuarterNotInMax)
		)
		) return RETURN;


		// maxQuarter is a zero-based quarter index. A finished match reaches this line only with
		// one top quarter, because a finished tie already returned RETURN above.
		int maxQuarter = index(sumQ, maxQ);
		String quarter = matcher.group(1);

		if ("1st".equals(quarter)) {
			// maxQuarter > 0 means the top quarter is not the 1st. Once the first half is over,
			// the bet is lost if the 1st quarter is not on top. It is won only at the end, when
			// the 1st quarter is the unique top.
			if (((score.isHalvesFinished || score.isQuarter3Finished || isFinished)) && (maxQuarter > 0)) return LOST;
			else if (isFinished && (maxQuarter == 0)) return WON;
			else return NA;
		} else if ("2nd".equals(quarter)) {
			// The 2nd quarter becomes comparable at the same point as the 1st, once
			// isHalvesFinished is set, so it can be lost early under the same condition.
			if (((score.isHalvesFinished || score.isQuarter3Finished || isFinished)) && (maxQuarter != 1)) return LOST;
			else if (isFinished && (maxQuarter == 1)) return WON;
			else return NA;
		} else if ("3rd".equals(quarter)) {
			// The 3rd quarter cannot be judged until isQuarter3Finished is set, so an early loss
			// waits for that flag.
			if ((score.isQuarter3Finished || isFinished) && (maxQuarter != 2)) return LOST;
			else if (isFinished && (maxQuarter == 2)) return WON;
			else return NA;
		} else {
			// The 4th quarter is decided only at the end. By then the top is unique, so conv gives
			// a plain win or loss.
			if (isFinished) {
				return conv(maxQuarter == 3);
			} else return NA;
		}
	}


	/**
	 * результат в первом и втором тайме в основное время
	 */
	@Processor(value = "(1st|2nd)_Half_Result\\d*\\.RN_(H|A|D)", outcome = OutcomeType.RESULT)
	public Integer normalTimeHalfResult(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The first half settles on isHalvesFinished and reads slot 0. The second half waits for
		// isFinished and reads slot 1. For example, a second half scored 28–28 settles "D" as a
		// win.
		String half = matcher.group(1);
		String para = matcher.group(2);
		if ("1st".equals(half)) {
			if (score.isHalvesFinished) {
				if ("H".equals(para))
					return conv(score.teamHalf1[0] > score.teamHalf2[0]);
				else if ("D".equals(para))
					return conv(score.teamHalf1[0] == score.teamHalf2[0]);
				else
					return conv(score.teamHalf1[0] < score.teamHalf2[0]);
			} else return NA;
		} else {
			if (isFinished) {
				if ("H".equals(para))
					return conv(score.teamHalf1[1] > score.teamHalf2[1]);
				else if ("D".equals(para))
					return conv(score.teamHalf1[1] == score.teamHalf2[1]);
				else
					return conv(score.teamHalf1[1] < score.teamHalf2[1]);

			} else return NA;
		}
	}

	/**
	 * Двойной шанс в первом и втором тайме
	 */
	@Processor(value = "(1st|2nd)_Half_Result\\d*\\.(HD|AD|HA)", outcome = OutcomeType.DOUBLECHANCE)
	public Integer resultHalf(Matcher matcher, BasketballScore score, boolean isFinished) {
		// This is the half-time counterpart of the full-game double chance. For example, a first
		// half of 50–48 wins HD and HA and loses AD.
		String half = matcher.group(1);
		String para = matcher.group(2);
		if ("1st".equals(half)) {
			if (score.isHalvesFinished) {
				if ("HD".equals(para))
					return conv(score.teamHalf1[0] >= score.teamHalf2[0]);
				else if ("HA".equals(para))
					return conv(score.teamHalf1[0] != score.teamHalf2[0]);
				else
					return conv(score.teamHalf1[0] <= score.teamHalf2[0]);
			} else return NA;
		} else {
			if (isFinished) {
				if ("HD".equals(para))
					return conv(score.teamHalf1[1] >= score.teamHalf2[1]);
				else if ("HA".equals(para))
					return conv(score.teamHalf1[1] != score.teamHalf2[1]);
				else
					return conv(score.teamHalf1[1] <= score.teamHalf2[1]);
			} else return NA;
		}
	}


	/**
	 * результат в четвертях в основное время
	 */
	@Processor(value = "(1st|2nd|3rd|4th)_Quarter_Result\\d*\\.RN_(H|A|D)", outcome = OutcomeType.RESULT)
	public Integer normalTimeQuarterResult(Matcher matcher, BasketballScore score, boolean isFinished) {
		// Each quarter has its own settle condition: the 1st uses isQuarter1Finished, the 2nd
		// isHalvesFinished, the 3rd isQuarter3Finished and the 4th isFinished. Each quarter reads
		// its own slot, 0 to 3, in both team arrays.
		String quarter = matcher.group(1);
		String para = matcher.group(2);
		if ("1st".equals(quarter)) {
			if (score.isQuarter1Finished) {
				if ("H".equals(para))
					return conv(score.teamQuarters1[0] > score.teamQuarters2[0]);
				else if ("D".equals(para))
					return conv(score.teamQuarters1[0] == score.teamQuarters2[0]);
				else return conv(score.teamQuarters1[0] < score.teamQuarters2[0]);
			} else return NA;
		} else if ("2nd".equals(quarter)) {
			if (score.isHalvesFinished) {
				if ("H".equals(para))
					return conv(score.teamQuarters1[1] > score.teamQuarters2[1]);
				else if ("D".equals(para))
					return conv(score.teamQuarters1[1] == score.teamQuarters2[1]);
				else return conv(score.teamQuarters1[1] < score.teamQuarters2[1]);
			} else return NA;
		} else if ("3rd".equals(quarter)) {
			if (score.isQuarter3Finished) {
				if ("H".equals(para))
					return conv(score.teamQuarters1[2] > score.teamQuarters2[2]);
				else if ("D".equals(para))
					return conv(score.teamQuarters1[2] == score.teamQuarters2[2]);
				else return conv(score.teamQuarters1[2] < score.teamQuarters2[2]);
			} else return NA;
		} else {
			if (isFinished) {
				if ("H".equals(para))
					return conv(score.teamQuarters1[3] > score.teamQuarters2[3]);
				else if ("D".equals(para))
					return conv(score.teamQuarters1[3] == score.teamQuarters2[3]);
				else return conv(score.teamQuarters1[3] < score.teamQuarters2[3]);
			} else return NA;
		}
	}


	/**
	 * Двойной шанс в четвертях
	 */

	@Processor(value = "(1st|2nd|3rd|4th)_Quarter_Result\\.(HD|AD|HA)", outcome = OutcomeType.DOUBLECHANCE)
	public Integer resultQuarter(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The settle conditions and slots are the same as for the quarter results above. Unlike
		// the RN_ pattern, no digits may follow "Quarter_Result" here. For example, a 3rd quarter
		// of 22–25 wins AD and HA and loses HD.
		String quarter = matcher.group(1);
		String para = matcher.group(2);
		if ("1st".equals(quarter)) {
			if (score.isQuarter1Finished) {
				if ("HD".equals(para))
					return conv(score.teamQuarters1[0] >= score.teamQuarters2[0]);
				else if ("HA".equals(para))
					return conv(score.teamQuarters1[0] != score.teamQuarters2[0]);
				else return conv(score.teamQuarters1[0] <= score.teamQuarters2[0]);
			} else return NA;
		} else if ("2nd".equals(quarter)) {
			if (score.isHalvesFinished) {
				if ("HD".equals(para))
					return conv(score.teamQuarters1[1] >= score.teamQuarters2[1]);
				else if ("HA".equals(para))
					return conv(score.teamQuarters1[1] != score.teamQuarters2[1]);
				else return conv(score.teamQuarters1[1] <= score.teamQuarters2[1]);
			} else return NA;
		} else if ("3rd".equals(quarter)) {
			if (score.isQuarter3Finished) {
				if ("HD".equals(para))
					return conv(score.teamQuarters1[2] >= score.teamQuarters2[2]);
				else if ("HA".equals(para))
					return conv(score.teamQuarters1[2] != score.teamQuarters2[2]);
				else return conv(score.teamQuarters1[2] <= score.teamQuarters2[2]);
			} else return NA;
		} else {
			if (isFinished) {
				if ("HD".equals(para))
					return conv(score.teamQuarters1[3] >= score.teamQuarters2[3]);
				else if ("HA".equals(para))
					return conv(score.teamQuarters1[3] != score.teamQuarters2[3]);
				else return conv(score.teamQuarters1[3] <= score.teamQuarters2[3]);
			} else return NA;
		}
	}


	/**
	 * Overtime In Match
	 */
	@Processor("Overtime_In_Match\\.(yes|no)")
	public Integer matchOvertime(Matcher matcher, BasketballScore score, boolean isFinished){
		// "yes" is won as soon as overtime is seen, even before the match ends. It is lost only
		// when the match finished without overtime. While regulation is still running, it returns
		// NA.
		if("yes".equals(matcher.group(1))){
			if (score.isOvertime) return WON;
			else if (isFinished) return LOST;
			else return NA;
		}else{
			// "no" mirrors "yes": it is lost as soon as overtime starts and won only when the
			// match finishes without it.
			if (score.isOvertime) return LOST;
			else if (isFinished) return WON;
			else return NA;
		}
	}

	/**
	 * Индивидуальный тотал на команду
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\):(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsTeam(Matcher matcher, BasketballScore score, boolean isFinished){
		// "First" reads team1 and "Second" reads team2. Neither includes the overtime points that
		// matchResult adds.
		int total;
		if ("First".equals(matcher.group(1))) total = score.team1;
		else total = score.team2;
		double expectedTotal=Double.parseDouble(matcher.group(3));
		return calcTotal(expectedTotal,total,isFinished,"Over".equals(matcher.group(2)));
	}


	/**
	 * Total Points In Highest Scoring Quarter ИТОГ В МАКСИМАЛЬНОЙ ЧЕТВЕРТИ
	 */
	@Processor(value = "Total_Points_In_Highest_Scoring_Quarter:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsInHighestScoringQuarter(Matcher matcher, BasketballScore score, boolean isFinished) {
		// maxQ is the combined score of the best quarter so far. For example, quarter sums of 48,
		// 55, 41 and 50 against "Over:52.5" give 55 to calcTotal with the Over flag set.
		int[] sumQ = lSum(score.teamQuarters1, score.teamQuarters2);
		int maxQ = max(sumQ);
		double expectedTotal = Double.parseDouble(matcher.group(2));
		return calcTotal(expectedTotal, maxQ, isFinished, "Over".equals(matcher.group(1)));
	}

	/**
	 * Total Points In Highest Scoring Quarter ИТОГ В МАКСИМАЛЬНОЙ ЧЕТВЕРТИ ODD|EVEN
	 */
	@Processor(value = "Total_Points_In_Highest_Scoring_Quarter:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsInHighestScoringQuarterOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// This market is settled only at the end, on the parity of the top quarter's combined
		// points. For example, a top quarter of 55 wins "odd".
		if (isFinished) {
			int[] sumQ = lSum(score.teamQuarters1, score.teamQuarters2);
			int maxQ = max(sumQ);
			String param = matcher.group(1);
			if ("odd".equals(param))
				return conv(maxQ % 2 != 0);
			else
				return conv(maxQ % 2 == 0);

		} else return NA;
	}

	/**
	 * Total Points In Lowest Scoring Quarter ИТОГ В МИНИМАЛЬНОЙ ЧЕТВЕРТИ
	 */
	@Processor(value = "Total_Points_In_Lowest_Scoring_Quarter:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsInLowestScoringQuarter(Matcher matcher, BasketballScore score, boolean isFinished) {
		// Unlike the highest-quarter total, this one checks isFinished before calling calcTotal,
		// so it returns NA throughout play. The true passed to calcTotal is therefore the only
		// value it can receive here.
		if (isFinished) {
			int[] sumQ = lSum(score.teamQuarters1, score.teamQuarters2);
			int minQ = min(sumQ);
			double expectedTotal = Double.parseDouble(matcher.group(2));
			return calcTotal(expectedTotal, minQ, isFinished, "Over".equals(matcher.group(1)));
		} else return NA;
	}

	/**
	 * Total Points In Lowest Scoring Quarter ИТОГ В МИНИМАЛЬНОЙ ЧЕТВЕРТИ ODD EVEN
	 */
	@Processor(value = "Total_Points_In_Lowest_Scoring_Quarter:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsInLowestScoringQuarterOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The parity of the lowest quarter is read only after the match. For example, quarter sums
		// of 48, 55, 41 and 50 give 41, which wins "odd".
		if (isFinished) {
			int[] sumQ = lSum(score.teamQuarters1, score.teamQuarters2);
			int minQ = min(sumQ);
			String param = matcher.group(1);
			if ("odd".equals(param))
				return conv(minQ % 2 != 0);
			else
				return conv(minQ % 2 == 0);

		} else return NA;
	}

	/**
	 * Тотал в первой половине
	 */
	@Processor(value = "Total_Points_-_1st_Half:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints1stHalf(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The first-half total uses isHalvesFinished as its finished flag, so calcTotal sees that
		// flag and not the match's isFinished.
		int total = score.teamHalf1[0] + score.teamHalf2[0];
		double expectedTotal = Double.parseDouble(matcher.group(2));
		return calcTotal(expectedTotal, total, score.isHalvesFinished, "Over".equals(matcher.group(1)));
	}
	/**
	 * Тотал ODD EVEN в первой половине
	 */
	@Processor(value = "Total_Points_-_1st_Half:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints1stHalfOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// This market settles once the first half is over. For example, 52 + 47 = 99 wins "odd".
		if (score.isHalvesFinished){
			int total = score.teamHalf1[0] + score.teamHalf2[0];
			String param=matcher.group(1);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		}
		else return NA;
	}

	/**
	 * Тотал на команды в первой половине
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_1st_Half:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam1stHalf(Matcher matcher, BasketballScore score, boolean isFinished) {
		int total;
		// Slot 0 of teamHalf1 or teamHalf2 holds the chosen team's first-half points. The line is
		// group(3), because group(2) holds Under or Over.
		if ("First".equals(matcher.group(1))) total = score.teamHalf1[0];
		else total = score.teamHalf2[0];
		double expectedTotal=Double.parseDouble(matcher.group(3));
		return calcTotal(expectedTotal,total,score.isHalvesFinished,"Over".equals(matcher.group(2)));
	}

	/**
	 * Тотал на команды по ODD EVEN в первой половине
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_1st_Half:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam1stHalfOV(Matcher matcher, BasketballScore score, boolean isFinished){
		// In this pattern group(2) is the parity word, because the team name takes group(1).
		if (score.isHalvesFinished){
			int total;
			if ("First".equals(matcher.group(1))) total = score.teamHalf1[0];
			else total = score.teamHalf2[0];
			String param=matcher.group(2);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		} else return NA;
	}


	/**
	 *Тотал во второй половине
	 */
	@Processor(value = "Total_Points_-_2nd_Half:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints2ndHalf(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The second half is treated as finished either at the end of the match or once overtime
		// has started. Overtime means regulation, and with it the second half, is over. Slot 1
		// holds the second half.
		int total = score.teamHalf1[1] + score.teamHalf2[1];
		double expectedTotal = Double.parseDouble(matcher.group(2));
		return calcTotal(expectedTotal, total, isFinished || score.isOvertime, "Over".equals(matcher.group(1)));
	}

	/**
	 *Тотал во втором тайме по ODD EVEN
	 */
	@Processor(value = "Total_Points_-_2nd_Half:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints2ndHalfOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// Parity uses the same end rule as the second-half total, settling at the end of the match
		// or at the start of overtime.
		if (isFinished || score.isOvertime) {
			int total = score.teamHalf1[1] + score.teamHalf2[1];
			String param=matcher.group(1);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		}else return NA;
	}

	/**
	 * Тотал на команду во втором тайме
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_2nd_Half:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam2ndHalf(Matcher matcher, BasketballScore score, boolean isFinished) {
		int total;
		// "First" reads slot 1 of teamHalf1 and "Second" reads slot 1 of teamHalf2. The team's
		// second-half total settles under the same condition as the combined second-half total.
		if ("First".equals(matcher.group(1))) total = score.teamHalf1[1];
		else total = score.teamHalf2[1];
		double expectedTotal=Double.parseDouble(matcher.group(3));
		return calcTotal(expectedTotal,total,isFinished || score.isOvertime,"Over".equals(matcher.group(2)));
	}

	/**
	 * Тотал на команду во втором тайме по ODD EVEN
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_2nd_Half:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam2ndHalfOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The group numbers are shifted by the team name: group(2) is the parity word.
		if (isFinished || score.isOvertime) {
			int total;
			if ("First".equals(matcher.group(1))) total = score.teamHalf1[1];
			else total = score.teamHalf2[1];
			String param=matcher.group(2);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		}else return NA;
	}





	/**
	 *Тотал в первой четверти
	 */
	@Processor(value = "Total_Points_-_1st_Quarter:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints1stQuarter(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The combined 1st-quarter points are passed with isQuarter1Finished as the finished flag.
		int total = score.teamQuarters1[0] + score.teamQuarters2[0];
		double expectedTotal = Double.parseDouble(matcher.group(2));
		return calcTotal(expectedTotal, total, score.isQuarter1Finished, "Over".equals(matcher.group(1)));
	}

	/**
	 *Тотал в первой четверти по ODD EVEN
	 */
	@Processor(value = "Total_Points_-_1st_Quarter:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints1stQuarterOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// Settled only after the 1st quarter. For example, 27 + 24 = 51 wins "odd".
		if (score.isQuarter1Finished){
			int total = score.teamQuarters1[0] + score.teamQuarters2[0];
			String param=matcher.group(1);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		}else return NA;
	}

	/**
	 * Тотал на команду в первой четверти
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_1st_Quarter:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam1stQuarter(Matcher matcher, BasketballScore score, boolean isFinished) {
		int total;
		// Slot 0 of the quarter arrays holds the 1st quarter; group(3) is the line.
		if ("First".equals(matcher.group(1))) total = score.teamQuarters1[0];
		else total = score.teamQuarters2[0];
		double expectedTotal=Double.parseDouble(matcher.group(3));
		return calcTotal(expectedTotal,total,score.isQuarter1Finished,"Over".equals(matcher.group(2)));
	}

	/**
	 * Тотал на команду в первой четверти по ODD EVEN
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_1st_Quarter:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam1stQuarterOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// This uses the same slot and flag as the team's 1st-quarter total, with the parity in
		// group(2).
		if (score.isQuarter1Finished){
			int total;
			if ("First".equals(matcher.group(1))) total = score.teamQuarters1[0];
			else total = score.teamQuarters2[0];
			String param=matcher.group(2);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		}else return NA;
	}


	/**
	 * Тотал во второй четверти
	 */
	@Processor(value = "Total_Points_-_2nd_Quarter:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints2ndQuarter(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The 2nd quarter is counted as finished when isHalvesFinished is set, since its end
		// closes the first half.
		int total = score.teamQuarters1[1] + score.teamQuarters2[1];
		double expectedTotal = Double.parseDouble(matcher.group(2));
		return calcTotal(expectedTotal, total, score.isHalvesFinished, "Over".equals(matcher.group(1)));
	}

	/**
	 * Тотал во второй четверти по ODD EVEN
	 */
	@Processor(value = "Total_Points_-_2nd_Quarter:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints2ndQuarterOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The 2nd-quarter parity settles on the same half-time flag. For example, 25 + 25 = 50
		// wins "even".
		if (score.isHalvesFinished){
			int total = score.teamQuarters1[1] + score.teamQuarters2[1];
			String param=matcher.group(1);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		}else return NA;
	}

	/**
	 * Тотал на команду во второй четверти
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_2nd_Quarter:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam2ndQuarter(Matcher matcher, BasketballScore score, boolean isFinished) {
		int total;
		// Slot 1 of the quarter arrays holds the 2nd quarter. It uses the same half-time flag as
		// the combined 2nd-quarter total.
		if ("First".equals(matcher.group(1))) total = score.teamQuarters1[1];
		else total = score.teamQuarters2[1];
		double expectedTotal=Double.parseDouble(matcher.group(3));
		return calcTotal(expectedTotal,total,score.isHalvesFinished,"Over".equals(matcher.group(2)));
	}

	/**
	 * Тотал на команду во второй четверти по ODD EVEN
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_2nd_Quarter:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam2ndQuarterOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The parity is in group(2). This market settles on isHalvesFinished, like the other
		// 2nd-quarter markets.
		if (score.isHalvesFinished){
			int total;
			if ("First".equals(matcher.group(1))) total = score.teamQuarters1[1];
			else total = score.teamQuarters2[1];
			String param=matcher.group(2);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		}else return NA;
	}


	/**
	 * Тотал в третьей четверти
	 */
	@Processor(value = "Total_Points_-_3rd_Quarter:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints3rdQuarter(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The 3rd quarter is passed with its own flag, isQuarter3Finished.
		int total = score.teamQuarters1[2] + score.teamQuarters2[2];
		double expectedTotal = Double.parseDouble(matcher.group(2));
		return calcTotal(expectedTotal, total, score.isQuarter3Finished, "Over".equals(matcher.group(1)));
	}

	/**
	 * Тотал в третьей четверти по ODD EVEN
	 */
	@Processor(value = "Total_Points_-_3rd_Quarter:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints3rdQuarterOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The 3rd-quarter parity is settled only after isQuarter3Finished is set.
		if (score.isQuarter3Finished){
			int total = score.teamQuarters1[2] + score.teamQuarters2[2];
			String param=matcher.group(1);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		}else return NA;
	}

	/**
	 * Тотал на команду в третьей четверти
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_3rd_Quarter:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam3rdQuarter(Matcher matcher, BasketballScore score, boolean isFinished) {
		int total;
		// Slot 2 of the quarter arrays holds the 3rd quarter; group(3) is the line.
		if ("First".equals(matcher.group(1))) total = score.teamQuarters1[2];
		else total = score.teamQuarters2[2];
		double expectedTotal=Double.parseDouble(matcher.group(3));
		return calcTotal(expectedTotal,total,score.isQuarter3Finished,"Over".equals(matcher.group(2)));
	}

	/**
	 * Тотал на команду в третьей четверти по ODD EVEN
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_3rd_Quarter:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam3rdQuarterOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// This uses the same slot and flag as the team's 3rd-quarter total; the parity word is
		// group(2).
		if (score.isQuarter3Finished){
			int total;
			if ("First".equals(matcher.group(1))) total = score.teamQuarters1[2];
			else total = score.teamQuarters2[2];
			String param=matcher.group(2);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		}else return NA;
	}


	/**
	 * Тотал в четвертой четверти
	 */
	@Processor(value = "Total_Points_-_4th_Quarter:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints4thQuarter(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The 4th quarter is treated as finished at the end of the match or once overtime has
		// begun, the same rule as the second half. Slot 3 holds it, and overtime points are not
		// added.
		int total = score.teamQuarters1[3] + score.teamQuarters2[3];
		double expectedTotal = Double.parseDouble(matcher.group(2));
		return calcTotal(expectedTotal, total, isFinished || score.isOvertime, "Over".equals(matcher.group(1)));
	}
	/**
	 * Тотал в четвертой четверти по ODD EVEN
	 */
	@Processor(value = "Total_Points_-_4th_Quarter:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPoints4thQuarterOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// The 4th-quarter parity uses the same end rule. For example, 30 + 21 = 51 wins "odd".
		if (isFinished || score.isOvertime){
			int total = score.teamQuarters1[3] + score.teamQuarters2[3];
			String param=matcher.group(1);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		}else return NA;
	}

	/**
	 * Тотал на команду в четвертой четверти
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_4th_Quarter:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam4thQuarter(Matcher matcher, BasketballScore score, boolean isFinished) {
		int total;
		// Slot 3 holds the chosen team's 4th-quarter points. It uses the same end rule as the
		// combined 4th-quarter total.
		if ("First".equals(matcher.group(1))) total = score.teamQuarters1[3];
		else total = score.teamQuarters2[3];
		double expectedTotal=Double.parseDouble(matcher.group(3));
		return calcTotal(expectedTotal,total,isFinished || score.isOvertime,"Over".equals(matcher.group(2)));
	}

	/**
	 * Тотал на команду в четвертой четверти по ODD EVEN
	 */
	@Processor(value = "Total_Points_\\((First|Second)_Team\\)_-_4th_Quarter:(odd|even)", outcome = OutcomeType.TOTAL)
	public Integer totalPointsByTeam4thQuarterOV(Matcher matcher, BasketballScore score, boolean isFinished) {
		// This uses the same slot and end rule as the team's 4th-quarter total, with the parity
		// word in group(2).
		if (isFinished || score.isOvertime){
			int total;
			if ("First".equals(matcher.group(1))) total = score.teamQuarters1[3];
			else total = score.teamQuarters2[3];
			String param=matcher.group(2);
			if ("odd".equals(param))
				return conv((total % 2)!=0);
			else
				return conv((total % 2)==0);
		}else return NA;
	}



}
