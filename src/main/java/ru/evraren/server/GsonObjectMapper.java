/*
 * Converts objects to and from JSON text through one shared Gson instance, implementing
 * ObjectMapper.
 */
package ru.evraren.server;

import com.google.gson.Gson;

public class GsonObjectMapper implements ObjectMapper
{
    private final Gson gson = new Gson();

    public <T> String serialize(T object)
    {
        return gson.toJson(object);
    }

    public <T> T deserialize(String object, Class<T> clazz)
    {
        return gson.fromJson(object, clazz);
    }
}
