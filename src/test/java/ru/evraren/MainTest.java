/*
 * Starts the application on a background thread, polls until port 30001 accepts connections, then
 * checks each route's status and body against fixed expected values.
 */
package ru.evraren;

import static org.junit.Assert.assertEquals;

import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.Executors;

import org.junit.Test;

public class MainTest
{
    /**
     * Asserts the status before returning, so every call is also a status check.
     */
    private HttpResponse<String> send(String method, String path, int code) throws Exception
    {
        var response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:30001" + path))
                .method(method, HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(code, response.statusCode());
        return response;
    }

    @Test(timeout = 30000)
    public void servesMainRoutes() throws Exception
    {
        // Main.main runs on its own thread so the test can continue; the task is never joined.
        Executors.newSingleThreadExecutor().submit(() -> {
            Main.main(null);
            return null;
        });
        HttpResponse<String> data = null;
        // ConnectException means the server is not listening yet; the 30-second test timeout
        // bounds this loop.
        while (data == null) {
            try {
                data = send("GET", "/data", 200);
            } catch (ConnectException e) {
                Thread.sleep(100);
            }
        }
        assertEquals("{\"userUUID\":\"someUUID\",\"name\":\"Unknown\",\"listOfSubscribers\":[\"id\",\"id\"]}",
                data.body().replaceAll("[-0-9a-f]{36}", "id"));
        assertEquals("Hello, world!", send("GET", "/text", 200).body());
        assertEquals("log4j.rootLogger=INFO\n", send("GET", "/file", 200).body());
        var advanced = send("GET", "/advanced", 200);
        assertEquals("Hello with headers", advanced.body());
        assertEquals("Value", advanced.headers().firstValue("X-Custom-Header").get());
        // A registered route can still answer 404 with its own body.
        assertEquals("Testing", send("GET", "/advanced2", 404).body());
        send("GET", "/nothing", 404);
        // OPTIONS is expected to fail the method check with 400.
        send("OPTIONS", "/text", 400);
    }
}
