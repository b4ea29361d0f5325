/*
 * Exercises SecurityLogger in contexts that ApplicationContextRunner builds from
 * SecurityLoggerAutoConfiguration alone. Each context points logger.host and logger.port at a
 * Collector and sets the application's name and alias. Most tests call one logger method, read the
 * JSON event from the collector and check its PPOD_ fields: action, subject, coded category and
 * severity, result text and resource. Other tests put in the application's own LogEventEnricher or
 * a PooledSocketLogSender, or aim the port at one with no listener to see how failures come out.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.autoconfigure.SecurityLoggerAutoConfiguration;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.Action;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.LogEvent;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.PpodEvent;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.Resource;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventCategory;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventResult;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventSeverity;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.exception.SecurityLoggerException;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogEventEnricher;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogSender;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.impl.DefaultLogEventEnricher;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.impl.PooledSocketLogSender;

class SecurityLoggerTest {

    /**
     * The name and id of this shared resource come back in events as PPOD_object and
     * PPOD_object_ID.
     */
    private static final Resource REPORT = Resource.builder().name("report").id("42").build();

    private final Collector collector = new Collector();

    SecurityLoggerTest() throws Exception {
    }

    @AfterEach
    void closeCollector() throws Exception {
        collector.close();
    }

    /**
     * The port is a parameter so the failure tests can aim at freePort, where nothing listens.
     */
    private ApplicationContextRunner runner(int port) {
        return new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(SecurityLoggerAutoConfiguration.class))
            .withPropertyValues("logger.host=localhost", "logger.port=" + port,
                "logger.application.name=shop", "logger.application.alias=shop-alias");
    }

    private ApplicationContextRunner runner() {
        return runner(collector.port());
    }

    @Test
    void signInAndSignOut() {
        runner().run(context -> {
            SecurityLogger logger = context.getBean(SecurityLogger.class);
            for (String action : new String[] {"LOGIN", "LOGOUT"}) {
                // Each event has its own connection, so the next is sent once this one has arrived.
                if (action.equals("LOGIN")) {
                    logger.signIn("alice");
                } else {
                    logger.signOut("alice");
                }
                JsonNode event = collector.next();
                assertThat(event.get("PPOD_action").asText()).isEqualTo(action);
                assertThat(event.get("PPOD_subject").asText()).isEqualTo("alice");
                // Sign-in and sign-out both carry category "1", severity "0" and the result text
                // Успешно. No module property is set, so PPOD_app_module is left out of the event.
                assertThat(event.get("PPOD_category").asText()).isEqualTo("1");
                assertThat(event.get("PPOD_result").asText()).isEqualTo("Успешно");
                assertThat(event.get("PPOD_severity").asText()).isEqualTo("0");
                assertThat(event.get("PPOD_app_name").asText()).isEqualTo("shop");
                assertThat(event.get("PPOD_app_alias").asText()).isEqualTo("shop-alias");
                assertThat(event.has("PPOD_app_module")).isFalse();
            }
        });
    }

    @Test
    void permitCarriesTheResourceAndNoCategory() {
        runner().run(context -> {
            // permit sends neither a category nor a trace, and the logger supplies its description
            // text.
            context.getBean(SecurityLogger.class).permit("alice", "READ", REPORT);
            JsonNode event = collector.next();
            assertThat(event.get("PPOD_result").asText()).isEqualTo("Разрешено");
            assertThat(event.get("PPOD_description").asText()).isEqualTo("Доступ к ресурсам приложения");
            assertThat(event.get("PPOD_object").asText()).isEqualTo("report");
            assertThat(event.get("PPOD_object_ID").asText()).isEqualTo("42");
            assertThat(event.has("PPOD_category")).isFalse();
            assertThat(event.has("PPOD_trace")).isFalse();
        });
    }

    @Test
    void denyCarriesTheMessage() {
        runner().run(context -> {
            // deny puts its message into PPOD_trace and uses category "7" and the result
            // Запрещено.
            context.getBean(SecurityLogger.class).deny("alice", "DELETE", REPORT, "нет прав");
            JsonNode event = collector.next();
            assertThat(event.get("PPOD_result").asText()).isEqualTo("Запрещено");
            assertThat(event.get("PPOD_category").asText()).isEqualTo("7");
            assertThat(event.get("PPOD_trace").asText()).isEqualTo("нет прав");
            assertThat(event.get("PPOD_object").asText()).isEqualTo("report");
        });
    }

    @Test
    void actionOfTheCallersOwn() {
        runner().run(context -> {
            // A caller-built Action reaches the event as codes: CHANGE_PLATFORM_CONFIGURATION
            // gives "6", ERROR gives Ошибка and CRITICAL gives "1". The null resource leaves
            // PPOD_object out of the event.
            context.getBean(SecurityLogger.class).action("admin", Action.builder()
                .action("CONFIG")
                .description("Изменение настроек")
                .category(EventCategory.CHANGE_PLATFORM_CONFIGURATION)
                .result(EventResult.ERROR)
                .severity(EventSeverity.CRITICAL)
                .build(), null);
            JsonNode event = collector.next();
            assertThat(event.get("PPOD_action").asText()).isEqualTo("CONFIG");
            assertThat(event.get("PPOD_description").asText()).isEqualTo("Изменение настроек");
            assertThat(event.get("PPOD_category").asText()).isEqualTo("6");
            assertThat(event.get("PPOD_result").asText()).isEqualTo("Ошибка");
            assertThat(event.get("PPOD_severity").asText()).isEqualTo("1");
            assertThat(event.has("PPOD_object")).isFalse();
        });
    }

    static class OwnEnricher {
        @Bean
        LogEventEnricher enricher() {
            // Every LogEvent that passes through this enricher gets the payload "enriched", which
            // shows that the application's bean took the place of DefaultLogEventEnricher.
            return event -> event.toBuilder().payload("enriched").build();
        }
    }

    @Test
    void logEventGoesThroughTheApplicationsEnricherAndPpodEventAsItIs() {
        runner().withUserConfiguration(OwnEnricher.class).run(context -> {
            assertThat(context).doesNotHaveBean(DefaultLogEventEnricher.class);
            SecurityLogger logger = context.getBean(SecurityLogger.class);
            logger.send(LogEvent.builder().userLogin("alice").build());
            assertThat(collector.next().get("PPOD_payload").asText()).isEqualTo("enriched");

            // A PpodEvent does not pass through the enricher, so its payload is written as a JSON
            // null.
            logger.send(PpodEvent.builder().subject("bob").action("EXPORT").category("5").build());
            JsonNode event = collector.next();
            assertThat(event.get("PPOD_subject").asText()).isEqualTo("bob");
            assertThat(event.get("PPOD_action").asText()).isEqualTo("EXPORT");
            assertThat(event.get("PPOD_category").asText()).isEqualTo("5");
            assertThat(event.get("PPOD_payload").isNull()).isTrue();
        });
    }

    @Test
    void noCollectorGivesSecurityLoggerException() throws Exception {
        // With no listener on the port, the send fails on the call itself. It surfaces as a
        // SecurityLoggerException whose message contains the LogEvent that could not be sent.
        runner(Collector.freePort()).run(context ->
            assertThatThrownBy(() -> context.getBean(SecurityLogger.class).signIn("alice"))
                .isInstanceOf(SecurityLoggerException.class)
                .hasMessageStartingWith("Ошибка отправки события приложения: LogEvent("));
    }

    static class Pooled {
        @Bean
        LogSender logSender() {
            return new PooledSocketLogSender();
        }
    }

    @Test
    void pooledSenderReusesItsConnection() {
        // A minimum pool of one socket makes all three sign-ins share one connection, which the
        // connection count of 1 confirms, and the events still arrive in call order.
        runner().withUserConfiguration(Pooled.class).withPropertyValues("logger.poolsize.min=1")
            .run(context -> {
                SecurityLogger logger = context.getBean(SecurityLogger.class);
                for (String login : new String[] {"alice", "bob", "carol"}) {
                    logger.signIn(login);
                }
                for (String login : new String[] {"alice", "bob", "carol"}) {
                    assertThat(collector.next().get("PPOD_subject").asText()).isEqualTo(login);
                }
                assertThat(collector.connections).hasValue(1);
            });
    }

    @Test
    void pooledSenderFailsAtStartWithoutCollector() throws Exception {
        // The pooled sender opens its sockets while the context starts, so a port with no listener
        // stops startup itself; the simple sender fails only when a send is made.
        runner(Collector.freePort()).withUserConfiguration(Pooled.class).run(context ->
            assertThat(context).hasFailed().getFailure()
                .hasStackTraceContaining("Ошибка при создании сокета 'localhost:"));
    }
}
