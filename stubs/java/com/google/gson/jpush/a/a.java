/*
 * Stand-in for the type token of a Gson copy shaded by a push SDK: only the members that the shaded
 * reflective factory calls, handing on to Gson's TypeToken.
 */
package com.google.gson.jpush.a;

import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;

public final class a<T> {
	private final TypeToken<T> d;

	private a(TypeToken<T> token) {
		this.d = token;
	}

	// The raw class of the type.
	public final Class<? super T> a() {
		return d.getRawType();
	}

	// The full type.
	public final Type b() {
		return d.getType();
	}

	public static a<?> a(Type type) {
		return new a<>(TypeToken.get(type));
	}
}
