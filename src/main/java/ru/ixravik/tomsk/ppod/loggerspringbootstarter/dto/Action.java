package ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto;

import java.util.Objects;

import lombok.Builder;
import lombok.Value;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventCategory;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventResult;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventSeverity;

/**
 * Действие пользователя. LogEvent reads its parts as strings: the result's text, the category and
 * severity codes; a part that was not set reads null.
 */
@Value
@Builder
public class Action {
    String action;
    String description;
    EventCategory category;
    EventResult result;
    EventSeverity severity;

    public String getStatus() {
        return Objects.nonNull(result) ? result.toString() : null;
    }

    public String getCategory() {
        return Objects.nonNull(category) ? category.toString() : null;
    }

    public String getSeverity() {
        return Objects.nonNull(severity) ? severity.toString() : null;
    }
}
