/*
 * Models an over/under bet on one team's volleyball points, holding a team number, a Mode and a
 * double line stored as goals. Its text form looks like "…TotalPointsTeam#team(1).over(20.5)". Its
 * long form packs team, mode and line through IntParamCodec, EnumParamCodec and SemiIntParamCodec,
 * in that order, into a CompositeParamCodec and marks the top two bits as binary 10. fromLong
 * strips the marker and decodes with codecs in the same order. Callers build instances through
 * team(n) followed by under() or over().
 */
package ru.brivaren.melbet.betcalculator.volleyball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

public final class TotalPointsTeam implements Outcome {
	public static final long ID = 3287971046175296316L;

	/**
	 * Group 1 is the team inside "team(…)", group 2 is the mode name and group 3 is the line in
	 * the last parentheses; "…#team(1).over(20.5)" yields 1, over and 20.5.
	 */
	private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.volleyball.TotalPointsTeam#"
			+ "team\\(([^)]+)\\).([^.]+)\\(([^)]+)\\)");

	private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.TotalPointsTeam#team(%s).%s(%s)";

	private final int team;
	private final Mode mode;
	private final double goals;

	private TotalPointsTeam(final int team, final Mode mode, final double goals) {
		this.team = team;
		this.mode = mode;
		this.goals = goals;
	}

	@Override
	public String getSport() {
		return "volleyball";
	}

	public int getTeam() {
		return team;
	}

	public Mode getMode() {
		return mode;
	}

	public double getGoals() {
		return goals;
	}

	@Override
	public String toString() {
		// The line goes through Double.toString, so 20 is written as "20.0", which Double.valueOf
		// parses back to the same value.
		return String.format(PATTERN, team, mode, goals);
	}

	public static TotalPointsTeam fromString(final String str) {
		final Matcher matcher = REGEX.matcher(str);
		if (matcher.matches()) {
			final int team = Integer.valueOf(matcher.group(1));
			final Mode mode = Mode.valueOf(matcher.group(2));
			final double goals = Double.valueOf(matcher.group(3));
			return new TotalPointsTeam(team, mode, goals);
		}
		throw new OutcomeDeserializationException(String.format("String %s does not match %s.", str, REGEX.pattern()));
	}

	@Override
	public long getOutcomeId() {
		return ID;
	}

	@Override
	public long toLong() {
		// The fields are encoded as team, then mode, then line; fromLong must create its three
		// codecs in this exact order.
		long res = new CompositeParamCodec(new IntParamCodec().setValue(team),
				new EnumParamCodec<>(Mode.class).setValue(mode), new SemiIntParamCodec().setValue(goals))
						.getOrderValue();
		// Filling leftmost 2 bits
		res &= 0x3FFFFFFFFFFFFFFFL;
		res |= 0x8000000000000000L;
		return res;
	}

	public static TotalPointsTeam fromLong(final long val) {
		IntParamCodec codec1 = new IntParamCodec();
		EnumParamCodec<Mode> codec2 = new EnumParamCodec<>(Mode.class);
		SemiIntParamCodec codec3 = new SemiIntParamCodec();
		// The mask removes the 10 marker that toLong adds, and the composite then fills codec1,
		// codec2 and codec3 for the constructor call.
		new CompositeParamCodec(codec1, codec2, codec3).setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);
		return new TotalPointsTeam(codec1.getValue(), codec2.getValue(), codec3.getValue());
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalPointsTeam))
			return false;
		final TotalPointsTeam other = (TotalPointsTeam) o;
		// The line is compared with ==, so only exactly equal doubles make two outcomes equal.
		return other.team == team && other.mode == mode && other.goals == goals;
	}

	@Override
	public int hashCode() {
		return Objects.hash(team, mode, goals);
	}

	/**
	 * Fixes the team first so that a call such as TotalPointsTeam.team(2).under(18.5) reads in
	 * order; the number is not validated here.
	 */
	public static Builder1 team(final int team) {
		return new Builder1(team);
	}

	public static enum Mode {
		under, over
	}

	/**
	 * Holds only the team until under() or over() supplies the mode and the line.
	 */
	public static class Builder1 {
		private final int team;

		private Builder1(final int team) {
			this.team = team;
		}

		public TotalPointsTeam under(final double goals) {
			final Mode mode = Mode.under;
			return new TotalPointsTeam(team, mode, goals);
		}

		public TotalPointsTeam over(final double goals) {
			final Mode mode = Mode.over;
			return new TotalPointsTeam(team, mode, goals);
		}

	}

}
