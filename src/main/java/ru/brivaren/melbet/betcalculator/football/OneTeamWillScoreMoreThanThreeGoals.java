/*
 * Represents a football outcome with a single boolean field, on, and converts it to and from a
 * text form and a packed long. Instances come only from on(flag), fromString or fromLong, because
 * the constructor is private. PATTERN and REGEX share one text layout. The long form holds the
 * flag in one BitParamCodec inside a CompositeParamCodec, with bit 63 set on output and both top
 * bits masked off on input.
 */
package ru.brivaren.melbet.betcalculator.football;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.BitParamCodec;
import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

/**
 * Одна из команд забьет более 3-х голов.
 */
public final class OneTeamWillScoreMoreThanThreeGoals implements Outcome {

    /**
     * ID исхода.
     */
    public static final long ID = -5141182529861627970L;

    /**
     * Matches "...#on(true)" or "...#on(false)" as written by toString. The bracket group accepts
     * any text up to ')'.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.OneTeamWillScoreMoreThanThreeGoals#on\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.OneTeamWillScoreMoreThanThreeGoals#on(%s)";


    private final boolean on;

    private OneTeamWillScoreMoreThanThreeGoals(boolean on) {
        this.on = on;
    }

    @Override
    public String getSport() {
        return "football";
    }

    public boolean getOn() {
        return on;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, on);
    }

    /**
     * Создание исхода из строки.
     */
    public static OneTeamWillScoreMoreThanThreeGoals fromString(String text) {
        Matcher matcher = REGEX.matcher(text);
        if (matcher.matches()) {
            // Any text other than "true" in any letter case, such as "on(1)", reads as false
            // instead of raising OutcomeDeserializationException.
            boolean on = Boolean.valueOf(matcher.group(1));
            return new OneTeamWillScoreMoreThanThreeGoals(on);
        } else
            throw new OutcomeDeserializationException(String.format(
                    "String %s does not match %s.", text, REGEX.pattern()));
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    @Override
    public long toLong() {
        long result = new CompositeParamCodec(new ParamCodec[]{
              new BitParamCodec().setValue(this.on)
        }).getOrderValue();
        // Bits 63 and 62 are cleared and then bit 63 is set, so the result is always negative.
        result &= 0x3FFF_FFFF_FFFF_FFFFL;
        result |= 0x8000_0000_0000_0000L;
        return result;
    }

    /**
     * Создание исхода из упакованного long.
     */
    public static OneTeamWillScoreMoreThanThreeGoals fromLong(long l) {

        BitParamCodec pOn = new BitParamCodec();
        // setOrderValue receives the input without its two top bits, so the flag set by toLong
        // never reaches the codec.
        new CompositeParamCodec(new ParamCodec[]{
              pOn
        }).setOrderValue(l & 0x3FFF_FFFF_FFFF_FFFFL);

        return new OneTeamWillScoreMoreThanThreeGoals(
              pOn.getValue()
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof OneTeamWillScoreMoreThanThreeGoals))
            return false;
        OneTeamWillScoreMoreThanThreeGoals other = (OneTeamWillScoreMoreThanThreeGoals) obj;

        return other.on == this.on;
    }

    @Override
    public int hashCode() {
        return Objects.hash(on);
    }

    /**
     * Создание исхода.
     */
    public static OneTeamWillScoreMoreThanThreeGoals on(boolean on) {
        return new OneTeamWillScoreMoreThanThreeGoals(on);
    }
}
