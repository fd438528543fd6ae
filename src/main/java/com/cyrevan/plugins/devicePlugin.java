/*
 * Supplies device, SIM, package and signing-certificate details as strings, looked up by a numeric
 * tag in getDeviceInfoByTag. One shared instance is created lazily by getIntansce and keeps the
 * Context it was first given. Later calls never replace that Context, so every method that reads
 * _context needs the instance to have been created through the Context overload. The telephony
 * lookups fall back to "unknow" and the signature lookups to "uk" when data is missing or a lookup
 * fails. The cpid and inviter values come from the preferences written by IReferrer.
 */
package com.cyrevan.plugins;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyrevan.value.GlobalValue;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class devicePlugin {

	/**
	 * Singleton set by whichever getIntansce overload runs first.
	 */
	public static devicePlugin deviceInfo = null;
	public Context _context = null;

	public static devicePlugin getIntansce() {
		if (deviceInfo == null) {
			deviceInfo = new devicePlugin();
		}
		return deviceInfo;
	}

	/**
	 * Only the call that creates the instance stores mContext; if the no-argument overload ran
	 * first, _context stays null.
	 */
	public static devicePlugin getIntansce(Context mContext) {
		if (deviceInfo == null) {
			deviceInfo = new devicePlugin();
			deviceInfo._context = mContext;
		}
		return deviceInfo;
	}

	/**
	 * Holds the latest lookup result and is reset to empty at the start of each getDeviceInfoByTag
	 * call.
	 */
	private String result = "";

	/**
	 * Compares the tag with the decimal text of each GlobalValue.CONFIG_ constant in turn and runs
	 * the first matching getter. A tag matching none returns an empty string, and a null tag
	 * throws.
	 */
	public String getDeviceInfoByTag(String tag) {
		result = "";
		if (tag.equals(String.valueOf(GlobalValue.CONFIG_CHARGE_ID))) {
			result = getChargeID();
		} else if (tag.equals(String.valueOf(GlobalValue.CONFIG_COUNTRY))) {
			result = getCountry();
		} else if (tag.equals(String.valueOf(GlobalValue.CONFIG_CPID))) {
			result = getCPID();
		} else if (tag.equals(String.valueOf(GlobalValue.CONFIG_DEVICE_ID))) {
			result = getDeviceId();
		} else if (tag.equals(String.valueOf(GlobalValue.CONFIG_PACKAGE))) {
			result = getPackage();
		} else if (tag.equals(String.valueOf(GlobalValue.CONFIG_TELCO))) {
			result = getTelco();
		} else if (tag.equals(String.valueOf(GlobalValue.CONFIG_HK))) {
			result = gethk();
		} else if (tag.equals(String.valueOf(GlobalValue.CONFIG_HM))) {
			result = gethm();
		} else if (tag.equals(String.valueOf(GlobalValue.CONFIG_HC))) {
			result = gethc();
		}else if (tag.equals(String.valueOf(GlobalValue.CONFIG_PK))) {
			result = getpk();
		}else if (tag.equals(String.valueOf(GlobalValue.CONFIG_TP))) {
			result = gettp();
		}else if (tag.equals(String.valueOf(GlobalValue.CONFIG_INVITER))) {
			result = getInviter();
		}
		return result;
	}

	private String gettp() {
		// Current time in milliseconds since the epoch, as decimal text.
		return String.valueOf(System.currentTimeMillis());
	}

	public String getDeviceId() {
		final TelephonyManager tm = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		final String android_id = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Prefers the telephony device ID and falls back to the ANDROID_ID setting when that is
		// null.
		return (tm.getDeviceId()!=null)?tm.getDeviceId():android_id;
	}

	public String getCountry() {
		try {
			TelephonyManager m_telephonyManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = m_telephonyManager.getSimState();
			// The network country is returned only when the SIM is ready and reports a non-empty
			// SIM country; any other state gives "unknow".
			if (simState == TelephonyManager.SIM_STATE_READY) {
				String simCountryISO = m_telephonyManager.getSimCountryIso();
				if (simCountryISO != null && simCountryISO.length() > 0) {
					String networkCountryIso = m_telephonyManager.getNetworkCountryIso();
					simState = m_telephonyManager.getSimState();
					if (networkCountryIso != null && networkCountryIso.length() > 0) {
						return networkCountryIso;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "unknow";
	}

	public String getPackage() {
		return (_context.getPackageName());
	}

	public String getTelco() {
		try {
			TelephonyManager m_telephonyManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = m_telephonyManager.getSimState();
			if (simState == TelephonyManager.SIM_STATE_READY) {
				String simCountryISO = m_telephonyManager.getSimCountryIso();
				if (simCountryISO != null && simCountryISO.length() > 0) {
					String networkCountryIso = m_telephonyManager.getNetworkCountryIso();
					simState = m_telephonyManager.getSimState();
					if (networkCountryIso != null && networkCountryIso.length() > 0) {
						// Uses the same SIM checks as getCountry, but returns the network
						// operator's display name.
						String operator = m_telephonyManager.getNetworkOperatorName();
						if (operator != null && operator.length() > 0) {
							return operator;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "unknow";
	}

	public String getCPID() {
		MPreferences _cStore = new MPreferences(_context);
		// A missing or empty stored cpid falls back to "1".
		String id = _cStore.getStringValue("cpid", "1");
		if (id == null || id.length() <= 0) {
			id = "1";
		}
		return id;
	}
	
	public String getInviter() {
		MPreferences _cStore = new MPreferences(_context);
		// Gives an empty string when no inviter was saved from a referrer.
		String id = _cStore.getStringValue("inviter", "");
		if (id == null) {
			id = "";
		}
		return id;
	}


	public String getChargeID() {
		return "1";
	}

	public String getMCC() {
		try {
			TelephonyManager m_telephonyManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
			int simState = m_telephonyManager.getSimState();
			if (simState == TelephonyManager.SIM_STATE_READY) {
				String simCountryISO = m_telephonyManager.getSimCountryIso();
				if (simCountryISO != null && simCountryISO.length() > 0) {
					String networkCountryIso = m_telephonyManager.getNetworkCountryIso();
					simState = m_telephonyManager.getSimState();
					if (networkCountryIso != null && networkCountryIso.length() > 0) {
						// Uses the same SIM checks as getCountry, but returns the numeric operator
						// code, which combines the mobile country and network codes.
						String operator = m_telephonyManager.getNetworkOperator();
						if (operator != null && operator.length() > 0) {
							return operator;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "unknow";
	}

	public String getPhoneNumber() {
		TelephonyManager TelephonyMgr = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
		// Gives an empty string when the line number is unavailable.
		return (TelephonyMgr.getLine1Number()!=null)?TelephonyMgr.getLine1Number():"";
	}

	public String gethk() {
		PackageManager packageManager = _context.getPackageManager();

		try {
			// Only the first signature is hashed, because the loop returns inside its first pass
			// unless the digest algorithm is missing.
			PackageInfo info = packageManager.getPackageInfo(_context.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				try {
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					byte[] digest = md.digest();
					StringBuffer hexString = new StringBuffer();
					for (int i = 0; i < digest.length; i++) {
						// Masking with 0xFF turns the signed byte into 0 to 255, and a leading
						// zero keeps two hex digits per byte. For example, byte 0x0A becomes "0a",
						// so the 20-byte SHA digest gives 40 characters.
						String appendString = Integer.toHexString((digest[i]) & 0x00FF);
						if (appendString.length() == 1)
							hexString.append('0');
						hexString.append(appendString);
					}
					return hexString.toString();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "uk";
	}

	public String gethm() {
		PackageManager packageManager = _context.getPackageManager();
		try {
			PackageInfo info = packageManager.getPackageInfo(_context.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				try {
					StringBuffer strMd5 = new StringBuffer();
					MessageDigest md5 = MessageDigest.getInstance("MD5");
					byte[] hashMD5 = md5.digest(signature.toByteArray());
					for (int i = 0; i < hashMD5.length; i++) {
						// Values below 0x10 get a leading zero, so the 16-byte MD5 digest yields
						// 32 hex characters.
						if ((hashMD5[i] & 0xFF) < 0x10) {
							strMd5.append("0" + Integer.toHexString((hashMD5[i] & 0xFF)));
						} else {
							strMd5.append(Integer.toHexString((hashMD5[i] & 0xFF)));
						}
					}
					return strMd5.toString();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "uk";
	}

	public String gethc() {
		PackageManager packageManager = _context.getPackageManager();
		try {
			PackageInfo info = packageManager.getPackageInfo(_context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Returns the decimal text of the first signature's hashCode; an empty signature array
			// gives "uk".
			if (info.signatures.length != 0) {
				Signature signature = info.signatures[0];

				return String.valueOf(signature.hashCode());
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "uk";
	}
	
	public String getpk() {
		// Returns the same value as getPackage.
		return _context.getPackageName();
	}

}
