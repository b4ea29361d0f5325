/*
 * Holds one audit log record and shapes its JSON form: Jackson writes the plain fields under PPOD_
 * names, while the fields marked ignored are exposed only through derived getters. Those getters
 * flatten Action and Resource into single values and fill gaps with defaults: the current time,
 * the local host name, security true, level INFO and type APPLICATION. A LogEvent is made by
 * LogEventBuilder, which Jackson also uses when reading JSON. toBuilder copies an event back into
 * a builder so a variant can be built.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.util.StringUtils;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventApplicationType;

/**
 * The all-args constructor leaves out the initialized final formatter, so it takes the sixteen
 * remaining fields in declaration order, which is the order build() passes them.
 */
@EqualsAndHashCode
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Setter
@JsonDeserialize(builder = LogEvent.LogEventBuilder.class)
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class LogEvent implements Event {
    /**
     * Each event owns its formatter, and the trailing z writes the zone name after the
     * milliseconds.
     */
    @Getter
    @JsonIgnore
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
    @Getter
    @JsonProperty("PPOD_subject")
    private String userLogin;
    /**
     * Lombok makes no getter here because getAction() already exists, so callers get the action's
     * code as a String, not the Action object.
     */
    @Getter
    @JsonIgnore
    private Action action;
    @Getter
    @JsonIgnore
    private Resource resource;
    @Getter
    @JsonProperty("PPOD_payload")
    private String payload;
    @Getter
    @JsonProperty("PPOD_trace")
    private String message;
    @Getter
    @JsonProperty("PPOD_throwable")
    private String throwable;
    @Getter
    @JsonProperty("PPOD_java_class")
    private String className;
    @Getter
    @JsonIgnore
    private String level;
    /**
     * getSecurity() already exists, so Lombok adds no getter and callers see the defaulted
     * primitive.
     */
    @Getter
    @JsonIgnore
    private Boolean security;
    @Getter
    @JsonProperty("PPOD_app_name")
    private String application;
    @Getter
    @JsonProperty("PPOD_app_alias")
    private String alias;
    @Getter
    @JsonProperty("PPOD_app_module")
    private String module;
    @Getter
    @JsonIgnore
    private EventApplicationType type;
    @Getter
    @JsonIgnore
    private String host;
    @Getter
    @JsonIgnore
    private Date eventDate;
    @Getter
    @JsonProperty("PPOD_additional_info")
    private Map<String, Object> additional;

    @JsonProperty("PPOD_action")
    public final String getAction() {
        // With no action set, this key and the other action-derived keys (description, result,
        // category, severity) are null and dropped by NON_NULL.
        return Objects.nonNull(this.action) ? this.action.getAction() : null;
    }

    @JsonProperty("PPOD_description")
    public final String getActionDescription() {
        return Objects.nonNull(this.action) ? this.action.getDescription() : null;
    }

    @JsonProperty("PPOD_result")
    public final String getStatus() {
        return Objects.nonNull(this.action) ? this.action.getStatus() : null;
    }

    @JsonProperty("PPOD_object")
    public final String getResourceName() {
        return Objects.nonNull(this.resource) ? this.resource.getName() : null;
    }

    @JsonProperty("PPOD_object_ID")
    public final String getResourceId() {
        return Objects.nonNull(this.resource) ? this.resource.getId() : null;
    }

    @JsonProperty("PPOD_date_zone")
    public final String getDateTime() {
        // A null eventDate is replaced by the time of each call, so repeated serialization gives
        // different values.
        return Objects.nonNull(this.eventDate) ? this.simpleDateFormat.format(this.eventDate) : this.simpleDateFormat.format(new Date());
    }

    @JsonProperty("PPOD_date_local")
    public final String getTimestamp() {
        // Epoch milliseconds as text, for example an eventDate whose getTime() is 1000 gives
        // "1000". It is computed apart from PPOD_date_zone, so with no eventDate the two keys can
        // differ by a few milliseconds.
        return Objects.nonNull(this.eventDate) ? String.valueOf(this.eventDate.getTime()) : String.valueOf(Instant.now().toEpochMilli());
    }

    @JsonProperty("PPOD_app_host")
    public final String getHostName() {
        try {
            // An empty or whitespace-only host counts as unset, and the local name is then looked
            // up again on every call.
            return StringUtils.hasText(this.host) ? this.host : InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            // A failed lookup still yields a value, so the key is never missing.
            return "unknown";
        }
    }

    @JsonProperty("PPOD_thread")
    public final String getThread() {
        // Reports the thread that calls the getter, normally the one serializing, not the one that
        // built the event, for example "[main]".
        return "[" + Thread.currentThread().getName() + "]";
    }

    @JsonProperty("PPOD_category")
    public final String getCategory() {
        return Objects.nonNull(this.action) ? this.action.getCategory() : null;
    }

    @JsonProperty("PPOD_severity")
    public final String getSeverity() {
        return Objects.nonNull(this.action) ? this.action.getSeverity() : null;
    }

    @JsonProperty("PPOD_security")
    public final boolean getSecurity() {
        // Unset means true, so events are treated as security events unless built with
        // security(false).
        return Objects.nonNull(this.security) ? this.security : true;
    }

    @JsonProperty("PPOD_log_level")
    public final String getLogLevel() {
        return StringUtils.hasText(this.level) ? this.level : "INFO";
    }

    @JsonProperty("PPOD_type")
    public final String getApplicationType() {
        // Uses the enum's toString, so the JSON text follows however EventApplicationType renders
        // itself.
        return Objects.nonNull(this.type) ? this.type.toString() : EventApplicationType.APPLICATION.toString();
    }

    public static LogEventBuilder builder() {
        return new LogEventBuilder();
    }

    public LogEventBuilder toBuilder() {
        // Passes the same Action, Resource, Date and Map references, so changing the date or the
        // map through one event also changes the copy.
        return new LogEvent.LogEventBuilder()
                .userLogin(this.userLogin)
                .action(this.action)
                .resource(this.resource)
                .payload(this.payload)
                .message(this.message)
                .throwable(this.throwable)
                .className(this.className)
                .level(this.level)
                .security(this.security)
                .application(this.application)
                .alias(this.alias)
                .module(this.module)
                .type(this.type)
                .host(this.host)
                .eventDate(this.eventDate)
                .additional(this.additional);
    }

    /**
     * The empty prefix lets Jackson call setter-style methods named like the properties
     * (userLogin, action, and so on) and then build(). The package-private constructor sends other
     * callers through LogEvent.builder().
     */
    @JsonPOJOBuilder(withPrefix = "")
    public static final class LogEventBuilder {
        private String userLogin;
        private Action action;
        private Resource resource;
        private String payload;
        private String message;
        private String throwable;
        private String className;
        private String level;
        private Boolean security;
        private String application;
        private String alias;
        private String module;
        private EventApplicationType type;
        private String host;
        private Date eventDate;
        private Map<String, Object> additional;

        LogEventBuilder() {
        }

        public LogEvent.LogEventBuilder userLogin(final String userLogin) {
            this.userLogin = userLogin;
            return this;
        }

        public LogEvent.LogEventBuilder action(final Action action) {
            this.action = action;
            return this;
        }

        public LogEvent.LogEventBuilder resource(final Resource resource) {
            this.resource = resource;
            return this;
        }

        public LogEvent.LogEventBuilder payload(final String payload) {
            this.payload = payload;
            return this;
        }

        public LogEvent.LogEventBuilder message(final String message) {
            this.message = message;
            return this;
        }

        public LogEvent.LogEventBuilder throwable(final String throwable) {
            this.throwable = throwable;
            return this;
        }

        public LogEvent.LogEventBuilder className(final String className) {
            this.className = className;
            return this;
        }

        public LogEvent.LogEventBuilder level(final String level) {
            this.level = level;
            return this;
        }

        public LogEvent.LogEventBuilder security(final Boolean security) {
            this.security = security;
            return this;
        }

        public LogEvent.LogEventBuilder application(final String application) {
            this.application = application;
            return this;
        }

        public LogEvent.LogEventBuilder alias(final String alias) {
            this.alias = alias;
            return this;
        }

        public LogEvent.LogEventBuilder module(final String module) {
            this.module = module;
            return this;
        }

        public LogEvent.LogEventBuilder type(final EventApplicationType type) {
            this.type = type;
            return this;
        }

        public LogEvent.LogEventBuilder host(final String host) {
            this.host = host;
            return this;
        }

        public LogEvent.LogEventBuilder eventDate(final Date eventDate) {
            this.eventDate = eventDate;
            return this;
        }

        public LogEvent.LogEventBuilder additional(final Map<String, Object> additional) {
            this.additional = additional;
            return this;
        }

        public LogEvent build() {
            // Must list the fields in the order LogEvent declares them. Most are Strings, so a
            // reordered field would silently swap values instead of failing to compile.
            return new LogEvent(this.userLogin, this.action, this.resource, this.payload, this.message, this.throwable, this.className, this.level, this.security, this.application, this.alias, this.module, this.type, this.host, this.eventDate, this.additional);
        }

        @Override
        public String toString() {
            // Written out by hand and lists every builder field, so a field added to the builder
            // needs adding here too.
            return "LogEvent.LogEventBuilder(userLogin=" + this.userLogin + ", action=" + this.action + ", resource=" + this.resource +
                    ", payload=" + this.payload + ", message=" + this.message + ", throwable=" + this.throwable + ", className=" + this.className +
                    ", level=" + this.level + ", security=" + this.security + ", application=" + this.application + ", alias=" + this.alias + ", module=" +
                    this.module + ", type=" + this.type + ", host=" + this.host + ", eventDate=" + this.eventDate + ", additional=" + this.additional + ")";
        }
    }
}
