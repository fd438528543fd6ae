/*
 * An empty activity whose creation does only the platform's default setup.
 */
package com.cyrevan;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		
	}
}
