/*
 * Unchecked exception for a failed event send, which keeps the underlying cause.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.exception;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.Event;

public class SecurityLoggerException extends RuntimeException{
    public SecurityLoggerException(String message, Throwable ex) {
        super(message, ex);
    }
    public SecurityLoggerException(String messagePrefix, Event event, Throwable ex) {
        // The event's toString follows the prefix; for example, the prefix "Send error: " yields
        // "Send error: " followed by the event text.
        super(String.format(messagePrefix + "%s", event), ex);
    }
}
