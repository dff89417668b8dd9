/*
 * Hosts the calls screen, putting a CallsFragment over the whole content area.
 */
package com.calvora.elkcalls;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class CallsActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Calls screen
		if (savedInstanceState == null) {
			// Only on first start: a recreated activity gets its saved fragment back, and adding
			// again would stack a second one.
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CallsFragment()).commit();
		}
	}
}
