/*
 * Heartbeat record that Jackson writes as current time, application name and health, in that
 * order.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.Value;

@JsonPropertyOrder({ "PPOD_date_zone", "PPOD_app_name", "PPOD_health" })
@Value
@Builder(toBuilder = true)
@ToString
@EqualsAndHashCode
public class HeartbeatEvent implements Event {
    @JsonIgnore
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
    @JsonProperty("PPOD_date_zone")
    public String getDateTime(){
        return simpleDateFormat.format(new Date());
    }

    @JsonProperty("PPOD_app_name")
    String application;

    // @Value makes this initialized field final, so Lombok leaves it out of the builder and every
    // instance reports "OK".
    @JsonProperty("PPOD_health")
    String health = "OK";
}
