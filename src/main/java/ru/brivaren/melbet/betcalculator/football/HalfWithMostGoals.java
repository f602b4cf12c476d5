/*
 * Represents one football outcome fixed by a single Halves value, and converts it both ways
 * between objects, a text form and a packed long. Instances come only from the three static
 * factories, fromString or fromLong, because the constructor is private. The text form is written
 * with PATTERN and read back with REGEX. The long form runs the value through a
 * CompositeParamCodec that holds one EnumParamCodec. All fields are final, so an instance never
 * changes after creation.
 */
package ru.brivaren.melbet.betcalculator.football;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

/**
 * Номер таймов с наибольшим количеством забитых голов.
 */
public final class HalfWithMostGoals implements Outcome {

    /**
     * ID исхода.
     */
    public static final long ID = 8792214082462830011L;

    /**
     * Must stay in step with PATTERN. The group takes everything after '#' up to the first dot, so
     * half2nd() prints as "...HalfWithMostGoals#half2nd" and the group yields "half2nd".
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.football.HalfWithMostGoals#([^.]+)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.football.HalfWithMostGoals#%s";

    public enum Halves {
        half1st,
        drawEqualNumber,
        half2nd
    }

    private final Halves halves;

    private HalfWithMostGoals(Halves halves) {
        this.halves = halves;
    }

    @Override
    public String getSport() {
        return "football";
    }

    public Halves getHalves() {
        return halves;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, halves);
    }

    /**
     * Создание исхода из строки.
     */
    public static HalfWithMostGoals fromString(String text) {
        Matcher matcher = REGEX.matcher(text);
        if (matcher.matches()) {
            // If the text has the right shape but names no constant, such as "#half3rd",
            // Halves.valueOf throws IllegalArgumentException rather than
            // OutcomeDeserializationException.
            Halves halves = Halves.valueOf(matcher.group(1));
            return new HalfWithMostGoals(halves);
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
              new EnumParamCodec<>(Halves.class).setValue(this.halves)
        }).getOrderValue();
        // Clears bits 63 and 62 of the codec value and then sets bit 63, so every packed long is
        // negative with bit 62 zero. A codec value of 2 becomes 0x8000_0000_0000_0002.
        result &= 0x3FFF_FFFF_FFFF_FFFFL;
        result |= 0x8000_0000_0000_0000L;
        return result;
    }

    /**
     * Создание исхода из упакованного long.
     */
    public static HalfWithMostGoals fromLong(long l) {

        EnumParamCodec<Halves> pHalves = new EnumParamCodec<>(Halves.class);
        // The two top bits, including the flag that toLong sets, are dropped before decoding, and
        // the flag itself is never checked.
        new CompositeParamCodec(new ParamCodec[]{
              pHalves
        }).setOrderValue(l & 0x3FFF_FFFF_FFFF_FFFFL);

        return new HalfWithMostGoals(
              pHalves.getValue()
        );
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof HalfWithMostGoals))
            return false;
        HalfWithMostGoals other = (HalfWithMostGoals) obj;

        return other.halves == this.halves;
    }

    @Override
    public int hashCode() {
        return Objects.hash(halves);
    }

    /**
     * Создание исхода.
     */
    public static HalfWithMostGoals half1st() {
        Halves halves = Halves.half1st;
        return new HalfWithMostGoals(halves);
    }

    /**
     * Создание исхода.
     */
    public static HalfWithMostGoals drawEqualNumber() {
        Halves halves = Halves.drawEqualNumber;
        return new HalfWithMostGoals(halves);
    }

    /**
     * Создание исхода.
     */
    public static HalfWithMostGoals half2nd() {
        Halves halves = Halves.half2nd;
        return new HalfWithMostGoals(halves);
    }
}
