/*
 * Gives each event outcome a Russian label, which toString returns, so string concatenation shows
 * the label and not the constant name.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.enums;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum EventResult {

    ALLOWED("Разрешено"),
    FORBIDDEN("Запрещено"),
    SUCCESS("Успешно"),
    ERROR("Ошибка");

    private final String description;

    @Override
    public String toString(){
        return description;
    }

}
