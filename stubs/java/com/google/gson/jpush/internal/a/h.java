/*
 * Stand-in for the tree reader of a Gson copy shaded by a push SDK: reads a parsed JSON tree, handing
 * on to Gson's JsonTreeReader.
 */
package com.google.gson.jpush.internal.a;

import java.io.IOException;
import java.io.UncheckedIOException;

import com.google.gson.internal.bind.JsonTreeReader;

public final class h extends com.google.gson.jpush.b.a {
	private final JsonTreeReader d;

	public h(JsonTreeReader reader) {
		super(reader);
		this.d = reader;
	}

	// Turns the next name into a string value.
	public final void o() {
		try {
			d.promoteNameToValue();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		i = 0;
	}
}
