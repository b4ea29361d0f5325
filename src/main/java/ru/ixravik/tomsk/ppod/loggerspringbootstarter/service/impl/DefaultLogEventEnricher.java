/*
 * No-op enricher: it returns the same instance it was given, unchanged.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.impl;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.LogEvent;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogEventEnricher;

public class DefaultLogEventEnricher implements LogEventEnricher{
    @Override
    public final LogEvent enrich(final LogEvent event) {
        return event;
    }
}
