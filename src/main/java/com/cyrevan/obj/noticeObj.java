/*
 * Holds one notice's id, title, URL and date text, with the empty constructor giving id 0 and
 * empty strings.
 */
package com.cyrevan.obj;

public class noticeObj {
	public int id;
	public String title;
	public String dateTime;
	public String url;

	public noticeObj(int id, String name, String url, String datetime) {
		this.id = id;
		this.title = name;
		this.url = url;
		this.dateTime = datetime;
	}
	
	public noticeObj() {
		this.id = 0;
		this.title = "";
		this.url = "";
		this.dateTime = "";
	}
	
	/**
	 * Comma-joined title, date and URL; id is left out.
	 */
	@Override
	public String toString() {
		return this.title + "," + this.dateTime + "," + this.url;
	}

}
