/*
 * Functional interface taking three arguments of separate types and returning a result.
 */
package ru.evraren.server;

@FunctionalInterface
public interface TriFunction<T, U, V, R>
{
    R apply(T t, U u, V v);
}
