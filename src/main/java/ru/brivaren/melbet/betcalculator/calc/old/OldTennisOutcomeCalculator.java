/*
 * Settles tennis outcome codes against a TennisScore, reading set counts, per-side game counts and
 * per-set game totals. Classifier methods map match-result, set-handicap and game-total codes to
 * overview types, taking the line value from the regex's first group. Processor methods pull the
 * side, direction and line from the match groups and pass them to the base class's helpers, which
 * decide whether an unfinished match can already be settled.
 */
package ru.brivaren.melbet.betcalculator.calc.old;

import java.util.regex.Matcher;

import ru.brivaren.melbet.betcalculator.enums.OutcomeType;
import ru.brivaren.melbet.betcalculator.score.TennisScore;

final class OldTennisOutcomeCalculator extends OldOutcomeCalculator<TennisScore> {

	@Override
	protected TennisScore createScore(final String scoreText) {
		return new TennisScore(scoreText);
	}

	// Overview

	@Classifier("Match_Result\\.(1|draw|3)")
	public OldOutcomeCalculator.OldOverviewTypeResult tennisRes(Matcher matcher) {
		// Matches draw as well, but no processor below accepts Match_Result.draw, so calculate
		// returns NA for that code.
		return OldOutcomeCalculator.OldOverviewTypeResult.ofHDA(null);
	}

	@Classifier("To_Win_Match_With_Handicap_By_Sets\\.HB_H:(-?\\d+(\\.\\d+)?)")
	public OldOutcomeCalculator.OldOverviewTypeResult tennisHH(Matcher matcher) {
		// The outer first group holds the whole signed number, including its fraction.
		return OldOutcomeCalculator.OldOverviewTypeResult
				.ofHH(Double.valueOf(matcher.group(1)));
	}

	@Classifier("To_Win_Match_With_Handicap_By_Sets\\.HB_A:(-?\\d+(\\.\\d+)?)")
	public OldOutcomeCalculator.OldOverviewTypeResult tennisHB(Matcher matcher) {
		return OldOutcomeCalculator.OldOverviewTypeResult
				.ofHA(Double.valueOf(matcher.group(1)));
	}

	@Classifier("Total_Games:Over:(\\d+(?:\\.\\d+)?)")
	public OldOutcomeCalculator.OldOverviewTypeResult tennisOver(
			Matcher matcher) {
		return OldOutcomeCalculator.OldOverviewTypeResult
				.ofTO(Double.valueOf(matcher.group(1)));
	}

	@Classifier("Total_Games:Under:(\\d+(?:\\.\\d+)?)")
	public OldOutcomeCalculator.OldOverviewTypeResult tennisUnder(
			Matcher matcher) {
		return OldOutcomeCalculator.OldOverviewTypeResult
				.ofTU(Double.valueOf(matcher.group(1)));
	}

	// Processors

	@Processor(value = "Match_Result\\.(1|3)", outcome = OutcomeType.RESULT)
	public Integer matchResult(final Matcher matcher, final TennisScore score,
			final boolean isFinished) {
		// The match winner is decided only when the match is finished, by comparing sets won.
		if (isFinished) {
			if ("1".equals(matcher.group(1)))
				return conv(score.sets1 > score.sets2);
			else
				return conv(score.sets1 < score.sets2);
		} else {
			return NA;
		}
	}

	@Processor(value = "Total_Games:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalGames(final Matcher matcher, final TennisScore score,
			final boolean isFinished) {
		// Uses both players' game counts, so the over/under line applies to all games in the
		// match.
		int total = score.games1 + score.games2;
		double expectedTotal = Double.parseDouble(matcher.group(2));
		return calcTotal(expectedTotal, total, isFinished,
				"Over".equals(matcher.group(1)));
	}

	@Processor(value = "(First|Second)_Team_Total_Games:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer teamRotalGames(final Matcher matcher,
			final TennisScore score, final boolean isFinished) {
		int total;
		if ("First".equals(matcher.group(1))) {
			total = score.games1;
		} else {
			total = score.games2;
		}
		double expectedTotal = Double.parseDouble(matcher.group(3));
		return calcTotal(expectedTotal, total, isFinished,
				"Over".equals(matcher.group(2)));
	}

	@Processor(value = "(1st|2nd|3rd)_Set_Total_Games:(Under|Over):(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer setTotalGames(final Matcher matcher,
			final TennisScore score, final boolean isFinished) {
		int total;
		final int setsQuantity = score.setTotalGames.length;
		if ("1st".equals(matcher.group(1))) {
			total = setsQuantity > 0 ? score.setTotalGames[0] : 0;
		} else if ("2nd".equals(matcher.group(1))) {
			total = setsQuantity > 1 ? score.setTotalGames[1] : 0;
		} else {
			total = setsQuantity > 2 ? score.setTotalGames[2] : 0;
		}
		double expectedTotal = Double.parseDouble(matcher.group(3));
		return calcTotal(expectedTotal, total, isFinished,
				"Over".equals(matcher.group(2)));
	}

	@Processor(value = "Total_Sets\\.(Under|Over)_(\\d+(?:\\.\\d+)?)", outcome = OutcomeType.TOTAL)
	public Integer totalSets(final Matcher matcher, final TennisScore score,
			final boolean isFinished) {
		int total = score.sets1 + score.sets2;
		double expectedTotal = Double.parseDouble(matcher.group(2));
		return calcTotal(expectedTotal, total, isFinished,
				"Over".equals(matcher.group(1)));
	}

	@Processor("Set_Betting\\.(\\d)_(\\d)")
	public Integer setBetting(final Matcher matcher, final TennisScore score,
			final boolean isFinished) {
		// Each side of the code is a single digit. Example: Set_Betting.2_0 with sets 1:1 gives
		// LOST at once, because 1 > 0.
		return exactScore(Integer.parseInt(matcher.group(1)),
				Integer.parseInt(matcher.group(2)), score.sets1, score.sets2,
				isFinished);
	}

	@Processor("Total_Games_Odd_Or_Even\\.(odd|even)")
	public Integer gamesOddEven(Matcher matcher, TennisScore score,
			boolean isFinished) {
		// Parity is settled only at the end, because any further game flips it.
		if (isFinished) {
			int total = score.games1 + score.games2;
			if ("odd".equals(matcher.group(1)))
				return conv(total % 2 != 0);
			else
				return conv(total % 2 == 0);
		} else {
			return NA;
		}
	}

	@Processor(value = "To_Win_Match_With_Handicap_By_Sets\\.HB_(H|A):(-?\\d+(\\.\\d+)?)", outcome = OutcomeType.LEG)
	public Integer tennisGamesHandicap(final Matcher matcher,
			final TennisScore score, final boolean isFinished) {
		// Group 2 is the whole signed handicap; group 3 is only its fractional part. Example:
		// HB_A:1.5 with sets 2:1 gives 2 < 1 + 1.5, so WON.
		double valueLeg = Double.parseDouble(matcher.group(2));
		boolean isFirst = "H".equals(matcher.group(1));
		if (isFinished) {
			return calcLeg(isFirst, valueLeg, score.sets1, score.sets2);
		} else {
			return NA;
		}
	}

}
