/*
 * Stand-in for the field naming policy of a Gson copy shaded by a push SDK, handing on to a Gson
 * field naming strategy.
 */
package com.google.gson.jpush;

import java.lang.reflect.Field;

import com.google.gson.FieldNamingStrategy;

public final class j {
	private final FieldNamingStrategy d;

	public j(FieldNamingStrategy strategy) {
		this.d = strategy;
	}

	// The JSON name of the field.
	public final String a(Field field) {
		return d.translateName(field);
	}
}
