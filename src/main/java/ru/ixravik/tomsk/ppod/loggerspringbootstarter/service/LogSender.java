/*
 * Delivers an Event or EventContract; extends Closeable so that owners can release held resources
 * when done.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.service;

import java.io.Closeable;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.Event;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.EventContract;

public interface LogSender extends Closeable{
    void send(Event event);

    void send(EventContract eventContract);
}
