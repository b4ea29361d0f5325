package ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto;

import lombok.Builder;
import lombok.Value;

/**
 * Ресурс приложения, к которому обращается пользователь.
 */
@Value
@Builder
public class Resource {
    String name;
    String id;
}
