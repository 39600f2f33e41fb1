/*
 * Converts objects to and from strings; deserialize takes the target class.
 */
package ru.evraren.server;

public interface ObjectMapper
{
    <T> String serialize(T object);
    <T> T deserialize(String object, Class<T> clazz);
}
