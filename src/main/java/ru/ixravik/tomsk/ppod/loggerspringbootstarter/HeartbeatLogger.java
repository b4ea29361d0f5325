/*
 * Sends a heartbeat event carrying only the configured application name through the shared
 * LogSender on a fixed schedule, so a receiver can tell the application is still running.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter;

import lombok.AllArgsConstructor;

import org.springframework.scheduling.annotation.Scheduled;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.autoconfigure.LoggerProperties;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.HeartbeatEvent;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogSender;

@AllArgsConstructor
public final class HeartbeatLogger {

    private final LogSender logger;

    private final LoggerProperties.Application applicationProperties;

    // Раз в 15 минут отсылать сигнал,что приложение работает
    @Scheduled(fixedRate = 900000)
    public void heartbeat() {
        // fixedRate 900000 ms is 15 minutes, and Spring runs this method only when scheduling is
        // enabled, which HeartbeatLoggerAutoConfiguration does.
        logger.send(HeartbeatEvent.builder()
            .application(applicationProperties.getName())
            .build());
    }
}
