/*
 * Stand-in for the reflective bound field of a Gson copy shaded by a push SDK: reads and writes one
 * field with the adapter that the factory picks for it.
 */
package com.google.gson.jpush.internal.a;

import java.io.IOException;
import java.lang.reflect.Field;

import com.google.gson.jpush.al;
import com.google.gson.jpush.k;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

final class r extends t {
	private final Field d;
	private final boolean e;
	private final al<Object> f;

	@SuppressWarnings("unchecked")
	r(q factory, String name, boolean serialize, boolean deserialize, k gson, Field field,
			com.google.gson.jpush.a.a<?> token, boolean isPrimitive) {
		super(name, serialize, deserialize);
		this.d = field;
		this.e = isPrimitive;
		this.f = q.access$2800(factory, gson, field, token);
	}

	@Override
	boolean a(Object value) throws IOException, IllegalAccessException {
		return h && d.get(value) != value;
	}

	@Override
	void a(JsonWriter out, Object value) throws IOException, IllegalAccessException {
		f.write(out, d.get(value));
	}

	@Override
	void a(JsonReader in, Object value) throws IOException, IllegalAccessException {
		Object fieldValue = f.read(in);
		if (fieldValue != null || !e) {
			d.set(value, fieldValue);
		}
	}
}
