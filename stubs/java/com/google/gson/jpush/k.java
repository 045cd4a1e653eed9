/*
 * Stand-in for the Gson object of a Gson copy shaded by a push SDK: only the adapter look-up that the
 * shaded reflective factory calls, handing on to a real Gson.
 */
package com.google.gson.jpush;

import java.io.IOException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class k {
	private final Gson d;

	public k(Gson gson) {
		this.d = gson;
	}

	// The adapter for the token's type.
	@SuppressWarnings("unchecked")
	public final <T> al<T> a(com.google.gson.jpush.a.a<T> token) {
		final TypeAdapter<T> adapter = (TypeAdapter<T>) d.getAdapter(TypeToken.get(token.b()));
		return new al<T>() {
			@Override
			public void write(JsonWriter out, T value) throws IOException {
				adapter.write(out, value);
			}

			@Override
			public T read(JsonReader in) throws IOException {
				return adapter.read(in);
			}
		};
	}
}
