/*
 * Static entry points that start logins, sharing, invites, dialogs, intents and purchases on
 * Android, while the native-declared methods pass results into native code. The constructor must
 * run first, with an Activity. Every static method reads _context, and purchases use the
 * mPaymentIAP that the constructor creates, so a static call before construction throws
 * NullPointerException. Most methods post their work with runOnUiThread and return before that
 * work runs.
 */
package org.cocos2dx.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.cyrevan.asyn.downloadImageUrl;
import com.cyrevan.asyn.facebookAvatar;
import com.cyrevan.danhbaidoithuong.R;
import com.cyrevan.dialog.NoticeDialog;
import com.cyrevan.dialog.WebviewDialog;
import com.cyrevan.plugins.devicePlugin;
import com.cyrevan.plugins.dialogPlugin;
import com.cyrevan.plugins.facebookPlugin;
import com.cyrevan.plugins.googlePlugins;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxEditBoxDialog;

import vn.brivato.util.PaymentIapHelper;

public class Cocos2dxCallback {
	/**
	 * Cast to Activity throughout the class, so it must be one. It is replaced each time a
	 * Cocos2dxCallback is constructed.
	 */
	public static Context _context = null;
	/**
	 * Filled by addListFriend. It is touched only inside runOnUiThread bodies, so all reads and
	 * writes happen on the UI thread.
	 */
	public static ArrayList<String> _listInviteFriend = new ArrayList<String>();
	private static PaymentIapHelper mPaymentIAP;
	private static String mstrBase64             = "CYREVAN";

	public Cocos2dxCallback (Context context) {
		_context = context;
		
		/*use iap*/
		
		List<String> lstSkuItems = new ArrayList<String>();
		lstSkuItems.clear();
		// These product ids go to mPaymentIAP.setup together with mstrBase64.
		lstSkuItems.add("bvipbuy099");
		lstSkuItems.add("bvipbuy499");
		lstSkuItems.add("bvipbuy999");
		// The cast requires an Activity. A plain Context throws ClassCastException here, before
		// mPaymentIAP is assigned.
		mPaymentIAP =  new PaymentIapHelper((Activity) _context, "CYREVAN");
		mPaymentIAP.setup(lstSkuItems, mstrBase64);
	}
	
	public static void purchaseItem(String code, String clientId, String cpid) {
		// Hands code and clientId to mPaymentIAP and returns nothing.
		mPaymentIAP.purchase(code, clientId);
	}
	
