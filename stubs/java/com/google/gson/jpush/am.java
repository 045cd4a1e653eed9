/*
 * Stand-in for the type adapter factory of a Gson copy shaded by a push SDK.
 */
package com.google.gson.jpush;

public interface am {
	<T> al<T> a(k gson, com.google.gson.jpush.a.a<T> token);
}
