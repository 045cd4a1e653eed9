/*
 * Stand-in for the object constructor factory of a Gson copy shaded by a push SDK, handing on to
 * Gson's ConstructorConstructor.
 */
package com.google.gson.jpush.internal;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;

public final class f {
	private final ConstructorConstructor d;

	public f(ConstructorConstructor constructors) {
		this.d = constructors;
	}

	// A constructor for new instances of the token's type.
	@SuppressWarnings("unchecked")
	public final <T> ObjectConstructor<T> a(com.google.gson.jpush.a.a<T> token) {
		return d.get((TypeToken<T>) TypeToken.get(token.b()));
	}
}
