/*
 * Runs the game's main landscape activity. On creation it registers three in-app purchase SKUs
 * with the payment helper and hands this activity to the singleton plugin objects as their
 * context. It then clears files left by earlier image downloads, stores the device id and starts
 * OneSignal. Cocos2dxCallback gets the first chance at each activity result, and only results it
 * leaves unhandled reach the Facebook and Google plugins. The Google plugin is also started and
 * stopped along with this activity.
 */
package com.cyrevan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;

import com.cyrevan.asyn.downloadImageUrl;
import com.cyrevan.asyn.facebookAvatar;
import com.cyrevan.plugins.devicePlugin;
import com.cyrevan.plugins.facebookPlugin;
import com.cyrevan.plugins.googlePlugins;
import com.cyrevan.value.GlobalValue;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.cocos2dx.lib.Cocos2dxActivity;

import vn.brivato.util.PaymentIapHelper;

public class AppActivity extends Cocos2dxActivity{
	
	/**
	 * SKU ids handed to the payment helper's setup call; onCreate fills it with exactly the three
	 * ids below.
	 */
	private List<String> 				mlstSkuItems = new ArrayList<String>();
	private PaymentIapHelper 			mPaymentIAP;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        super.setKeepScreenOn(true);
        // Landscape is forced here and applied again after every configuration change.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        // Emptied first so the list holds only the three ids added next.
        mlstSkuItems.clear();
        
        // These SKU ids go to setup below, so they must be in the list before that call.
        mlstSkuItems.add("bvipbuy099");
        mlstSkuItems.add("bvipbuy499");
        mlstSkuItems.add("bvipbuy999");
        
        mPaymentIAP = new PaymentIapHelper(AppActivity.this,"CYREVAN");
        
        mPaymentIAP.setup(mlstSkuItems,"YOUR_BASE64_PUBLIC_KEY");
        
        //Start Cocos2dx Callback
        new Cocos2dxCallback(AppActivity.this);
        
        //Facebook Plugin
        facebookPlugin.getIntansce()._context = AppActivity.this;
        // The plugin's context is assigned on the line above, so it is already in place when
        // addFacebook runs.
        facebookPlugin.getIntansce().addFacebook();
        
        //Download Image Url Plugin
        downloadImageUrl.getIntansce()._context = AppActivity.this;
        
        //Download Facebook User Avatar
        facebookAvatar.getIntansce()._context = AppActivity.this;
        
        //Device ID Plugin
        devicePlugin.getIntansce()._context = AppActivity.this;
        
        //Google Plugin
        googlePlugins.getIntance()._context = AppActivity.this;
        // As with Facebook, the context is set before addGoogle is called.
        googlePlugins.getIntance().addGoogle();
        
        //Remove all downloaded files
        removeAllFile();
        
        //Save Device ID
        setDeviceID();
        
        //One Signal
        OneSignal.startInit(AppActivity.this).init();
        
        // Requested last, after the Facebook plugin has its context and has been added.
        facebookPlugin.getIntansce().getKeyHash();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies landscape so a rotation or other configuration change cannot leave the
        // activity in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A true return means Cocos2dxCallback consumed the result. Only on false do the base
    	// class and both plugins see it, so each result is handled by one side or the other, never
    	// both.
    	if(!Cocos2dxCallback.onActivityResult(requestCode, resultCode, data)){
    		super.onActivityResult(requestCode, resultCode, data);
    		
    		
    		facebookPlugin.getIntansce().onActivityResult(requestCode, resultCode, data);
    		googlePlugins.getIntance().onActivityResult(requestCode, resultCode, data);
    	}
    	
    }
    
    @Override
    protected void onPause(){
    	super.onPause();
    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    }
    
    @Override
    protected void onStart(){
    	super.onStart();
    	// The Google plugin's start and stop are tied to this activity's own onStart and onStop.
    	googlePlugins.getIntance().onStart();
    }
    
    @Override
    protected void onStop(){
        super.onStop();
        googlePlugins.getIntance().onStop();
    }
    
    private void setDeviceID(){
    	
    	// devicePlugin got its context earlier in onCreate, before this runs; the id is stored
    	// under the CONFIG_DEVICE_ID key.
    	Cocos2dxCallback.saveDeviceData(GlobalValue.CONFIG_DEVICE_ID, devicePlugin.getIntansce().getDeviceId());
    }
    
    private void removeAllFile() 
    {
    	// This is the same folder that downloadImageUrl and facebookAvatar write into (external
    	// storage, then "/data/", then the package name). Each launch therefore discards the
    	// images cached by the previous run.
    	File dir = new File(Environment.getExternalStorageDirectory().toString() + "/data/" + getPackageName() + "/"); 
		// If the folder is missing or is not a directory, nothing is deleted.
		if (dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				// Only direct children are deleted; a subfolder that still holds files is not
				// removed.
				new File(dir, children[i]).delete();
			}
		}
		
    }
}
