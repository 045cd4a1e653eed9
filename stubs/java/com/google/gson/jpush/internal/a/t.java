/*
 * Stand-in for the bound field of a Gson copy shaded by a push SDK: one JSON name of a class field.
 */
package com.google.gson.jpush.internal.a;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

abstract class t {
	final String g;
	final boolean h;
	final boolean i;

	t(String name, boolean serialized, boolean deserialized) {
		this.g = name;
		this.h = serialized;
		this.i = deserialized;
	}

	// True when the field of value is to be written.
	abstract boolean a(Object value) throws IOException, IllegalAccessException;

	abstract void a(JsonWriter out, Object value) throws IOException, IllegalAccessException;

	abstract void a(JsonReader in, Object value) throws IOException, IllegalAccessException;
}
