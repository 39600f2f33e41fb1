/*
 * Lists the five HTTP request methods as enum constants.
 */
package ru.evraren.server;

public enum MethodType {
    GET, PUT, PATCH, POST, DELETE;
}
