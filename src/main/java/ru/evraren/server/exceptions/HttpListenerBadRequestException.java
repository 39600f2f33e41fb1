/*
 * Exception fixed to status 400 "Bad Request"; callers supply only the message.
 */
package ru.evraren.server.exceptions;

public class HttpListenerBadRequestException extends HttpServerException
{
    public HttpListenerBadRequestException(String message)
    {
        super(400, "Bad Request", message);
    }
}
