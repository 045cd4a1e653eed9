/*
 * Stand-in for the Umeng update SDK's UpdateResponse, which no registry serves: the answer of an
 * update check; the app only passes it on.
 */
package com.umeng.update;

public class UpdateResponse {
}
