/*
 * Registers the HeartbeatLogger bean and turns on Spring scheduling so its heartbeat method runs.
 * This happens only when logger.heartbeat is true and SecurityLogger is on the classpath.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.autoconfigure;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.HeartbeatLogger;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.SecurityLogger;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogSender;

/**
 * Ordered after SecurityLoggerAutoConfiguration so the LogSender bean it defines exists when
 * heartbeatLogger is created. If logger.heartbeat is missing or false, none of this applies, which
 * matches the false default in LoggerProperties.
 */
@Configuration
@EnableConfigurationProperties(LoggerProperties.class)
@EnableScheduling
@ConditionalOnClass(SecurityLogger.class)
@ConditionalOnProperty(prefix = "logger", name = "heartbeat", havingValue = "true")
@AutoConfigureAfter(SecurityLoggerAutoConfiguration.class)
public class HeartbeatLoggerAutoConfiguration {

    @Bean
    public HeartbeatLogger heartbeatLogger(LogSender logger, LoggerProperties loggerProperties) {
        // Uses the same Application instance that SecurityLogger receives, so both report the same
        // name.
        return new HeartbeatLogger(logger, loggerProperties.getApplication());
    }
}
