/*
 * Stand-in for the Backendless SDK entry point (a hosted backend that can't be reached here).
 * It holds an in-memory user service instead of talking to the server.
 */
package com.backendless;

import android.content.Context;

public final class Backendless {
	public static final UserService UserService = new UserService();

	static Context context;

	public static void initApp(Context context, String applicationId, String secretKey, String version) {
		Backendless.context = context;
	}
}
