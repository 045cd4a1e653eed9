/*
 * Stand-in for the primitive helpers of a Gson copy shaded by a push SDK, handing on to Gson's.
 */
package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

import com.google.gson.internal.Primitives;

public final class af {
	private af() {
	}

	// True for a primitive type such as int.
	public static boolean a(Type type) {
		return Primitives.isPrimitive(type);
	}
}
