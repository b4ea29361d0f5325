/*
 * Holds one log event as plain string fields plus a free-form map; Jackson builds it from JSON
 * through the Lombok builder declared at the bottom, and `toBuilder` lets callers copy an event
 * and change some fields.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder(toBuilder = true, builderClassName = "LogEventBuilder")
@JsonDeserialize(builder = PpodEvent.LogEventBuilder.class)
public class PpodEvent implements EventContract {
    private String subject;
    private String action;
    private String object;
    private String objectId;
    private String payload;
    private String trace;
    private String throwable;
    private String javaClass;
    private String logLevel;
    /**
     * A primitive, so an event built or read from JSON without this property gets false, not null.
     */
    private boolean security;
    private String appName;
    private String appAlias;
    private String appModule;
    private String type;
    private String appHost;
    private String dateZone;
    private String dateLocal;
    private Map<String, Object> additionalInfo;
    private String thread;
    private String description;
    private String result;
    private String category;
    private String severity;

    /**
     * An empty prefix matches Jackson to Lombok's builder methods, which are named exactly like
     * the fields.
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static final class LogEventBuilder {
    }
}
