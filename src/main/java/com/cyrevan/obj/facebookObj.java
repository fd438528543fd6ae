/*
 * Holds one Facebook user's id, name and image path, with the empty constructor using empty
 * strings rather than null.
 */
package com.cyrevan.obj;

public class facebookObj {
	public String facebookId;
	public String facebookName;
	public String imagePath;

	public facebookObj(String id, String name, String path) {
		this.facebookId = id;
		this.facebookName = name;
		this.imagePath = path;
	}

	public facebookObj() {
		this.facebookId = "";
		this.facebookName = "";
		this.imagePath = "";
	}

	/**
	 * Comma-joined in id, name, path order, with no escaping.
	 */
	@Override
	public String toString() {
		return this.facebookId + "," + this.facebookName + "," + this.imagePath;
	}

}
