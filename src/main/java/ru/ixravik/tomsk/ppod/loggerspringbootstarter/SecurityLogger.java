/*
 * Builds security audit events for sign-in, sign-out, allowed or forbidden access, or a custom
 * Action, and passes them to a LogSender. Every convenience method funnels into action(userLogin,
 * action, resource, message). That method stamps the event with the application name, alias and
 * module from the shared properties object. It then goes through send(LogEvent), which lets the
 * enricher fill further fields before sending. send(EventContract) is the bypass that ships a
 * prebuilt event without enrichment or application stamping.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter;

import lombok.AllArgsConstructor;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.autoconfigure.LoggerProperties;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.Action;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.EventContract;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.LogEvent;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.Resource;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventCategory;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventResult;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums.EventSeverity;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogEventEnricher;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogSender;

@AllArgsConstructor
public final class SecurityLogger {

    private final LogEventEnricher enricher;

    private final LogSender logger;

    private final LoggerProperties.Application applicationProperties;

    // Информирование о входе пользователей в приложение
    public void signIn(String userLogin) {
        // signIn and signOut pass no resource, and both fix the category to USER_AUTHENTICATION,
        // the result to SUCCESS and the severity to INFORMATION.
        action(userLogin, Action.builder()
                .action("LOGIN")
                .description("Вход в приложения")
                .category(EventCategory.USER_AUTHENTICATION)
                .result(EventResult.SUCCESS)
                .severity(EventSeverity.INFORMATION)
                .build(),
            null);
    }

    // Информирование о выходе пользователей из приложения
    public void signOut(String userLogin) {
        action(userLogin, Action.builder()
                .action("LOGOUT")
                .description("Выход из приложения")
                .category(EventCategory.USER_AUTHENTICATION)
                .result(EventResult.SUCCESS)
                .severity(EventSeverity.INFORMATION)
                .build(),
            null);
    }

    // Информирование о доступе пользователя к ресурсу
    public void permit(String userLogin, String actionType, String actionDescription, Resource resource) {
        // Unlike signIn, no category or severity is set here, so those Action fields keep whatever
        // the builder leaves by default.
        action(userLogin, Action.builder()
                .action(actionType)
                .description(actionDescription)
                .result(EventResult.ALLOWED)
                .build(),
            resource);
    }

    // Информирование о доступе пользователя к ресурсу
    public void permit(String userLogin, String actionType, Resource resource) {
        // Supplies a fixed generic description for callers that have none of their own.
        permit(userLogin, actionType, "Доступ к ресурсам приложения", resource);
    }

    // Информирование о запрете доступа пользователя к ресурсу
    public void deny(String userLogin, String actionType, String actionDescription, Resource resource, String message) {
        // Forbidden access is reported under the authentication-and-authorization-error category,
        // and the message is passed through because permit always sends none.
        action(userLogin, Action.builder()
                .action(actionType)
                .description(actionDescription)
                .result(EventResult.FORBIDDEN)
                .category(EventCategory.USER_AUTHENTICATION_AND_AUTHORIZATION_ERROR)
                .build(),
            resource, message);
    }

    // Информирование о запрете доступа пользователя к ресурсу
    public void deny(String userLogin, String actionType, Resource resource, String message) {
        deny(userLogin, actionType, "Доступ к ресурсам приложения", resource, message);
    }

    public void action(String userLogin, Action action, Resource resource) {
        // Delegates with a null message, so events from signIn, signOut and permit carry no
        // message.
        action(userLogin, action, resource, null);
    }

    public void action(String userLogin, Action action, Resource resource, String message) {
        // Properties are read on every call rather than cached, so later changes to the shared
        // Application object show up in later events.
        send(LogEvent.builder()
            .userLogin(userLogin)
            .action(action)
            .resource(resource)
            .message(message)
            .application(applicationProperties.getName())
            .alias(applicationProperties.getAlias())
            .module(applicationProperties.getModule())
            .build());
    }

    // Отправка события с обогащением полей
    public void send(LogEvent event) {
        // The event returned by the enricher is what gets sent, not the one passed in.
        logger.send(enricher.enrich(event));
    }

    // Отправка события как есть
    public void send(EventContract event) {
        // Skips both the enricher and the application name, alias and module stamping, so the
        // caller must fill those fields itself if it needs them.
        logger.send(event);
    }
}
