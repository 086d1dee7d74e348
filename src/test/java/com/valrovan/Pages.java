package com.valrovan;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Fixed station pages of the tests' own, on localhost:8080 where the stations XML points. */
class Pages {
    /** Serves each path with its body: path, body, path, body, … */
    static HttpServer serve(String... pathsAndBodies) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8080), 0);
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            byte[] body = ("<html><body>" + pathsAndBodies[i + 1] + "</body></html>").getBytes(StandardCharsets.UTF_8);
            server.createContext(pathsAndBodies[i], exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        return server;
    }

    /** A tableMenuCell table with a row per four cells: line, destination, departure, next. */
    static String trips(String... cells) {
        StringBuilder table = new StringBuilder("<table class=\"tableMenuCell\">");
        for (int i = 0; i < cells.length; i += 4) {
            table.append("<tr><td align=\"right\">").append(cells[i]).append("</td><td align=\"left\">").append(cells[i + 1])
                    .append("</td><td align=\"right\">").append(cells[i + 2]).append("</td><td align=\"right\">").append(cells[i + 3])
                    .append("</td></tr>");
        }
        return table.append("</table>").toString();
    }
}
