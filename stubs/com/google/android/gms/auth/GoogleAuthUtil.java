// Stand-in for Google Play services: the token of the account signed in on the sign-in screen; an account that
// came back without one still needs the user's consent.
package com.google.android.gms.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.IOException;

public final class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
		GoogleSignInAccount account = Auth.GoogleSignInApi.getAccount();
		if (account == null || !account.getEmail().equals(accountName)) {
			throw new GoogleAuthException("BadUsername");
		}
		if (account.getToken() == null) {
			throw new UserRecoverableAuthException("NeedPermission", new Intent("com.google.android.gms.auth.CONSENT"));
		}
		return account.getToken();
	}
}
