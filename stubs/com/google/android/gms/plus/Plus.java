// Stand-in for Google Play services: the Google+ account API; it names the signed-in account to a client built with it.
package com.google.android.gms.plus;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Plus {
	public static final Object API = "Plus.API";
	public static final AccountApi AccountApi = new AccountApi();

	public static final class AccountApi {
		public String getAccountName(GoogleApiClient client) {
			if (!client.hasApi(API)) {
				throw new IllegalStateException("The client was not built with Plus.API.");
			}
			GoogleSignInAccount account = Auth.GoogleSignInApi.getAccount();
			if (account == null) {
				throw new SecurityException("No account is signed in.");
			}
			return account.getEmail();
		}
	}
}
