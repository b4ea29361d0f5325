/*
 * Sends each event over a fresh TCP connection to the configured host and port, opened per call
 * and closed by try-with-resources. Spring injects LoggerProperties through the setter, which must
 * happen before any send. The wire format matches the pooled sender, one UTF-8 JSON line per
 * event. Connect failures and Jackson serialization errors are both IOExceptions, so either one
 * surfaces as SecurityLoggerException.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.annotation.Profiling;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.autoconfigure.LoggerProperties;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.Event;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.EventContract;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.exception.SecurityLoggerException;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogSender;

@Slf4j
public class SimpleSocketLogSender implements LogSender {

    /**
     * Turns each event into JSON and is shared across calls.
     */
    private ObjectMapper objectMapper = new ObjectMapper();

    private LoggerProperties loggerProperties;

    @Autowired
    public void setLoggerProperties(LoggerProperties loggerProperties) {
        this.loggerProperties = loggerProperties;
    }

    @Override
    @Profiling(message = "Отправка сообщения с событием приложения")
    public void send(Event event) {
        // The constructor connects at once; the try closes the socket after the flush, so each
        // event costs a full connect and close.
        try (Socket socket = new Socket(loggerProperties.getHost(), loggerProperties.getPort())) {
            OutputStream os = socket.getOutputStream();
            String data = objectMapper.writeValueAsString(event);
            // Framing matches the pooled sender: one JSON line ending in newline, UTF-8.
            os.write((data + "\n").getBytes(StandardCharsets.UTF_8));
            os.flush();
        } catch (IOException e) {
            throw new SecurityLoggerException("Ошибка отправки события приложения: ", event, e);
        }
    }

    @Override
    @Profiling(message = "Отправка сообщения с событием приложения")
    public void send(EventContract event) {
        // Same steps as the Event overload; only the error message differs, built from buildString
        // instead of the event's toString.
        try (Socket socket = new Socket(loggerProperties.getHost(), loggerProperties.getPort())) {
            OutputStream os = socket.getOutputStream();
            String data = objectMapper.writeValueAsString(event);
            os.write((data + "\n").getBytes(StandardCharsets.UTF_8));
            os.flush();
        } catch (IOException e) {
            throw new SecurityLoggerException("Ошибка отправки события приложения: " + event.buildString(), e);
        }
    }

    /**
     * Nothing to release, because every socket is closed inside the send that opened it.
     */
    @Override
    public void close() {
    }

}
