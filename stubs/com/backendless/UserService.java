/*
 * Stand-in for the Backendless user service: users live in memory for the life of the process.
 * Calls answer at once on the caller's thread. Without the INTERNET permission, as on a device,
 * no request leaves the app and every call ends in a fault.
 */
package com.backendless;

import android.Manifest;
import android.content.pm.PackageManager;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;

import java.util.HashMap;
import java.util.Map;

public class UserService {
	private final Map<String, BackendlessUser> users = new HashMap<>();

	public void register(BackendlessUser user, AsyncCallback<BackendlessUser> callback) {
		if (isOffline(callback))
			return;
		users.put((String) user.getProperty("email"), user);
		callback.handleResponse(user);
	}

	public void login(String login, String password, AsyncCallback<BackendlessUser> callback) {
		if (isOffline(callback))
			return;
		BackendlessUser user = users.get(login);
		if (user == null || !password.equals(user.getProperty("password")))
			callback.handleFault(new BackendlessFault("3003"));
		else
			callback.handleResponse(user);
	}

	private boolean isOffline(AsyncCallback<BackendlessUser> callback) {
		if (Backendless.context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
				== PackageManager.PERMISSION_GRANTED)
			return false;
		callback.handleFault(new BackendlessFault("Internal client exception"));
		return true;
	}
}
