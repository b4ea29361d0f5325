/*
 * Runs a loopback TCP server on a port the OS chooses and queues every newline-terminated line any
 * client sends, for tests to read as JSON. The constructor starts a daemon accept loop, and each
 * accepted connection is counted and then read on its own daemon thread. Lines from several
 * connections all go into one queue in arrival order. next waits up to five seconds for a line and
 * parses it. close makes accept throw, which ends the loop.
 */
package ru.ixravik.tomsk.ppod.loggerspringbootstarter;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The tests' log collector: a ServerSocket on the loopback that keeps every JSON line it receives.
 */
public class Collector implements AutoCloseable {

    private final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());

    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    public final AtomicInteger connections = new AtomicInteger();

    public Collector() throws IOException {
        daemon(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    // This counts connections as they are accepted, before any line is read; the
                    // pooled-sender test checks the total.
                    connections.incrementAndGet();
                    daemon(() -> read(socket));
                }
            } catch (IOException closed) {
                // the collector is closed
            }
        });
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private void read(Socket socket) {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            // readLine returns null once the client closes its side, which ends this reader; an
            // IOException also ends it, with no output.
            for (String line; (line = in.readLine()) != null; ) {
                lines.add(line);
            }
        } catch (IOException ignored) {
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    public JsonNode next() throws Exception {
        // If nothing arrives within five seconds, the assertion fails the test, so a lost event
        // does not block the test forever.
        String line = lines.poll(5, TimeUnit.SECONDS);
        assertThat(line).as("a line from the logger").isNotNull();
        return new ObjectMapper().readTree(line);
    }

    /** A port on which nobody listens. */
    public static int freePort() throws IOException {
        // The port is released when the socket closes, so nothing listens there afterwards unless
        // something else binds it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
