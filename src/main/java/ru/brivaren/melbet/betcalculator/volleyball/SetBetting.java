/*
 * Models a volleyball outcome given by two int counts, goalsHome and goalsAway, as an immutable
 * value. toString writes text such as ...SetBetting#goalsHome(3).goalsAway(1), and fromString
 * parses it back. toLong packs the two counts through a CompositeParamCodec of two IntParamCodecs,
 * and fromLong decodes them. Callers build instances through the two-step Builder1 chain, because
 * the constructor is private.
 */
package ru.brivaren.melbet.betcalculator.volleyball;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.brivaren.melbet.outcomedef.CompositeParamCodec;
import ru.brivaren.melbet.outcomedef.IntParamCodec;
import ru.brivaren.melbet.outcomedef.Outcome;
import ru.brivaren.melbet.outcomedef.OutcomeDeserializationException;
import ru.brivaren.melbet.outcomedef.ParamCodec;

public final class SetBetting implements Outcome {

    public static final long ID = -2181228745532879006L;
    /**
     * The literal labels goalsHome and goalsAway must appear in this order; each group captures
     * everything up to the closing parenthesis.
     */
    private static final Pattern REGEX = Pattern.compile("ru.brivaren.melbet.betcalculator.volleyball.SetBetting#" +
            "goalsHome\\(([^)]+)\\).goalsAway\\(([^)]+)\\)");
    private static final String PATTERN = "ru.brivaren.melbet.betcalculator.volleyball.SetBetting#" +
            "goalsHome(%s).goalsAway(%s)";


    private final int goalsHome;
    private final int goalsAway;

    private SetBetting(int goalsHome, int goalsAway) {
        this.goalsHome = goalsHome;
        this.goalsAway = goalsAway;
    }

    public String getSport() {
        return "volleyball";
    }

    public int getGoalsHome() {
        return goalsHome;
    }

    public int getGoalsAway() {
        return goalsAway;
    }

    @Override
    public String toString() {
        return String.format(PATTERN, this.goalsHome, this.goalsAway);
    }

    public static SetBetting fromString(String str) {
        Matcher matcher = REGEX.matcher(str);
        if (matcher.matches()) {
            // Groups may hold any text except ')', so input such as goalsHome(2.5) passes the
            // regex but throws NumberFormatException here.
            int goalsHome = Integer.valueOf(matcher.group(1));
            int goalsAway = Integer.valueOf(matcher.group(2));

            return new SetBetting(goalsHome, goalsAway);
        } else {
            throw new OutcomeDeserializationException(String.format("String %s does " +
                    "not match %s.", str, REGEX.pattern()));
        }
    }

    @Override
    public long getOutcomeId() {
        return ID;
    }

    @Override
    public long toLong() {
        // goalsHome is encoded before goalsAway, and fromLong must list its codecs in that same
        // order or the two counts swap.
        long longParamsValue = new CompositeParamCodec(new ParamCodec[]{
                new IntParamCodec().setValue(goalsHome),
                new IntParamCodec().setValue(goalsAway)
        }).getOrderValue();
        // Clearing bits 63 and 62 and then setting bit 63 marks the value; for example, an order
        // value of 0x21 becomes 0x8000000000000021.
        longParamsValue = longParamsValue & 0x3FFFFFFFFFFFFFFFL;
        longParamsValue = longParamsValue | 0x8000000000000000L;

        return longParamsValue;
    }

    public static SetBetting fromLong(long val) {
        IntParamCodec goalsHome = new IntParamCodec();
        IntParamCodec goalsAway = new IntParamCodec();
        CompositeParamCodec composite = new CompositeParamCodec(new ParamCodec[]{
                goalsHome, goalsAway
        });
        composite.setOrderValue(val & 0x3FFFFFFFFFFFFFFFL);

        return new SetBetting(goalsHome.getValue(), goalsAway.getValue());

    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SetBetting)) {
            return false;
        }

        SetBetting other = (SetBetting) o;

        return other.goalsHome == goalsHome
                    && other.goalsAway == goalsAway;
    }

    @Override
    public int hashCode() {
        return Objects.hash(goalsHome, goalsAway);
    }

    /**
     * Starts the fluent chain SetBetting.goalsHome(3).goalsAway(1); no object exists until
     * goalsAway is called.
     */
    public static Builder1 goalsHome(int goalsHome) {
        return new Builder1(goalsHome);
    }

    public static class Builder1 {

        private final int goalsHome;

        private Builder1(int goalsHome) {
            this.goalsHome = goalsHome;
        }

        public SetBetting goalsAway(int goalsAway) {
            return new SetBetting(goalsHome, goalsAway);
        }

    }

}
