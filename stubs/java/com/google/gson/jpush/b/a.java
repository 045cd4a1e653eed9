/*
 * Stand-in for the JSON stream reader of a Gson copy shaded by a push SDK: only the members that the
 * shaded reader hook (b) calls. The reading is handed on to Gson's JsonReader; this class keeps the
 * peeked state i under the shaded copy's numbers (0 none, 8-10 string, 12-14 name).
 */
package com.google.gson.jpush.b;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

public class a {
	private static final JsonToken[] TOKENS = {null, JsonToken.BEGIN_OBJECT, JsonToken.END_OBJECT,
			JsonToken.BEGIN_ARRAY, JsonToken.END_ARRAY, JsonToken.BOOLEAN, JsonToken.BOOLEAN, JsonToken.NULL,
			JsonToken.STRING, JsonToken.STRING, JsonToken.STRING, JsonToken.STRING, JsonToken.NAME,
			JsonToken.NAME, JsonToken.NAME, JsonToken.NUMBER, JsonToken.NUMBER, JsonToken.END_DOCUMENT};
	private static final Pattern LOCATION = Pattern.compile(" at line (\\d+) column (\\d+)");

	protected int i;
	private final JsonReader d;

	public a(JsonReader in) {
		this.d = in;
	}

	// Peeks the next token and keeps its state in i.
	static int access$3000(a reader) {
		JsonToken token;
		try {
			token = reader.d.peek();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		switch (token) {
			case BEGIN_OBJECT:
				reader.i = 1;
				break;
			case END_OBJECT:
				reader.i = 2;
				break;
			case BEGIN_ARRAY:
				reader.i = 3;
				break;
			case END_ARRAY:
				reader.i = 4;
				break;
			case BOOLEAN:
				reader.i = 5;
				break;
			case NULL:
				reader.i = 7;
				break;
			case STRING:
				reader.i = 9;
				break;
			case NAME:
				reader.i = 13;
				break;
			case NUMBER:
				reader.i = 16;
				break;
			default:
				reader.i = 17;
				break;
		}
		return reader.i;
	}

	// The line of the reader's position.
	static int access$3100(a reader) {
		return reader.location(1);
	}

	// The kind of the next token.
	public final JsonToken f() {
		return TOKENS[i == 0 ? access$3000(this) : i];
	}

	// The column of the reader's position.
	public final int u() {
		return location(2);
	}

	// The path of the reader's position.
	public final String q() {
		return d.getPath();
	}

	// Gson's reader tells its line and column only in its description.
	private int location(int group) {
		Matcher m = LOCATION.matcher(d.toString());
		return m.find() ? Integer.parseInt(m.group(group)) : 0;
	}
}
