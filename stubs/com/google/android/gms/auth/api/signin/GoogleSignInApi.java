// Stand-in for Google Play services: the sign-in screen and the account it signed in. The screen answers RESULT_OK with the
// extras "id", "name", "email" and "token", or a cancel.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class GoogleSignInApi {
	private GoogleSignInAccount account;

	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		if (data != null && data.hasExtra("id")) {
			account = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("name"),
					data.getStringExtra("email"), data.getStringExtra("token"));
			return new GoogleSignInResult(account);
		}
		return new GoogleSignInResult(null);
	}

	public void signOut(GoogleApiClient client) {
		account = null;
	}

	public void revokeAccess(GoogleApiClient client) {
		account = null;
	}

	public GoogleSignInAccount getAccount() {
		return account;
	}
}
