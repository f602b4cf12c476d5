/*
 * Unchecked, so parsing methods can throw it without declaring it; it carries only a message.
 */
package ru.brivaren.melbet.outcomedef;

/**
 * Text that does not match an outcome's format.
 */
public class OutcomeDeserializationException extends RuntimeException {

    public OutcomeDeserializationException(String message) {
        super(message);
    }
}
