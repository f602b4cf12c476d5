/*
 * Shared status string constants kept in a holder class that cannot be instantiated.
 */
package ru.brivaren.melbet.betcalculator.constants;

public final class Status {

    private Status() {
        // Throwing here also blocks instantiation through reflection.
        throw new AssertionError();
    }

    public static final String LIVE = "live";
    public static final String FINISHED = "finished";
    public static final String PRE_MATCH = "preMatch";
    public static final String UNKNOWN = "unknown";

}
