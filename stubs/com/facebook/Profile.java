// Stand-in for the Facebook SDK: the profile of the logged-in user, set by the login screen's answer.
package com.facebook;

public final class Profile {
	private static Profile currentProfile;
	private final String id;

	public Profile(String id) {
		this.id = id;
	}

	public static Profile getCurrentProfile() {
		return currentProfile;
	}

	public static void setCurrentProfile(Profile profile) {
		currentProfile = profile;
	}

	public String getId() {
		return id;
	}
}
