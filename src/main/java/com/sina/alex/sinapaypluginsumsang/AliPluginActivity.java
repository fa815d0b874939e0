/*
 * Shows the activity_ali_plugin layout and does nothing else; it keeps no state.
 */
package com.sina.alex.sinapaypluginsumsang;

import android.app.Activity;
import android.os.Bundle;

public class AliPluginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ali_plugin);
	}

}
