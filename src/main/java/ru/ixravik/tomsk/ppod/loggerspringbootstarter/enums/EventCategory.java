package ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum EventCategory {
    /**
     * 0 - действия пользователя.
     */
    USER_ACTIONS("0"),

    /**
     * 1 - аутентификация пользователя.
     */
    USER_AUTHENTICATION("1"),

    /**
     * 2 - доступ к ресурсам платформы.
     */
    ACCESS_TO_PLATFORM_RESOURCES("2"),

    /**
     * 3 -  действия с учетными записями платформы.
     */
    ACTIONS_WITH_PLATFORM_ACCOUNTS("3"),

    /**
     * 4 - изменение пользовательских полномочий.
     */
    CHANGE_USER_PERMISSIONS("4"),

    /**
     * 5 - изменение идентифицирующих данных.
     */
    CHANGE_IDENTITY_DATA("5"),

    /**
     * 6 - изменение конфигурации платформы.
     */
    CHANGE_PLATFORM_CONFIGURATION("6"),

    /**
     * 7 - ошибка аутентификации и полномочий пользователя.
     */
    USER_AUTHENTICATION_AND_AUTHORIZATION_ERROR("7"),

    /**
     * 8 - действия с журналами событий.
     */
    ACTIONS_WITH_EVENTS_LOGS("8"),

    /**
     * 9 - ошибки операций Roentgen.
     */
    ROENTGEN_OPERATIONS_ERROR("9");

    private String code;

    /**
     * toString returns the numeric code, not the constant name, so any printed or concatenated
     * value carries "0" to "9". Codes must stay unique, because the name is lost in output.
     */
    @Override
    public String toString() {
        return code;
    }

}
