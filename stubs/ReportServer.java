/*
 * Stand-in for the report server (the real one is not to be had). It listens on 127.0.0.1 at the
 * port given on the command line, prints each body it receives and answers 200.
 * Run: java stubs/ReportServer.java 8765
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ReportServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("report server received " + exchange.getRequestURI() + ": " + body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("report server listening on 127.0.0.1:" + port);
    }
}
