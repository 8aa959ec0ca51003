/*
 * Stand-in for the Backendless user record: the email, password and custom properties of a user.
 */
package com.backendless;

import java.util.HashMap;
import java.util.Map;

public class BackendlessUser {
	private final Map<String, Object> properties = new HashMap<>();

	public void setEmail(String email) {
		properties.put("email", email);
	}

	public void setPassword(String password) {
		properties.put("password", password);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}
}
