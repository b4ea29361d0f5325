/*
 * Boots a whole Spring Boot application from a nested @SpringBootApplication class and checks
 * which logger beans the jar contributes and what reaches a local Collector. Each test starts its
 * context through start, which points logger.host and logger.port at the collector and names the
 * application shop. Switches a test needs are passed as command-line arguments, which take
 * precedence over those defaults. A new collector comes with each test instance and is closed
 * after each test, and every context is closed when its try block ends.
 */
package ru.ixravik.tomsk.ppod.app;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.Collector;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.HeartbeatLogger;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.SecurityLogger;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.annotation.Profiling;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.impl.DefaultLogEventEnricher;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.impl.SimpleSocketLogSender;

/**
 * An application of its own package that adds the jar and names no auto-configuration.
 */
@ExtendWith(OutputCaptureExtension.class)
class AutoConfigurationTest {

    @SpringBootApplication
    static class Application {
        @Bean
        Greeter greeter() {
            return new Greeter();
        }
    }

    static class Greeter {
        /**
         * With logger.profiling=true, the profiling test expects a console line made of this
         * message, the class name and a duration in nanoseconds.
         */
        @Profiling(message = "calc")
        public String hello(String name) {
            return "hi " + name;
        }
    }

    private final Collector collector = new Collector();

    AutoConfigurationTest() throws Exception {
    }

    @AfterEach
    void closeCollector() throws Exception {
        collector.close();
    }

    private ConfigurableApplicationContext start(String... properties) {
        SpringApplication application = new SpringApplication(Application.class);
        // Default properties have the lowest precedence, so the arguments given to run can
        // override them; the port goes in as an Integer and is bound by Spring.
        application.setDefaultProperties(Map.of("logger.host", "localhost",
            "logger.port", collector.port(), "logger.application.name", "shop"));
        return application.run(properties);
    }

    @Test
    void applicationGetsTheLoggerBeans() throws Exception {
        try (ConfigurableApplicationContext context = start()) {
            assertThat(context.getBean("logSender")).isInstanceOf(SimpleSocketLogSender.class);
            assertThat(context.getBean("logEventEnricher")).isInstanceOf(DefaultLogEventEnricher.class);
            // With logger.heartbeat left unset, no HeartbeatLogger bean is created.
            assertThat(context.getBeansOfType(HeartbeatLogger.class)).isEmpty();
            context.getBean(SecurityLogger.class).signIn("alice");
            assertThat(collector.next().get("PPOD_action").asText()).isEqualTo("LOGIN");
        }
    }

    @Test
    void heartbeatAtStart() throws Exception {
        try (ConfigurableApplicationContext context = start("--logger.heartbeat=true")) {
            // The heartbeat event is expected as the first line after start, with no other logger
            // call made.
            JsonNode event = collector.next();
            assertThat(event.get("PPOD_date_zone").asText()).isNotEmpty();
            assertThat(event.get("PPOD_app_name").asText()).isEqualTo("shop");
            assertThat(event.get("PPOD_health").asText()).isEqualTo("OK");
        }
    }

    @Test
    void profilingLogsEachSendAndKeepsTheResult(CapturedOutput output) throws Exception {
        try (ConfigurableApplicationContext context = start("--logger.profiling=true")) {
            context.getBean(SecurityLogger.class).signIn("alice");
            collector.next();
            // CapturedOutput holds the console output, where the time taken by each send of the
            // sender is written.
            assertThat(output).containsPattern(
                "Отправка сообщения с событием приложения SimpleSocketLogSender: \\d+ нс");
            // The profiled method must still return its own result unchanged.
            assertThat(context.getBean(Greeter.class).hello("bob")).isEqualTo("hi bob");
            assertThat(output).containsPattern("calc Greeter: \\d+ нс");
        }
    }
}
