/*
 * Stand-in for the type helpers of a Gson copy shaded by a push SDK, handing on to Gson's.
 */
package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

public final class b {
	private b() {
	}

	// Resolves toResolve (a field or supertype seen from rawType) against the type context.
	public static Type a(Type context, Class<?> rawType, Type toResolve) {
		return com.google.gson.internal.$Gson$Types.resolve(context, rawType, toResolve);
	}
}
