// Stand-in for the Facebook SDK: routes the activity results of its screens to the callbacks registered for their request
// codes. A screen answers RESULT_OK with its data, RESULT_OK with an "error" extra, or a cancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
	/** Turns a screen's successful answer into the callback's result. */
	public interface ResultReader<RESULT> {
		RESULT read(Intent data);
	}

	private final Map<Integer, Registration<?>> registrations = new HashMap<Integer, Registration<?>>();

	public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
		registrations.put(requestCode, new Registration<RESULT>(callback, reader));
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Registration<?> registration = registrations.get(requestCode);
		if (registration == null) {
			return false;
		}
		registration.answer(resultCode, data);
		return true;
	}

	private static final class Registration<RESULT> {
		final FacebookCallback<RESULT> callback;
		final ResultReader<RESULT> reader;

		Registration(FacebookCallback<RESULT> callback, ResultReader<RESULT> reader) {
			this.callback = callback;
			this.reader = reader;
		}

		void answer(int resultCode, Intent data) {
			if (resultCode != Activity.RESULT_OK || data == null) {
				callback.onCancel();
			} else if (data.hasExtra("error")) {
				callback.onError(new FacebookException(data.getStringExtra("error")));
			} else {
				callback.onSuccess(reader.read(data));
			}
		}
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
