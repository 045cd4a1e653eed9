/*
 * Stand-in for the type adapter of a Gson copy shaded by a push SDK: Gson's TypeAdapter under the
 * shaded name, so that an adapter reads and writes with Gson's streams.
 */
package com.google.gson.jpush;

public abstract class al<T> extends com.google.gson.TypeAdapter<T> {
}
