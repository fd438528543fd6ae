package org.cocos2dx.callback;

/**
 * Callback handed to the download and notice helpers. Callers subclass it and override the
 * execute they need; both do nothing here.
 */
public class callbackUsing {
	public void execute(String obj) {
	}

	public void execute(boolean obj) {
	}
}
