/*
 * Models a bet on one team's run total: which team, whether the total is under or over, and the
 * line in runs. Instances are built through first() or second() and then under() or over(), or
 * rebuilt by fromString and fromLong. toString and fromString form a text round trip through
 * REGEX. toLong and fromLong form a numeric round trip through a composite codec of team, mode and
 * runs. equals and hashCode use the same three fields, so equal outcomes hash alike.
 */
package ru.brivaren.melbet.betcalculator.baseball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;
import ru.brivaren.melbet.outcomedef.SemiIntParamCodec;

/**
 * Тотал очков команды.
 */
public final class TeamTotalRuns implements Outcome {
    /**
     * Идентификатор исхода.
     */
    public static final long ID = -5214053819996157444L;
    /**
     * Captures the team name, the mode name and the text inside the parentheses. For example,
     * "...TeamTotalRuns#first.over(4.5)" gives groups "first", "over" and "4.5". The first two
     * groups cannot hold a dot, while the third may, so a decimal line still parses.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.baseball.TeamTotalRuns#([^.]+)."
            + "([^.]+)\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.baseball.TeamTotalRuns#%s.%s(%s)";
    private final TeamTotalRuns.Team team;
    private final TeamTotalRuns.Mode mode;
    private final double runs;

    /**
     * The constructor is private, so every instance comes from the builders, fromString or
     * fromLong; no value here is range-checked.
     */
    private TeamTotalRuns(TeamTotalRuns.Team team, TeamTotalRuns.Mode mode, double runs) {
        this.team = team;
        this.mode = mode;
        this.runs = runs;
    }

    /**
     * Возвращает вид спорта, к которому относится исход.
     * Равно baseball.
     */
    public String getSport() {
        return "baseball";
    }

    public TeamTotalRuns.Team getTeam() {
        return this.team;
    }

    public TeamTotalRuns.Mode getMode() {
        return this.mode;
    }

    public double getRuns() {
        return this.runs;
    }

    /**
     * Возвращает строковое представление исхода.
     */
    public String toString() {
        // The double is formatted with %s, so 4.5 prints as "4.5" and 4 prints as "4.0"; both
        // parse back through Double.valueOf in fromString.
        Object[] args = new Object[3];
        TeamTotalRuns.Team team = this.team;
        args[0] = team;
        args[1] = this.mode;
        args[2] = this.runs;
        return String.format("ru.brivaren.melbet.betcalculator.baseball.TeamTotalRuns#%s.%s(%s)", args);
    }

    /**
     * Восстанавливает из строкового представления объект исхода.
     */
    public static TeamTotalRuns fromString(String exp) {
        // matches() requires the whole string to fit. Only a mismatch raises
        // OutcomeDeserializationException; an unknown team or mode name makes valueOf throw
        // IllegalArgumentException, and bad number text makes Double.valueOf throw
        // NumberFormatException.
        Matcher m = REGEX.matcher(exp);
        if (m.matches()) {
            TeamTotalRuns.Team team = TeamTotalRuns.Team.valueOf(m.group(1));
            TeamTotalRuns.Mode mode = TeamTotalRuns.Mode.valueOf(m.group(2));
            double runs = Double.valueOf(m.group(3));
            return new TeamTotalRuns(team, mode, runs);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does not match %s.", exp, REGEX.pattern()));
        }
    }

    /**
     * Возвращается уникальный идентификатор исхода для целей сравнения.
     */
    public long getOutcomeId() {
        return -5214053819996157444L;
    }

    /**
     * Кодирование параметров исхода в лонг. Старший бит выставляется в единицу,
     * следующий за ним сбрасывается.
     */
    public long toLong() {
        // The codecs are listed as team, mode, runs; fromLong builds the same list in the same
        // order, so the two methods must change together.
        long result = (new CompositeParamCodec(new ParamCodec[]{(new EnumParamCodec(TeamTotalRuns.Team.class)).setValue(this.team), (new EnumParamCodec(TeamTotalRuns.Mode.class)).setValue(this.mode),
                (new SemiIntParamCodec()).setValue(this.runs)}))
                .getOrderValue();
        // Since & binds tighter than |, the codec value is first cut to its low 62 bits, then the
        // top bit is set. Bit 62 is therefore always zero and the result is always negative.
        return -9223372036854775808L | result & 4611686018427387903L;
    }

    /**
     * Восстановление параметров исхода из лонга.
     */
    public static TeamTotalRuns fromLong(long val) {
        // Masks off the two top flag bits before decoding, then reads each codec's value back in
        // the same order toLong wrote them.
        EnumParamCodec<TeamTotalRuns.Team> team = new EnumParamCodec(TeamTotalRuns.Team.class);
        EnumParamCodec<TeamTotalRuns.Mode> mode = new EnumParamCodec(TeamTotalRuns.Mode.class);
        SemiIntParamCodec runs = new SemiIntParamCodec();
        (new CompositeParamCodec(new ParamCodec[]{team, mode, runs})).setOrderValue(val & 4611686018427387903L);
        return new TeamTotalRuns(team.getValue(), mode.getValue(), runs.getValue());
    }

    /**
     * Исходы считаются одинаковыми если их id и params совпадают.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof TeamTotalRuns)) {
            return false;
        } else {
            TeamTotalRuns o = (TeamTotalRuns)other;
            // Enums are compared by identity and runs by ==; the outcome id needs no check because
            // the class is final, so instanceof already fixes it.
            return o.team == this.team && o.mode == this.mode && o.runs == this.runs;
        }
    }

    /**
     * Хеш-код по параметрам исхода.
     */
    public int hashCode() {
        // Hashes exactly the fields equals compares, with runs boxed to Double.
        return Objects.hash(new Object[]{this.team, this.mode, this.runs});
    }

    /**
     * Возвращает строитель исхода для первой команды.
     */
    public static TeamTotalRuns.Builder1 first() {
        // The first step of the builder chain fixes the team; under() or over() on the returned
        // builder then completes the outcome.
        TeamTotalRuns.Team team = TeamTotalRuns.Team.first;
        return new TeamTotalRuns.Builder1(team);
    }

    /**
     * Возвращает строитель исхода для второй команды.
     */
    public static TeamTotalRuns.Builder1 second() {
        TeamTotalRuns.Team team = TeamTotalRuns.Team.second;
        return new TeamTotalRuns.Builder1(team);
    }

    public static enum Team {
        first,
        second;

        private Team() {
        }
    }

    public static enum Mode {
        under,
        over;

        private Mode() {
        }
    }

    /**
     * Строитель исхода для выбранной команды.
     */
    public static class Builder1 {
        /**
         * The builder holds only the team chosen by first() or second(), and each call to under or
         * over makes a new outcome from it.
         */
        private final TeamTotalRuns.Team team;

        private Builder1(TeamTotalRuns.Team team) {
            this.team = team;
        }

        /**
         * Тотал меньше: ставка на то, что общее количество набранных командой очков меньше.
         */
        public TeamTotalRuns under(double runs) {
            TeamTotalRuns.Mode mode = TeamTotalRuns.Mode.under;
            return new TeamTotalRuns(this.team, mode, runs);
        }

        /**
         * Тотал больше: ставка на то, что общее количество набранных командой очков больше.
         */
        public TeamTotalRuns over(double runs) {
            TeamTotalRuns.Mode mode = TeamTotalRuns.Mode.over;
            return new TeamTotalRuns(this.team, mode, runs);
        }
    }
}
