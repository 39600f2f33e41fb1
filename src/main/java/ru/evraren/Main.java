/*
 * Starts a demo HTTP server and registers five GET routes, each a lambda taking headers and query
 * parameters that returns an HttpResponse (status, reason phrase, header map, body) or throws an
 * HttpServerException. The class passed with each route matches its body's type: a User object
 * sent as JSON, plain strings, or raw file bytes. All routes are registered before start() is
 * called.
 */
package ru.evraren;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ru.evraren.server.HTTPServer;
import ru.evraren.server.exceptions.HttpServerException;

public class Main
{

    private static class User
    {
        String userUUID;
        String name;
        List<String> listOfSubscribers;
        public User()
        {
            userUUID = "someUUID";
            name = "Unknown";
            // Two fresh random UUIDs per instance, so each /data reply lists different
            // subscribers; List.of makes the list immutable.
            listOfSubscribers = List.of(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        }
    }

    private static class Data
    {
        String somedata;
        public Data(String somedata)
        {
            this.somedata = somedata;
        }
    }
    public static void main(String[] args) throws IOException {

        // Built for localhost on port 30001.
        HTTPServer server = new HTTPServer("localhost", 30001,
                false, 4);

        server.registerGetMethod("/data", User.class, (httpHeaders, queryParams) ->
        {
            return new HTTPServer.HttpResponse(200, "OK", Map.of("Content-Type", "application/json"), new User());
        });
        server.registerGetMethod("/text", String.class, (httpHeaders, queryParams) ->
        {
            return new HTTPServer.HttpResponse(200, "OK", Map.of("Content-Type", "plain/text"), "Hello, world!");
        });
        server.registerGetMethod("/file", byte[].class, (httpHeaders, queryParams) ->
        {
           // A relative path is resolved against the process's working directory, so the read
           // succeeds only when run from a directory containing src/main/resources.
           Path filePath = Paths.get("src/main/resources/log4j.properties");
            try {
                return new HTTPServer.HttpResponse(200, "OK", Map.of("Content-Type", "application/octet-stream"), Files.readAllBytes(filePath));
            } catch (IOException e) {
                // A read failure is rethrown unchecked, with the IOException kept as its cause.
                throw new RuntimeException(e);
            }
        });
        server.registerGetMethod("/advanced", String.class, (httpHeaders, queryParams) ->
        {
            return new HTTPServer.HttpResponse(200, "OK", Map.of("Content-Type", "text/plain",
                    "X-Custom-Header", "Value", "Cache-Control", "max-age=3600"),
                    "Hello with headers");
        });
        server.registerGetMethod("/advanced2", String.class, (httpHeaders, queryParams) ->
        {
            // Reports failure by throwing instead of returning a response, carrying status 404,
            // reason phrase and message.
            throw new HttpServerException(404, "Not Found", "Testing");
        });

        server.start();
        // keep the main thread alive while the server runs
        while (true)
            ;
    }
}
