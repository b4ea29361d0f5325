/*
 * Registers ProfilingAspect so @Profiling methods get timed, but only when logger.profiling is
 * true and a LogSender bean exists.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.autoconfigure;

import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.aspect.ProfilingAspect;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogSender;

/**
 * ConditionalOnBean sees only bean definitions already processed. Running after
 * SecurityLoggerAutoConfiguration lets its default LogSender count, even though the aspect itself
 * never uses a LogSender.
 */
@Configuration
@ConditionalOnBean(LogSender.class)
@ConditionalOnProperty(prefix = "logger", name = "profiling", havingValue = "true")
@AutoConfigureAfter(SecurityLoggerAutoConfiguration.class)
public class ProfilingLoggerAutoConfiguration {

    @Bean
    public ProfilingAspect profilingAspect() {
        return new ProfilingAspect();
    }
}
