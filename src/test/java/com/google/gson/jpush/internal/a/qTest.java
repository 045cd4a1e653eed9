/*
 * Builds q from three collaborators and checks what its a method returns for three classes. For a
 * class with plain fields, it must return an adapter that reads a JSON object into those fields
 * and writes them back in declaration order. For the primitive int, it must return null. For a
 * class where a field annotated with c names the same key as another field, it must throw
 * IllegalArgumentException.
 */
package com.google.gson.jpush.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;

import org.junit.Test;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.jpush.al;
import com.google.gson.jpush.k;
import com.google.gson.jpush.annotations.c;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class qTest {

	/**
	 * Two fields of different JSON kinds, so the round trip covers both a string and a number.
	 */
	static class Pair {
		String name;
		int count;
	}

	/**
	 * other's annotation gives it the key "name", which the field name already uses.
	 */
	static class Clash {
		String name;
		@c(a = "name")
		String other;
	}

	/**
	 * The identity naming policy keeps JSON keys equal to the field names, which the expected
	 * output below relies on.
	 */
	private final q factory = new q(
			new com.google.gson.jpush.internal.f(new ConstructorConstructor(Collections.emptyMap(), true, Collections.emptyList())),
			new com.google.gson.jpush.j(FieldNamingPolicy.IDENTITY),
			new com.google.gson.jpush.internal.s(Excluder.DEFAULT));
	private final k gson = new k(new Gson());

	@Test
	@SuppressWarnings("unchecked")
	public void readsAndWritesTheFieldsOfAClass() throws Exception {
		al adapter = factory.a(gson, com.google.gson.jpush.a.a.a(Pair.class));
		Pair pair = (Pair) adapter.read(new JsonReader(new StringReader("{\"name\":\"a\",\"count\":2}")));
		assertEquals("a", pair.name);
		assertEquals(2, pair.count);
		StringWriter out = new StringWriter();
		adapter.write(new JsonWriter(out), pair);
		// Keys come out in declaration order, and the JSON has no spaces.
		assertEquals("{\"name\":\"a\",\"count\":2}", out.toString());
		// For int, the factory must return null instead of an adapter.
		assertNull(factory.a(gson, com.google.gson.jpush.a.a.a(int.class)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void twoFieldsWithOneNameAreRefused() {
		// Asking for Clash's adapter must throw, because two fields map to the key "name".
		factory.a(gson, com.google.gson.jpush.a.a.a(Clash.class));
	}
}
