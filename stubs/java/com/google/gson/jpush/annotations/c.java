/*
 * Stand-in for the serialized name annotation of a Gson copy shaded by a push SDK: the JSON name of
 * a field, and the other names it is read under.
 */
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface c {
	String a();

	String[] b() default {};
}
