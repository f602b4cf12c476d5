/*
 * Represents a basketball outcome on whether the points in the highest-scoring quarter are odd or
 * even. Its only field is parity. toString and fromString convert to and from text, and toLong and
 * fromLong convert to and from a long. The odd() and even() factories are the ways to build it in
 * code.
 */
package ru.brivaren.melbet.betcalculator.basketball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.EnumParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

public final class TotalPointsInHighestScoringQuarterOV implements Outcome {
	/**
	 * Constant returned by getOutcomeId for both parities.
	 */
	public static final long ID = -3392093523552484280L;

    public static enum Parity {
        odd, even
    }
    
    /**
     * A single group takes everything after # up to any dot. There are no parentheses because
     * parity carries no number.
     */
    private static final Pattern REGEX =
            Pattern.compile("ru.brivaren.melbet.betcalculator.basketball.TotalPointsInHighestScoringQuarterOV#([^.]+)");

    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.basketball.TotalPointsInHighestScoringQuarterOV#%s";
    
    private final Parity parity;

	private TotalPointsInHighestScoringQuarterOV(Parity parity) {
		super();
		this.parity = parity;
	}

	public String getSport() {
		return "basketball";
	}

	public Parity getParity() {
		return parity;
	}

	@Override
	public String toString() {
		// odd() formats as ...TotalPointsInHighestScoringQuarterOV#odd, the enum name being the
		// only variable part.
		return String.format(PATTERN, parity).toString();
	}

    public static TotalPointsInHighestScoringQuarterOV fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        // A suffix that matches but is not odd or even makes Parity.valueOf throw
        // IllegalArgumentException rather than OutcomeDeserializationException.
        if (matcher.matches()) {
            Parity parity = Parity.valueOf(matcher.group(1));
            return new TotalPointsInHighestScoringQuarterOV(parity);
        } else {
            throw new OutcomeDeserializationException(
                    String.format("String %s does not match %s.", str, REGEX.pattern()));
        }
    }
    
    public long getOutcomeId() {
        return ID;
    }
    
    public long toLong() {
        // The composite wraps a single enum codec, so the long depends only on parity and the two
        // instances give two distinct values.
        ParamCodec codec =
                new CompositeParamCodec(
                		new EnumParamCodec<>(Parity.class).setValue(parity));
        long res = codec.getOrderValue();
        // keep the low 62 bits and set the top bit
        res &= 0x3fff_ffff_ffff_ffffL;
        // Sets bit 63 after bits 62 and 63 are cleared, giving a negative long for both parities.
        res |= 0x8000_0000_0000_0000L;
        return res;
    }
    
    public static TotalPointsInHighestScoringQuarterOV fromLong(long val) {
    	EnumParamCodec<Parity> parity = new EnumParamCodec<>(Parity.class);
        ParamCodec codec =
                new CompositeParamCodec(parity);
        // Masks off the top two bits, so the marker set by toLong is ignored during decoding.
        codec.setOrderValue(val & 0x3fff_ffff_ffff_ffffL);
        return new TotalPointsInHighestScoringQuarterOV(
        		parity.getValue());
    }

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof TotalPointsInHighestScoringQuarterOV))
			return false;
		TotalPointsInHighestScoringQuarterOV other = (TotalPointsInHighestScoringQuarterOV)o;
		// Enum constants are singletons, so == is enough to compare parity.
		return other.parity == parity;
	}
	
    @Override
	public int hashCode() {
		return Objects.hash(parity);
	}
    
    /**
     * The two factories return new instances each time, and they are equal by equals rather than
     * by identity.
     */
    public static TotalPointsInHighestScoringQuarterOV odd() {
    	Parity parity=Parity.odd;
    	return new TotalPointsInHighestScoringQuarterOV(parity);
    }
    public static TotalPointsInHighestScoringQuarterOV even() {
    	Parity parity=Parity.even;
    	return new TotalPointsInHighestScoringQuarterOV(parity);
    }
    
}
