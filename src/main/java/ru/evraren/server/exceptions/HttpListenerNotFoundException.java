/*
 * Exception fixed to status 404 "Not Found"; callers supply only the message.
 */
package ru.evraren.server.exceptions;

public class HttpListenerNotFoundException extends HttpServerException
{
    public HttpListenerNotFoundException(String message)
    {
        super(404, "Not Found", message);
    }
}
