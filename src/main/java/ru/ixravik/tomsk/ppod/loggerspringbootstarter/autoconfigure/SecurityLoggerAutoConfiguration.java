/*
 * Supplies the core beans whenever SecurityLogger is on the classpath: a LogSender, a
 * LogEventEnricher, and the SecurityLogger wired from them and the application properties. Each
 * bean backs off if the application defines its own of that type, so a custom sender or enricher
 * replaces the default and is picked up by SecurityLogger.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.autoconfigure;

import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.SecurityLogger;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogEventEnricher;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogSender;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.impl.DefaultLogEventEnricher;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.impl.SimpleSocketLogSender;

@Configuration
@EnableConfigurationProperties(LoggerProperties.class)
@ConditionalOnClass(SecurityLogger.class)
public class SecurityLoggerAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean
    public LogSender logSender() {
        // The default sender is created with no arguments and receives no properties from here.
        return new SimpleSocketLogSender();
    }

    /**
     * Defined only when some LogSender bean is present, whether the application's own or the
     * default above.
     */
    @Bean
    @ConditionalOnBean(LogSender.class)
    @ConditionalOnMissingBean
    public LogEventEnricher logEventEnricher() {
        return new DefaultLogEventEnricher();
    }

    @Bean
    @ConditionalOnMissingBean
    public SecurityLogger securityLogger(LogSender logger, LoggerProperties loggerProperties,
        LogEventEnricher enricher) {
        // The argument order enricher, logger, application must match SecurityLogger's field
        // order, because Lombok's AllArgsConstructor follows declaration order.
        return new SecurityLogger(enricher, logger, loggerProperties.getApplication());
    }
}
