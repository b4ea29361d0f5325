package ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto;

/**
 * Marker interface for events.
 */
public interface Event {}
