/*
 * Declares an empty user type with no fields or behavior of its own.
 */
package com.fenrino.android_dting.bean;

public class User {
}
