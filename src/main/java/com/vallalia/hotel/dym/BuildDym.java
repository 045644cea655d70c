/*
 * Activity subclass whose onCreate adds nothing beyond what BaseActivity does.
 */
package com.vallalia.hotel.dym;

import android.os.Bundle;

import com.vallalia.hotel.BaseActivity;

public class BuildDym extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
