package com.bridevik.utils;

/**
 * Out-parameter holder: HTTP helpers leave the server's answer (or the failure reason) in value
 * and the raw body in bytes.
 */
public class StringPointer {
	public String value = null;
	public byte[] bytes = null;

	public StringPointer() {
	}
}
