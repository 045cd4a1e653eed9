/*
 * Stand-in for the excluder of a Gson copy shaded by a push SDK, handing on to Gson's Excluder.
 */
package com.google.gson.jpush.internal;

import java.lang.reflect.Field;

import com.google.gson.internal.Excluder;

public final class s {
	private final Excluder d;

	public s(Excluder excluder) {
		this.d = excluder;
	}

	// True when fields of this class are left out.
	public final boolean a(Class<?> cls, boolean serialize) {
		return d.excludeClass(cls, serialize);
	}

	// True when this field is left out.
	public final boolean a(Field field, boolean serialize) {
		return d.excludeField(field, serialize);
	}
}
