/*
 * Wraps Facebook SDK login, profile lookup, friend listing, game-request invites and text sharing
 * behind a lazily created singleton, and reports each result to the game through static
 * Cocos2dxCallback methods. The public _context must be set, and addFacebook or setBunble called,
 * before login, because the SDK setup and the callback manager come from them; the hosting
 * activity forwards its results through onActivityResult into that manager. A successful login
 * stores the token and user id, which requestInformation then reports along with the name and
 * email. login(true) leaves an invite pending that runs once login succeeds, and invite pages
 * friends into one shared list before reporting them.
 */
package com.cyrevan.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.cyrevan.danhbaidoithuong.R;
import com.cyrevan.obj.facebookObj;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class facebookPlugin {

    /**
     * Single shared instance, created by the first call to getIntansce.
     */
    private static facebookPlugin _facebook = null;
    /**
     * Created by setBunble or addFacebook, and it must exist before onActivityResult runs. The
     * login callback and both game-request dialogs register on it.
     */
    private CallbackManager loginCallbackManager = null;
    /**
     * Must be an Activity for login, invite, sendInvite* and shareFacebook, which cast it.
     * isNetworkOnline and addFacebook only need a Context.
     */
    public Context _context = null;

    /**
     * Set on a successful login or a reused cached profile. Cleared on cancel, error and logout.
     */
    private boolean _isLogin = false;
    /**
     * Set by invite while friend pages load and cleared by loadFriendsCallback, so an invite
     * during a load is dropped.
     */
    private boolean _isLoaddingJsonFriend = false;
    /**
     * The token and user id are captured at login and passed unchanged to callbackFacebook. Both
     * are empty until the first login, and logout does not clear them.
     */
    private String _strToken = "";
    private String _strFacebookId = "";

    public static facebookPlugin getIntansce() {
        if (_facebook == null) {
            _facebook = new facebookPlugin();
        }
        return _facebook;
    }

    /**
     * Reports the stored id and token together with the fetched name and email. Name is read
     * first, so a missing email still reports the name; a null response leaves both empty.
     */
    public void requestInformation() {
        GraphRequest.GraphJSONObjectCallback callback = new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject me, GraphResponse response) {
                String fullName = "";
                String email = "";
                try {
                    fullName = me.getString("name");
                    email = me.getString("email");
                    Log.e("Refresh", "fullname: " + fullName + "    Email: " + email);
                } catch (Exception ex) {

                }
                Cocos2dxCallback.callbackFacebook(_strFacebookId, _strToken, fullName, email);
            }
        };

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), callback);

        Bundle parameters = new Bundle();
        // Limits the "me" request to these three fields, so the callback reads only name and
        // email.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * savedInstanceState is not used. Each call replaces the callback manager, and callbacks
     * registered on the old manager no longer receive activity results.
     */
    public void setBunble(Bundle savedInstanceState) {
        loginCallbackManager = CallbackManager.Factory.create();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands activity results to the SDK so that login and dialog callbacks fire.
        loginCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public boolean isNetworkOnline() {
        boolean status = false;
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline.
        if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            status = true;
        }
        return status;
    }

    public void addFacebook() {
        // Keeps any callback manager that already exists, so one made earlier by setBunble
        // survives this call.
        FacebookSdk.sdkInitialize(_context.getApplicationContext());
        if (loginCallbackManager == null) {
            loginCallbackManager = CallbackManager.Factory.create();
        }
    }

    private boolean isLogin() {
        // Offline is treated as logged out whatever _isLogin holds, so login takes one of the
        // not-logged-in paths.
        if (!isNetworkOnline()) {
            return false;
        }
        return _isLogin;
    }

    /**
     * Shared login listener, registered again before every SDK login attempt.
     */
    private FacebookCallback<LoginResult> _facebookCallback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            // A success without a current token sends nothing to the game.
            if (AccessToken.getCurrentAccessToken() != null) {
                _isLogin = true;
                Log.e("Refresh", "onSuccess");
                _strToken = AccessToken.getCurrentAccessToken().getToken();
                _strFacebookId = AccessToken.getCurrentAccessToken().getUserId();
                requestInformation();
                // Runs the invite left pending by login(true), once, after login succeeds.
                if (_invitedLogin) {
                    _invitedLogin = false;
                    invite();
                }
            }
        }

        @Override
        public void onCancel() {
            Log.e("Refresh", "onCancel");
            _isLogin = false;
            // Four empty strings tell the game that login did not succeed.
            Cocos2dxCallback.callbackFacebook("", "", "", "");
        }

        @Override
        public void onError(FacebookException e) {
            Log.e("Refresh", "onError: " + e.getMessage());
            _isLogin = false;
            Cocos2dxCallback.callbackFacebook("", "", "", "");
        }
    };
    /**
     * Set on every login call and cleared by whichever path first runs the invite.
     */
    private boolean _invitedLogin = false;

    /**
     * With a cached token and profile, login reuses them without any UI. With a token but no
     * profile, it logs out and retries. With no token, or when already logged in and online, it
     * opens the SDK login screen.
     */
    public void login(boolean isinvited) {
        _invitedLogin = isinvited;
        if (!isLogin()) {

            if (AccessToken.getCurrentAccessToken() != null)
            {
                Profile currentProfile = Profile.getCurrentProfile();
                if (currentProfile != null) {
                    _isLogin = true;
                    if (_invitedLogin) {
                        _invitedLogin = false;
                        // invite reads the current AccessToken directly, so it does not depend on
                        // the token fields set below.
                        invite();
                    }
                    Log.e("Refresh", "currentProfile != null");
                    _strToken = AccessToken.getCurrentAccessToken().getToken();
                    _strFacebookId = currentProfile.getId();
                    requestInformation();
                } else {
                    Log.e("Refresh", "currentProfile == null");
                    _isLogin = false;
                    // Logout clears the cached token, so the recursive login takes the no-token
                    // branch and opens the login screen. The empty callback afterwards reports
                    // this attempt as failed.
                    logout();
                    login(isinvited);
                    Cocos2dxCallback.callbackFacebook("", "", "", "");
                }

            } else {
                Log.e("Refresh", "AccessToken.getCurrentAccessToken() == null");
                // The callback is registered before each logIn call so that the result reaches
                // _facebookCallback.
                LoginManager.getInstance().registerCallback(loginCallbackManager, _facebookCallback);
                LoginManager.getInstance().logInWithReadPermissions((Activity) _context, Arrays.asList("public_profile", "user_friends", "email"));
            }
        } else {//da login,click cap nhat lai moi
            Log.e("Refresh", "isLogin true");
            // Already logged in and online, so this asks the SDK again to refresh the token and
            // then the profile fields.
            LoginManager.getInstance().registerCallback(loginCallbackManager, _facebookCallback);
            LoginManager.getInstance().logInWithReadPermissions((Activity) _context, Arrays.asList("public_profile", "user_friends","email"));
        }
    }

    public void logout() {
        // Clears only the flag and the SDK session. _strToken and _strFacebookId keep their old
        // values.
        _isLogin = false;
        LoginManager.getInstance().logOut();
    }

    public void getKeyHash() {
        try {
            PackageInfo info = _context.getPackageManager().getPackageInfo(
                    _context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Logs a Base64 SHA digest for each signing certificate. A failed lookup or missing
            // algorithm logs nothing.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("Refresh", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public void invite() {
        // When not logged in, this starts login with the invite flag set, and a successful login
        // calls back here.
        if (!_isLogin) {
            login(true);
        } else if (!_isLoaddingJsonFriend) {
            // The flag is set before the UI-thread post, so a second call made before loading
            // starts is already dropped.
            _isLoaddingJsonFriend = true;
            ((Activity) _context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getListAllFriendStart();
                }
            });

        }
    }

    /*
     filter
     1 : only app users
     2 : only non app users
     other : no filter
     */
    public void sendInviteByDialog(String message, String list_social, String fields, String title, int filter) {

        GameRequestDialog requestDialog = new GameRequestDialog((Activity) _context);
        requestDialog.registerCallback(loginCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {

            public void onCancel() {

            }

            public void onError(FacebookException error) {
            }

            @SuppressWarnings("unused")
            public void onSuccess(GameRequestDialog.Result result) {
                // Each actual recipient is reported with a true third flag, then (true, "", false)
                // marks completion. Cancel and error report nothing.
                List<String> listFacebookId = result.getRequestRecipients();
                for (int i = 0; i < listFacebookId.size(); i++) {
                    String item = listFacebookId.get(i);
                    Cocos2dxCallback.callbackInvited(false, item, true);
                }
                // invite thanh cong goi cho game
                Cocos2dxCallback.callbackInvited(true, "", false);
            }
        });

        GameRequestContent.Builder builder = new GameRequestContent.Builder()
                .setMessage(message)
                .setData(fields)
                .setTitle(title);
        if (filter == 1)
            builder.setFilters(GameRequestContent.Filters.APP_USERS);
        else if (filter == 2) {
            builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
        }
        // A null or empty list_social leaves recipient choice to the user in the dialog.
        if (list_social != null && list_social != "" && !list_social.equals("")) {
            builder.setTo(list_social);
        }
        GameRequestContent content = builder.build();
        requestDialog.show(content);
    }

    private void getListAllFriendStart() {
        // Relies on a current AccessToken, which invite only reaches after a login.
        String user_id = AccessToken.getCurrentAccessToken().getUserId();
        String fb_token = AccessToken.getCurrentAccessToken().getToken();
        // A fresh list for each load, shared by every page callback so that entries build up
        // across pages.
        ArrayList<facebookObj> listFriendInfor = new ArrayList<>();
        GraphRequest.Callback callback = getLoadFriendsCallback(listFriendInfor, user_id, fb_token);

        Bundle parameters = new Bundle();
        // Requests each friend's id, name and a 110x118 picture, read back as picture.data.url.
        parameters.putString("fields", "id,name,picture.width(110).height(118)");
        GraphRequest friendGraphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/me/invitable_friends", null, HttpMethod.GET, callback);
        friendGraphRequest.setParameters(parameters);
        friendGraphRequest.executeAsync();
    }

    public void sendInviteByListToken(final ArrayList<String> list) {
        // An empty list returns with no dialog and no callback.
        if (list.size() == 0) {
            return;
        }
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = _context.getString(R.string.message_invite_friend_play_game);
                String listSendTo = "";
                // Joins the ids with commas, with no trailing comma; for example ["a","b","c"]
                // becomes "a,b,c".
                for (int i = 0; i < list.size(); i++) {
                    if (i != list.size() - 1) {
                        listSendTo += (list.get(i) + ",");
                    } else {
                        listSendTo += list.get(i);
                    }
                }
                GameRequestDialog requestDialog = new GameRequestDialog((Activity) _context);
                requestDialog.registerCallback(loginCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        // On success every requested id is first reported with a false third flag,
                        // then each actual recipient with true, then the completion marker.
                        for (int i = 0; i < list.size(); i++) {
                            String item = list.get(i);
                            Cocos2dxCallback.callbackInvited(false, item, false);
                        }
                        List<String> listFacebookId = result.getRequestRecipients();
                        for (int i = 0; i < listFacebookId.size(); i++) {
                            String item = listFacebookId.get(i);
                            Cocos2dxCallback.callbackInvited(false, item, true);
                        }
                        Cocos2dxCallback.callbackInvited(true, "", false);
                        // Cocos2dxCallback._listInviteFriend is cleared on success, error and
                        // cancel alike.
                        Cocos2dxCallback._listInviteFriend.clear();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Cocos2dxCallback._listInviteFriend.clear();
                    }

                    @Override
                    public void onCancel() {
                        Cocos2dxCallback._listInviteFriend.clear();
                    }
                });
                GameRequestContent content = new GameRequestContent.Builder()
                        .setMessage(message)
                        .setTo(listSendTo)
                        .build();
                requestDialog.show(content);
            }
        });

    }

    /**
     * Fetches one page of invitable friends per call and chains the next page with a fresh
     * callback that shares the same list. Loading stops at 100 entries, even mid-page: with 25
     * entries per page, the 25th entry of page four ends the load. A response error ends the load as
     * the last page does.
     */
    private GraphRequest.Callback getLoadFriendsCallback(final List<facebookObj> listFriendInfor, final String user_id, final String fb_token) {
        return new GraphRequest.Callback() {

            public void onCompleted(GraphResponse response) {
                FacebookRequestError error = response.getError();
                if (error != null) {
                    Log.e("Refresh", error.getErrorMessage());
                    // An error ends the load, reporting whatever earlier pages collected.
                    loadFriendsCallback(listFriendInfor, user_id, fb_token);
                } else {
                    try {
                        JSONObject jsonObject = response.getJSONObject();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject objFriend = jsonArray.getJSONObject(i);
                            facebookObj friendInfor = new facebookObj();
                            friendInfor.facebookId = objFriend.getString("id");
                            friendInfor.facebookName = objFriend.getString("name");
                            friendInfor.imagePath = objFriend
                                    .getJSONObject("picture").getJSONObject("data")
                                    .getString("url");
                            listFriendInfor.add(friendInfor);
                            // At 100 entries the load reports and returns without asking for
                            // further pages.
                            if (listFriendInfor.size() >= 100) {
                                loadFriendsCallback(listFriendInfor, user_id, fb_token);
                                return;
                            }
                        }
                    } catch (JSONException ex) {
                    }
                    // The SDK returns null here on the last page, which ends the load.
                    GraphRequest innerRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
                    if (innerRequest == null) {
                        loadFriendsCallback(listFriendInfor, user_id, fb_token);
                    } else {
                        // Each page gets a new callback around the same list and user data.
                        innerRequest.setCallback(getLoadFriendsCallback(listFriendInfor, user_id, fb_token));
                        innerRequest.executeAsync();
                    }
                }
            }

        };
    }

    @SuppressLint("NewApi")
    public void shareFacebook(final String content) {
        ((Activity) _context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text is copied to the clipboard, with a toast, before the share chooser
                // opens, so it can be pasted where the chooser target takes no text extra.
                ClipboardManager clipboard = (ClipboardManager) _context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Title", content);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(_context.getApplicationContext(), _context.getString(R.string.app_copy_success), Toast.LENGTH_SHORT).show();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
                _context.startActivity(Intent.createChooser(sharingIntent, _context.getString(R.string.app_share_title)));
            }
        });
    }

    private void loadFriendsCallback(List<facebookObj> listFriendInfor, String user_id, String fb_token) {

        // The flag is cleared first so a later invite can start. Each friend is reported, then the
        // empty terminator follows.
        _isLoaddingJsonFriend = false;
        for (facebookObj info : listFriendInfor) {
            Cocos2dxCallback.callbackInviteFacebook(true, info.facebookId, info.imagePath, info.facebookName);
            Log.i("Refresh", info.facebookId);
        }
        // empty entry marks the end of the list
        Cocos2dxCallback.callbackInviteFacebook(true, "", "", "");
    }
}
