/*
 * Hook that takes a log event and returns the event to use instead.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.service;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.LogEvent;

public interface LogEventEnricher{
    LogEvent enrich(LogEvent event);
}
