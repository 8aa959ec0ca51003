/*
 * Stand-in for the Backendless SDK's error of a failed call, known by its code.
 */
package com.backendless.exceptions;

public class BackendlessFault {
	private final String code;

	public BackendlessFault(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
