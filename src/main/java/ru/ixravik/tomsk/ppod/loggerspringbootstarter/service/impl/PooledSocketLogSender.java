/*
 * Sends events as newline-terminated JSON over sockets borrowed from a pool. Spring injects
 * LoggerProperties through the setter; init then builds the pool from the poolsize settings and a
 * SocketFactory for the configured host and port, so send and close need init to have run first.
 * Both send overloads go through sendInternal, which serializes the object, borrows a socket,
 * marks it BUSY while writing and READY afterwards, and returns it to the pool when
 * try-with-resources closes the Poolable. An IOException is rethrown as SecurityLoggerException;
 * close shuts the pool down.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.impl;

import cn.danielw.fop.ObjectPool;
import cn.danielw.fop.PoolConfig;
import cn.danielw.fop.Poolable;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.annotation.PostConstruct;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;

import ru.ixravik.tomsk.ppod.loggerspringbootstarter.annotation.Profiling;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.autoconfigure.LoggerProperties;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.Event;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.dto.EventContract;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.exception.SecurityLoggerException;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.LogSender;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.SocketFactory;
import ru.ixravik.tomsk.ppod.loggerspringbootstarter.service.StateSocket;

/**
 * Журналирование через пул сокетов.
 */
@Slf4j
public class PooledSocketLogSender implements LogSender {

    /**
     * One mapper is shared by every send, since an ObjectMapper can serialize from several threads
     * once configured.
     */
    private ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Assigned in init and null before it runs.
     */
    private ObjectPool<StateSocket> objectPool;

    private LoggerProperties loggerProperties;

    @Autowired
    public void setLoggerProperties(LoggerProperties loggerProperties) {
        this.loggerProperties = loggerProperties;
    }

    /**
     * Runs after setter injection because it reads loggerProperties; partitions, max and min size
     * and idle time all come from its poolsize settings.
     */
    @PostConstruct
    private void init() {
        final PoolConfig config = new PoolConfig();
        config.setPartitionSize(loggerProperties.getPoolsize().getPartitions());
        config.setMaxSize(loggerProperties.getPoolsize().getMax());
        config.setMinSize(loggerProperties.getPoolsize().getMin());
        config.setMaxIdleMilliseconds(loggerProperties.getPoolsize().getIdle());
        SocketFactory factory = SocketFactory.builder()
                .host(loggerProperties.getHost())
                .port(loggerProperties.getPort())
                .build();

        objectPool = new ObjectPool<>(config, factory);
    }

    @Override
    @Profiling(message = "Отправка сообщения с событием приложения")
    public void send(final Event event) {
        try {
            sendInternal(event);
        } catch (IOException ex) {
            throw new SecurityLoggerException("Ошибка отправки события приложения: ", event, ex);
        }
    }

    @Override
    @Profiling(message = "Отправка сообщения с событием приложения")
    public void send(EventContract event) {
        try {
            sendInternal(event);
        } catch (IOException ex) {
            throw new SecurityLoggerException("Ошибка отправки события приложения: " + event.buildString(), ex);
        }
    }

    private void sendInternal(final Object object) throws IOException {
        final String messageToSend = objectMapper.writeValueAsString(object);
        // Encoded as UTF-8, the charset of JSON, whatever the platform default.
        final byte[] buffer = messageToSend.getBytes(StandardCharsets.UTF_8);

        try (final Poolable<StateSocket> poolable = objectPool.borrowObject()) {
            final StateSocket stateSocket = poolable.getObject();
            // The socket stays BUSY if any write below throws, so SocketFactory.validate reports
            // it invalid instead of accepting a socket whose message was cut off.
            stateSocket.setState(StateSocket.State.BUSY);
            final Socket socket = stateSocket.getSocket();
            // Caps the send buffer at the message length but never above the socket's original
            // size; for example, a 200-byte message on a socket with an original buffer of 65536
            // sets 200, and a later 100000-byte message gets 65536.
            socket.setSendBufferSize(Math.min(buffer.length, stateSocket.getOriginalSendBufferSize()));
            final OutputStream os = socket.getOutputStream();
            os.write(buffer);
            // Byte 10 is the newline that ends each JSON record, so the receiver can split the
            // stream into messages.
            os.write(10);
            os.flush();
            // Reached only when every write and the flush succeed; leaving the try then hands the
            // socket back to the pool.
            stateSocket.setState(StateSocket.State.READY);
        }
    }

    @Override
    public void close() {
        try {
            objectPool.shutdown();
        } catch (final InterruptedException ex) {
            log.error("Ошибка закрытия соединения", ex);
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // for code higher up to see.
            Thread.currentThread().interrupt();
        }
    }

}
