/*
 * Stand-in for the internal access hook of a Gson copy shaded by a push SDK: turns the name the
 * stream reader has peeked into a string value.
 */
package com.google.gson.jpush.internal;

import java.io.IOException;

public abstract class u_2 {
	public abstract void a(com.google.gson.jpush.b.a reader) throws IOException;
}
