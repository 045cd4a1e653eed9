/*
 * Stand-in for the adapter annotation factory of a Gson copy shaded by a push SDK: makes the adapter
 * that a field's adapter annotation names.
 */
package com.google.gson.jpush.internal.a;

import com.google.gson.jpush.al;
import com.google.gson.jpush.am;
import com.google.gson.jpush.k;
import com.google.gson.jpush.annotations.b;
import com.google.gson.jpush.internal.f;

final class g {
	private g() {
	}

	// The named type adapter, or the one its named factory gives for the token (may be null).
	static al<?> a(f constructors, k gson, com.google.gson.jpush.a.a<?> token, b annotation) {
		Object named = constructors.a(com.google.gson.jpush.a.a.a(annotation.a())).construct();
		if (named instanceof al) {
			return (al<?>) named;
		}
		if (named instanceof am) {
			return ((am) named).a(gson, token);
		}
		throw new IllegalArgumentException(annotation.a() + " is neither a type adapter nor a type adapter factory");
	}
}
