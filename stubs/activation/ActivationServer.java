/* Plain stand-in for the game's activation server: answers 200 to /BACKZSXC/Tariff/Activate on 127.0.0.1 and keeps each query. */
package activation;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivationServer {
    public final List<String> queries = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    public ActivationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/BACKZSXC/Tariff/Activate", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/BACKZSXC/Tariff/Activate";
    }

    public void stop() {
        server.stop(0);
    }
}
