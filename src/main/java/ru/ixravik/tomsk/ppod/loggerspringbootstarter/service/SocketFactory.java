/*
 * Creates, closes and checks TCP sockets for an object pool, wrapping each one in a StateSocket.
 * create connects to the configured host and port with a connect timeout; destroy closes the
 * underlying socket; validate accepts only sockets that are still open, whose output side is not
 * shut down and whose state is READY. An IOException in create or destroy is rethrown as an
 * unchecked RuntimeException whose message names host and port.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter.service;

import cn.danielw.fop.ObjectFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;

/**
 * Фабрика по созданию сокетов
 */
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class SocketFactory implements ObjectFactory<StateSocket> {

    /**
     * Connect timeout in milliseconds; if the host does not accept within it, create throws.
     */
    private static final int CONNECT_TIMEOUT = 3000;

    private final String host;
    private final int port;

    /**
     * Создание сокета
     * @return созданный сокет
     */
    @Override
    public final StateSocket create() {
        try {
            final Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            return new StateSocket(socket);
        } catch (IOException ex) {
            throw new RuntimeException("Ошибка при создании сокета '" + host + ":" + port + "'", ex);
        }
    }

    /**
     * Удаление сокета
     * @param socket удаляемый сокет
     */
    @Override
    public final void destroy(final StateSocket socket) {
        try {
            socket.getSocket().close();
        } catch (IOException ex) {
            throw new RuntimeException("Ошибка при удалении сокета '" + host + ":" + port + "'", ex);
        }
    }

    /**
     * Проверка сокета
     * @param stateSocket проверяемый сокет
     * @return признак корректности сокета
     */
    @Override
    public final boolean validate(final StateSocket stateSocket) {
        final Socket socket = stateSocket.getSocket();
        // A socket left BUSY fails validation; for example, a write in PooledSocketLogSender that
        // threw before it reset the state to READY leaves it BUSY.
        return !socket.isClosed() && !socket.isOutputShutdown() &&
                StateSocket.State.READY.equals(stateSocket.getState());
    }

}
