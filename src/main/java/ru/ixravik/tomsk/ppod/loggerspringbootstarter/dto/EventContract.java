/*
 * Defines the serializable event record that Jackson writes as JSON under PPOD_-prefixed names
 * taken from the getter annotations. Implementations supply getter/setter pairs for fields the
 * caller fills, such as subject, action and payload. The timestamp, host and thread getters have
 * defaults that compute their values at call time, and five more getters return fixed defaults.
 * buildString reads every getter to produce a multi-line text form.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventApplicationType;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventCategory;

public interface EventContract extends Serializable {
    /**
     * Shared prototype pattern: date and time with milliseconds, followed by the time-zone name
     * from 'z'. Callers go through getDateFormat instead of formatting with it directly.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");

    @JsonIgnore
    default SimpleDateFormat getDateFormat() {
        // A copy for each call, since SimpleDateFormat is not safe to share between threads.
        return (SimpleDateFormat) DATE_FORMAT.clone();
    }

    @JsonProperty("PPOD_subject")
    String getSubject();
    void setSubject(String subject);

    @JsonProperty("PPOD_action")
    String getAction();
    void setAction(String action);

    @JsonProperty("PPOD_object")
    String getObject();
    void setObject(String object);

    @JsonProperty("PPOD_object_ID")
    String getObjectId();
    void setObjectId(String objectId);

    @JsonProperty("PPOD_payload")
    String getPayload();
    void setPayload(String payload);

    @JsonProperty("PPOD_trace")
    String getTrace();
    void setTrace(String trace);

    @JsonProperty("PPOD_throwable")
    String getThrowable();
    void setThrowable(String throwable);

    @JsonProperty("PPOD_java_class")
    String getJavaClass();
    void setJavaClass(String javaClass);

    @JsonProperty("PPOD_app_name")
    String getAppName();
    void setAppName(String appName);

    @JsonProperty("PPOD_app_alias")
    String getAppAlias();
    void setAppAlias(String appAlias);

    @JsonProperty("PPOD_app_module")
    String getAppModule();
    void setAppModule(String appModule);

    @JsonProperty("PPOD_additional_info")
    Map<String, Object> getAdditionalInfo();
    void setAdditionalInfo(Map<String, Object> additionalInfo);

    @JsonProperty("PPOD_description")
    String getDescription();
    void setDescription(String description);

    @JsonProperty("PPOD_result")
    String getResult();
    void setResult(String result);

    /**
     * Formats the current moment on every call, so the JSON holds the serialization time. A value
     * passed to setDateZone is only read back if the implementing class overrides this getter.
     */
    @JsonProperty("PPOD_date_zone")
    default String getDateZone(){
        return getDateFormat().format(new Date());
    }
    void setDateZone(String dateZone);

    /**
     * Whole seconds since the Unix epoch as decimal text, with milliseconds dropped; 2.9 seconds
     * after the epoch gives "2".
     */
    @JsonProperty("PPOD_date_local")
    default String getDateLocal(){
        return String.valueOf(Instant.now().getEpochSecond());
    }
    void setDateLocal(String dateLocal);

    /**
     * Resolves the local host name on every call. If resolution fails, the UnknownHostException is
     * swallowed and the preset "unknown" is returned.
     */
    @JsonProperty("PPOD_app_host")
    default String getAppHost(){
        String result = "unknown";
        try {
            result = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ignored) { }
        return result;
    }
    void setAppHost(String appHost);

    /**
     * Wraps the current thread's name in brackets, so a thread named main gives "[main]". This is
     * the thread that serializes or prints the event, not the one that created it.
     */
    @JsonProperty("PPOD_thread")
    default String getThread(){
        return "["+Thread.currentThread().getName()+"]";
    }
    void setThread(String thread);

    /**
     * Unless overridden, the getters from here through getType return constants: category
     * USER_ACTIONS, severity "0", security true, log level "INFO" and type APPLICATION.
     */
    @JsonProperty("PPOD_category")
    default String getCategory(){
        return EventCategory.USER_ACTIONS.toString();
    }
    void setCategory(String category);

    @JsonProperty("PPOD_severity")
    default String getSeverity(){
        return "0";
    }
    void setSeverity(String severity);

    @JsonProperty("PPOD_security")
    default boolean isSecurity(){
        return true;
    }
    void setSecurity(boolean security);

    @JsonProperty("PPOD_log_level")
    default String getLogLevel(){
        return "INFO";
    }
    void setLogLevel(String logLevel);

    @JsonProperty("PPOD_type")
    default String getType(){
        return EventApplicationType.APPLICATION.toString();
    }
    void setType(String type);

    /**
     * Calls every getter, so time, host and thread are computed afresh and null fields appear as
     * the word null. additionalInfo uses the map's toString, or null when the map is absent.
     */
    default String buildString(){
        return "PpodEvent{" +
                "\n  PPOD_subject='" + getSubject() + '\'' +
                ",\n  PPOD_action='" + getAction() + '\'' +
                ",\n  PPOD_object='" + getObject() + '\'' +
                ",\n  PPOD_object_ID='" + getObjectId() + '\'' +
                ",\n  PPOD_log_level='" + getLogLevel() + '\'' +
                ",\n  PPOD_security=" + isSecurity() +
                ",\n  PPOD_app_host='" + getAppHost() + '\'' +
                ",\n  PPOD_app_name='" + getAppName() + '\'' +
                ",\n  PPOD_app_alias='" + getAppAlias() + '\'' +
                ",\n  PPOD_app_module='" + getAppModule() + '\'' +
                ",\n  PPOD_java_class='" + getJavaClass() + '\'' +
                ",\n  PPOD_type='" + getType() + '\'' +
                ",\n  PPOD_date_zone='" + getDateZone() + '\'' +
                ",\n  PPOD_date_local='" + getDateLocal() + '\'' +
                ",\n  PPOD_description='" + getDescription() + '\'' +
                ",\n  PPOD_result='" + getResult() + '\'' +
                ",\n  PPOD_category='" + getCategory() + '\'' +
                ",\n  PPOD_severity='" + getSeverity() + '\'' +
                ",\n  PPOD_thread='" + getThread() + '\'' +
                ",\n  PPOD_payload='" + getPayload() + '\'' +
                ",\n  PPOD_trace='" + getTrace() + '\'' +
                ",\n  PPOD_throwable='" + getThrowable() + '\'' +
                ",\n  PPOD_additional_info=" + (
                Objects.nonNull(getAdditionalInfo()) ? getAdditionalInfo().toString() : null) +
                "\r\n}";
    }
}
