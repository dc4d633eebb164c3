/*
 * Creates the RPK manager on start, triggers its check from saved values, and unregisters its
 * receiver when destroyed.
 */
package com.norratro.vividruntime.gg_903;

import android.app.Activity;
import android.os.Bundle;

import com.norratro.ticket.rpkdata.RpkDataManager;

/** Launcher activity: checks the RPK data of the user in the extra userId */
public final class MainActivity extends Activity {

	/** RPK Data Manager */
	RpkDataManager manager;

	/** Create the RPK Data Manager and start the RPK check */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the userId extra this passes null, so values go to the user_null file.
		this.manager = new RpkDataManager(this, this.getIntent().getStringExtra("userId"));
		this.manager.startRpkCheck();
	}

	/** Stop receiving update notifications */
	@Override
	protected void onDestroy() {
		this.manager.destroy();
		super.onDestroy();
	}
}
