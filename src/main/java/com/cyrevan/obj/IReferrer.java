/*
 * Handles the Play Store install-referrer broadcast. It splits the referrer string into key=value
 * pairs and saves the cpid and player values through MPreferences under the keys "cpid" and
 * "inviter". devicePlugin.getCPID and getInviter later read those keys back.
 */
package com.cyrevan.obj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrevan.plugins.MPreferences;

public class IReferrer extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {	
			// Any other action is ignored, and a null action throws here and is caught by the
			// outer handler.
			if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
				MPreferences _cStore = new MPreferences(context);
				System.out.println("ReferrerReceiver: YES");
				Bundle localBundle = intent.getExtras();
			    if (localBundle != null) {
			    	String strReferrer = localBundle.getString("referrer");
			    	if(strReferrer != null && strReferrer.length() > 0){
			    		System.out.println("ReferrerReceiver: " + strReferrer);
			    		try {
							// Example: "cpid=42&player=bob" stores "42" under "cpid" and "bob"
							// under "inviter". Keys match case-insensitively, and unknown keys are
							// skipped.
							String[] arrDatas = strReferrer.split("&");
							if(arrDatas != null){
								if(arrDatas.length >= 1){
									for (int i = 0; i < arrDatas.length; i++) {
										// A pair such as "cpid=" splits into one part and is
										// skipped. With extra "=" signs, only the text between the
										// first and second one is kept.
										String[] arrParams = arrDatas[i].split("=");
										if(arrParams.length >= 2){
											if(arrParams[0] != null && arrParams[1] != null){
												if(arrParams[0].equalsIgnoreCase("cpid")){
													if(arrParams[1].length() > 0){
														_cStore.setValue("cpid", arrParams[1]);
													}
												}
												else if (arrParams[0].equalsIgnoreCase("player")){
													if(arrParams[1].length() > 0){
														_cStore.setValue("inviter", arrParams[1]);
													}
												}
											}
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
			    	}
			    	else{
			    		System.out.println("ReferrerReceiver: REFERRER NULL");
			    	}
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
