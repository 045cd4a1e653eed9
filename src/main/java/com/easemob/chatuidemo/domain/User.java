package com.easemob.chatuidemo.domain;

/** A chat contact; FoundFragment keeps a list of them and reads no member. */
public class User {
}
