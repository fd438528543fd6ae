// Stand-in for the Facebook SDK: opens the game request screen for a result. The screen gets the content as extras and
// answers the chosen recipients as the string list extra "to".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {
	public static final int REQUEST_CODE = 64213;
	private final Activity activity;

	public GameRequestDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, callback, new CallbackManager.ResultReader<Result>() {
			@Override
			public Result read(Intent data) {
				return new Result(data.getStringArrayListExtra("to"));
			}
		});
	}

	public void show(GameRequestContent content) {
		Intent request = new Intent("com.facebook.GAME_REQUEST")
				.putExtra("message", content.getMessage())
				.putExtra("to", content.getTo())
				.putExtra("data", content.getData())
				.putExtra("title", content.getTitle());
		if (content.getFilters() != null) {
			request.putExtra("filters", content.getFilters().name());
		}
		activity.startActivityForResult(request, REQUEST_CODE);
	}

	public static final class Result {
		private final List<String> requestRecipients;

		Result(List<String> requestRecipients) {
			this.requestRecipients = requestRecipients;
		}

		public List<String> getRequestRecipients() {
			return requestRecipients;
		}
	}
}
