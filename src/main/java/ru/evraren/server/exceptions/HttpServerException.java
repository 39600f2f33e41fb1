/*
 * Unchecked exception carrying an HTTP code and status text, which HTTPServer.handle converts into
 * a response.
 */
package ru.evraren.server.exceptions;

public class HttpServerException extends RuntimeException
{
    public final int code;
    public final String status;

    public HttpServerException(int code, String status, String message)
    {
        super(message);
        this.code = code;
        this.status = status;
    }
}
