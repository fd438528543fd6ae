// Stand-in for the Cocos2d-x engine's text input dialog: an edit box that opens the soft keyboard.
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class Cocos2dxEditBoxDialog extends Dialog {
	public static Cocos2dxEditBoxDialog mCocos2dxEditBoxDialog = null;
	private EditText mInputEditText;

	public Cocos2dxEditBoxDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the engine's dialog, the typed text is never sent back to the game here.
		mInputEditText = new EditText(getContext());
		setContentView(mInputEditText);
		mInputEditText.requestFocus();
		inputMethodManager().showSoftInput(mInputEditText, 0);
		mCocos2dxEditBoxDialog = this;
	}

	public void closeKeyboard() {
		inputMethodManager().hideSoftInputFromWindow(mInputEditText.getWindowToken(), 0);
	}

	private InputMethodManager inputMethodManager() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
