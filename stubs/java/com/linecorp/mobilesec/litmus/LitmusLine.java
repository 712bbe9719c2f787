package com.linecorp.mobilesec.litmus;

/**
 * Stand-in for the security SDK: the key under which its result message carries the payload.
 */
public class LitmusLine {
	public static final String LITMUS_KEY = "litmus";
}
