/*
 * Runs a JDK HttpServer whose single root context sends every request to handle, which finds a
 * handler by a key of method name, a space and the exact path. Handlers are added with
 * registerGetMethod and kept in a plain HashMap that handle reads on executor threads. handle
 * rejects method names that MethodType.valueOf does not accept, reports unknown routes as not
 * found, decodes the query string into a map and passes it with the request headers to the
 * handler. Any HttpServerException becomes a response built from its code and message, and the
 * body goes out as raw bytes, as text or as JSON.
 */
package ru.evraren.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import ru.evraren.server.exceptions.HttpListenerBadRequestException;
import ru.evraren.server.exceptions.HttpListenerNotFoundException;
import ru.evraren.server.exceptions.HttpServerException;

public class HTTPServer
{
    public record HttpResponse(int code, String status, Map<String, String> headers, Object body)
    {
    }

    private final HttpServer server;
    private final ObjectMapper objectMapper = new GsonObjectMapper();
    /**
     * Keys look like "GET /data"; handle builds the same format, so both places must change
     * together.
     */
    private final Map<String, BiFunction<Headers, Map<String, String>, HttpResponse>> handlers = new HashMap<>();

    public HTTPServer(String host, int port, boolean useVirtualThreads, int threadCount) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        // With virtual threads threadCount is ignored; otherwise it sizes a fixed pool and must be
        // positive.
        server.setExecutor(useVirtualThreads ? Executors.newVirtualThreadPerTaskExecutor() : Executors.newFixedThreadPool(threadCount));
        // The root context matches every path, so all routing happens in handle.
        server.createContext("/", this::handle);
    }

    /**
     * A second registration for the same path replaces the first.
     */
    public <T> void registerGetMethod(String path, Class<T> clazz, BiFunction<Headers, Map<String, String>, HttpResponse> handler)
    {
        handlers.put(MethodType.GET + " " + path, handler);
    }

    public void start()
    {
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        HttpResponse response;
        try {
            try {
                // Called only for its exception: a name such as OPTIONS that valueOf rejects
                // becomes a bad-request response before any route lookup.
                MethodType.valueOf(method);
            } catch (IllegalArgumentException e) {
                throw new HttpListenerBadRequestException("Unknown method " + method);
            }
            var handler = handlers.get(method + " " + path);
            if (handler == null) {
                throw new HttpListenerNotFoundException("No handler for " + path);
            }
            Map<String, String> queryParams = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            // A missing query gives an empty map; pairs split on "&" and each pair only on its
            // first "=".
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                // Both sides are decoded by parsing them as a URI query, so "a=1=2" gives key a
                // with value "1=2", and "flag" alone gives an empty value; a repeated key keeps
                // its last value.
                queryParams.put(URI.create("?" + keyValue[0]).getQuery(), keyValue.length > 1 ? URI.create("?" + keyValue[1]).getQuery() : "");
            }
            response = handler.apply(exchange.getRequestHeaders(), queryParams);
        } catch (HttpServerException e) {
            // Handler code may also throw HttpServerException subclasses; the result has no extra
            // headers and the message as its body.
            response = new HttpResponse(e.code, e.status, Map.of(), e.getMessage());
        }
        Object body = response.body();
        // getBytes uses the platform default charset.
        byte[] bytes = body instanceof byte[] raw ? raw
                : (body instanceof String text ? text : objectMapper.serialize(body)).getBytes();
        response.headers().forEach(exchange.getResponseHeaders()::set);
        // The length must match the bytes written; an empty body passes 0, which the JDK server
        // treats as chunked.
        exchange.sendResponseHeaders(response.code(), bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
