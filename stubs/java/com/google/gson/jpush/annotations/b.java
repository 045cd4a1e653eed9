/*
 * Stand-in for the adapter annotation of a Gson copy shaded by a push SDK: names the type adapter
 * (or type adapter factory) class of a field.
 */
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface b {
	Class<?> a();
}
