// Stand-in for the log collection server, which can't be had here: listens on the port given as its
// argument, takes any number of connections at once and prints each line it receives (one JSON
// event) to standard output. Run: java stubs/LogCollector.java <port>
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class LogCollector {

    public static void main(String[] args) throws IOException {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
            System.out.println("LogCollector listening on port " + server.getLocalPort());
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> print(socket)).start();
            }
        }
    }

    private static void print(Socket socket) {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                System.out.println(line);
            }
        } catch (IOException ex) {
            System.err.println("Connection lost: " + ex.getMessage());
        }
    }
}
