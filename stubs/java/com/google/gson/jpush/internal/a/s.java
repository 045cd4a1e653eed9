/*
 * Stand-in for the reflective type adapter of a Gson copy shaded by a push SDK: reads and writes an
 * object as a JSON object, one name per bound field.
 */
package com.google.gson.jpush.internal.a;

import java.io.IOException;
import java.util.Map;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.jpush.al;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

final class s<T> extends al<T> {
	private final ObjectConstructor<T> d;
	private final Map<String, t> e;

	s(ObjectConstructor<T> constructor, Map<String, t> boundFields, byte unused) {
		this.d = constructor;
		this.e = boundFields;
	}

	@Override
	public T read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		T instance = d.construct();
		try {
			in.beginObject();
			while (in.hasNext()) {
				t field = e.get(in.nextName());
				if (field == null || !field.i) {
					in.skipValue();
				} else {
					field.a(in, instance);
				}
			}
		} catch (IllegalAccessException ex) {
			throw new AssertionError(ex);
		}
		in.endObject();
		return instance;
	}

	@Override
	public void write(JsonWriter out, T value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		out.beginObject();
		try {
			for (t field : e.values()) {
				if (field.a(value)) {
					out.name(field.g);
					field.a(out, value);
				}
			}
		} catch (IllegalAccessException ex) {
			throw new AssertionError(ex);
		}
		out.endObject();
	}
}
