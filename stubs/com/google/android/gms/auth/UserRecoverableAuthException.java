// Stand-in for Google Play services: a token request the user could fix; the stand-in never asks the user.
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
	public UserRecoverableAuthException(String message) {
		super(message);
	}
}
