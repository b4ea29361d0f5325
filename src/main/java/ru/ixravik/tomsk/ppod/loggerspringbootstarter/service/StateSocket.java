package ru.ixravik.tomsk.ppod.loggerspringbootstarter.service;

import java.net.Socket;
import java.net.SocketException;

import lombok.Getter;
import lombok.Setter;

/**
 * Сокет пула с признаком занятости
 */
@Getter
public class StateSocket {

    public enum State {
        READY,
        BUSY
    }

    private final Socket socket;

    /**
     * The socket's own send buffer size when it is wrapped; the sender never sets a larger one.
     */
    private final int originalSendBufferSize;

    @Setter
    private State state = State.READY;

    public StateSocket(final Socket socket) throws SocketException {
        this.socket = socket;
        this.originalSendBufferSize = socket.getSendBufferSize();
    }
}
