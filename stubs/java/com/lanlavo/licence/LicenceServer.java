// Stand-in for the printer SDK's licence server: a loopback HTTP server that refuses every
// activation request.
package com.lanlavo.licence;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class LicenceServer {

    /**
     * Starts on a free loopback port; point the system property "lanlavo.server" at
     * "http://" + address.
     */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getRequestBody().readAllBytes();
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_FORBIDDEN, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
