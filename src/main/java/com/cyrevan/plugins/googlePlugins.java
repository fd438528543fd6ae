/*
 * Wraps Google Sign-In in a lazily created singleton that owns one GoogleApiClient and reports the
 * signed-in account through Cocos2dxCallback.callbackGoogle. _context must be an Activity. login
 * rebuilds the client and opens the sign-in screen, and the hosting activity must pass its result
 * to onActivityResult, which connects the client and reads the account only when login started the
 * flow. onStart and onStop tie the connection to the activity lifecycle. getToken and logout work
 * through the client that sign-in connects.
 */
package com.cyrevan.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import java.io.IOException;

import org.cocos2dx.callback.Cocos2dxCallback;

public class googlePlugins implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static googlePlugins _google = null;
    public Context _context = null;
    private GoogleApiClient mGoogleApiClient = null;
    /**
     * Request codes used to match activity results. Only RC_SIGN_IN is handled in
     * onActivityResult; RC_AUTH only launches the consent screen from getToken.
     */
    private static final int RC_SIGN_IN = 0x0001;
    private static final int RC_AUTH = 0x0002;
    /**
     * Set by login and cleared by the first sign-in result, so an RC_SIGN_IN result that login did
     * not start is not parsed.
     */
    private boolean loginClicked = false;

    /**
     * Single shared instance, created by the first call to getIntance.
     */
    public static googlePlugins getIntance() {
        if (_google == null) {
            _google = new googlePlugins();
        }
        return _google;
    }

    /**
     * Builds a new client on every call, disconnecting and replacing the previous one. Play
     * Services availability is only logged, not enforced.
     */
    public void addGoogle() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(_context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Plus.API)
                .build();

        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(_context) != ConnectionResult.SUCCESS) {
            Log.e("Refresh", "Google Play Services is not available.");
        } else {
            Log.e("Refresh", "Google Play Services is available.");
        }
    }

    public void login() {
        addGoogle();
        // The flag is set after addGoogle, so the result is read against the fresh client.
        loginClicked = true;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        ((Activity) _context).startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void logout() {

        // Only a connected client is signed out, revoked and disconnected; otherwise this does
        // nothing.
        if ((mGoogleApiClient != null) && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }

    public void onActivityResult(int request, int response, Intent data) {

        // Results that arrive before any client was built are ignored.
        if (mGoogleApiClient != null) {
            switch (request) {
                case RC_SIGN_IN:
                    if (response == Activity.RESULT_OK) {
                        // Connects the client after a good result, so that getToken and logout can
                        // use it.
                        mGoogleApiClient.connect();
                        if (loginClicked) {
                            loginClicked = false;
                            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                            handleSignInResult(result);
                        }
                    } else if (loginClicked) {
                        loginClicked = false;
                    }
                    break;
            }
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("Refresh", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            try {
                GoogleSignInAccount acct = result.getSignInAccount();
                Log.e("Refresh", "getDisplayName: " + acct.getDisplayName());
                Log.e("Refresh", "getId: " + acct.getId());
                Log.e("Refresh", "getEmail: " + acct.getEmail());
                // Passes the fixed string "nothing" in the token slot. Any exception here is
                // swallowed, and the game gets no callback.
                Cocos2dxCallback.callbackGoogle(acct.getId(),"nothing",acct.getDisplayName(),acct.getEmail());
            } catch (Exception e2) {

            }
        }
    }

    /**
     * Returns "email|token" on success, otherwise a string starting with "ERROR:".
     * GoogleAuthUtil.getToken blocks, so this must run off the main thread. A recoverable auth
     * error opens its consent screen and returns "ERROR:Recoverable, retrying."; the caller asks
     * again once the user has consented.
     */
    public String getToken(String scope) {
        String token = "ERROR:Google Plus Security Exception, need permissions.";
        String email;
        try {
            // Throws SecurityException without account permission, so the first error message is
            // returned.
            email = Plus.AccountApi.getAccountName(mGoogleApiClient);
            // Set in advance so this message is returned if a recoverable auth error opens the
            // consent screen below.
            token = "ERROR:Recoverable, retrying.";
        } catch (SecurityException e) {
            return token;
        }
        try {
            token = email + "|" + GoogleAuthUtil.getToken(_context, email, scope);
        } catch (GooglePlayServicesAvailabilityException playEx) {
            token = "ERROR:GooglePlayServiceAvailability: " + playEx.getConnectionStatusCode();
        } catch (UserRecoverableAuthException userAuthEx) {
            ((Activity) _context).startActivityForResult(userAuthEx.getIntent(), RC_AUTH);
        } catch (IOException transientEx) {
            token = "ERROR:IO Exception, try again later: " + transientEx.getLocalizedMessage();
        } catch (GoogleAuthException authEx) {
            token = "ERROR:Auth exception, total fail: " + authEx.getLocalizedMessage();
        }

        Log.e("Refresh", "Token: " + (token.startsWith("ERROR:") ? token : "received"));
        return token;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("Refresh", "onConnectionFailed: " + connectionResult.getErrorCode() + " " + connectionResult.getErrorMessage());
        // Only errors with no resolution show the error dialog; resolvable ones are just logged.
        if (!connectionResult.hasResolution()) {
            // show the localized error dialog.
            GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), (Activity) _context, 0).show();
            return;
        }
    }

    @Override
    public void onConnected(Bundle arg0) {
        Log.d("Refresh", "onConnected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (mGoogleApiClient != null) {
            // Reconnects right away after a suspension, if the client still exists.
            mGoogleApiClient.connect();
        }
    }

    public void onStart() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    public void onStop() {
        Log.d("Refresh", "dimiss");
        // Disconnects only a connected client; onStart reconnects it.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }
}