	/**
	 * runOnUiThread runs the body at once when the caller is already on the UI thread. Otherwise
	 * it queues the body, and this method returns first.
	 */
	public static void loginFacebook() {
		((Activity)_context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				facebookPlugin.getIntansce().login(false);
			}
		});
	}
	
	public static void loginGoogle() {
		((Activity)_context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				googlePlugins.getIntance().login();
			}
		});
	}
	
    /**
     * Declared native, so the bodies are supplied through JNI by the loaded native library. Java
     * calls them to hand login, avatar, invite, purchase and device results to the native side.
     */
    public native static void callbackFacebook(String token, String userId, String linkAvatar, String name);
    public native static void callbackGoogle(String token, String idUser, String name, String imageUrl);
    public native static void callbackAvatar(boolean isSuccess, String token, String pathImage);
    public native static void callbackImageUrlDownload(boolean isSuccess, String tag, String pathImage);
    public native static void callbackInvited(boolean isSuccess, String idUser, boolean hasLike);
    public native static void callbackInviteFacebook(boolean isSuccess, String token, String message, String linkAvatar);
    public native static void onPurchaseComplete(String itemID, String cpid, String cpInfo);
    public native static void saveDeviceData(int value, String data);
	
	public static void shareFacebook(String urlContent) {
		((Activity)_context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				facebookPlugin.getIntansce().shareFacebook(urlContent);
			}
		});				
	}
	
	public static void clearFacebook() {
		((Activity)_context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				facebookPlugin.getIntansce().logout();
			}
		});		
	}
	
	public static void clearGoogle() {
		((Activity)_context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				googlePlugins.getIntance().logout();
			}
		});	
	}
	
	
	public static void inviteFriend() {
		((Activity)_context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				facebookPlugin.getIntansce().invite();
			}
		});		
	}
	
	public static void addListFriend(final String idUser, final String token, final String temp) {
	    ((Activity)Cocos2dxCallback._context).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    // The id "1" acts as a flush signal, and any other id queues the token. For example,
		    // ("5","a"), ("7","b"), ("1",…) sends the list [a, b].
		    if (!idUser.equals("1")) {
			_listInviteFriend.add(token);
		    } else {
			facebookPlugin.getIntansce().sendInviteByListToken(_listInviteFriend);
		    }
		}
	    });		
	}
	
	public static void closeKeyboard() {
	    ((Activity)_context).runOnUiThread(new Runnable() {

		@Override
		public void run() {
		    // The static dialog is null when no edit box is open, and then nothing happens.
		    // Otherwise the keyboard is closed before the dialog is dismissed.
		    if (Cocos2dxEditBoxDialog.mCocos2dxEditBoxDialog != null) {
			Cocos2dxEditBoxDialog.mCocos2dxEditBoxDialog.closeKeyboard();
			Cocos2dxEditBoxDialog.mCocos2dxEditBoxDialog.dismiss();
		    }
		}
	    });		
	}

	public static void preloadAvatarFacebook(String token, String urlImage, String temp) {
		facebookAvatar.getIntansce().preloadAvatarFromUrl(token, urlImage);
	}
	public static void vibrator(final int millisecond, int value) {
		((Activity)Cocos2dxCallback._context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Vibrator v = (Vibrator) Cocos2dxCallback._context.getSystemService(Context.VIBRATOR_SERVICE);
				// The duration is in milliseconds. Vibrator.vibrate needs the VIBRATE permission.
				v.vibrate(millisecond);
			}
		});		
	}
	
	public static void showWebviewNotification(String urlWebsite) {
	    Log.e("Refresh", "url: " + urlWebsite);
	    ((Activity)Cocos2dxCallback._context).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    new NoticeDialog (_context, urlWebsite).show();
		}
	    });
	}
	public static void showTopUp(String message, String numberPhone, String message1) {

	    ((Activity)Cocos2dxCallback._context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
			    // Addresses the SMS to numberPhone, so "0123" gives smsto:0123. The message text
			    // goes in the sms_body extra.
			    Uri uri = Uri.parse("smsto:" + numberPhone);
			    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    intent.putExtra("sms_body", message);
			    intent.setType("vnd.android-dir/mms-sms");
			    intent.setData(uri);
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    Cocos2dxCallback._context.startActivity(intent);
			}
	    });
	}

	public static void preloadImageUrl(String tag, String urlImage, String temp) {
		downloadImageUrl.getIntansce().preloadImageFromUrl(tag, urlImage);
	}
	
	public static void openFanpage(final String urlFanpage) {
	    ((Activity)Cocos2dxCallback._context).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFanpage));
		    internetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    Cocos2dxCallback._context.startActivity(internetIntent);
		}
	    });
	}
	
	public static void openFanpageForApp(final String urlFanpage) {
	    ((Activity)Cocos2dxCallback._context).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    Intent intent = Cocos2dxCallback._context.getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
		    if( intent != null ) {
			Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + urlFanpage));
			facebookAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Cocos2dxCallback._context.startActivity(facebookAppIntent);
		    } else {
			Intent internetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFanpage));
			internetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Cocos2dxCallback._context.startActivity(internetIntent);
		    }
		}
	    });
	}
	
	public static void openRule(final int gameId, final int temp) {
	    ((Activity)Cocos2dxCallback._context).runOnUiThread(new Runnable() {
		@Override
		public void run() {
		    new WebviewDialog (_context, gameId).show();
		}
	    });
	}
	
	public static void callToHotline(final String phoneNo) {
	    ((Activity)Cocos2dxCallback._context).runOnUiThread(new Runnable() {
		@Override
		public void run() {
			// ACTION_CALL places the call without a confirmation step and needs the CALL_PHONE
			// permission. Without that permission, startActivity throws SecurityException.
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + phoneNo));
			Cocos2dxCallback._context.startActivity(callIntent);		    
		}
	    });
	}
	
	public static String getDeviceInfo(String tag) {
		// Queries devicePlugin twice, once for the log line and once for the return value.
		Log.e("Refresh", tag + ": " + devicePlugin.getIntansce().getDeviceInfoByTag(tag));
		return devicePlugin.getIntansce().getDeviceInfoByTag(tag);	
	}
	
	public static String isNetwork() {
		ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Returns a string rather than a boolean: "1" when an active network is connected or
		// connecting, and "0" otherwise, which includes the case where there is no active network
		// at all.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return "1";
		}
		return "0";
	}
	
	public void onPurchaseSuccess(String cpInfo, String cpid, String userName, String itemCode) {
		// Passes cpid, userName and cpInfo, in that order, into the itemID, cpid and cpInfo slots
		// of the native callback.
		onPurchaseComplete(cpid, userName, cpInfo);
	}
	
    /**
     * The hosting activity must forward its onActivityResult here so the purchase flow receives
     * its result. Returns true when the helper handled the request.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return mPaymentIAP.handleActivityResult(requestCode, resultCode, data);
    }
    
    public static void open3G() {
    	((Activity)_context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The Runnable given to dialogPlugin opens the system wireless settings screen
				// when it runs.
				new dialogPlugin (_context, _context.getString(R.string.turn_on_wifi_and_3g), new Runnable() {
					@Override
					public void run() {
			    		Intent mobileIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			    		_context.startActivity(mobileIntent);
					}
				});
			}
		});		
	}
}
