// Stand-in for Google Play services: a signed-in account.
package com.google.android.gms.auth.api.signin;

/**
 * Unlike Google's class, this stub has no photo URL getter.
 */
public final class GoogleSignInAccount {
	private final String id;
	private final String displayName;
	private final String email;
	private final String token;

	GoogleSignInAccount(String id, String displayName, String email, String token) {
		this.id = id;
		this.displayName = displayName;
		this.email = email;
		this.token = token;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getEmail() {
		return email;
	}

	public String getToken() {
		return token;
	}
}
