/*
 * Shows the screen defined in R.xml.preferences through the deprecated PreferenceActivity call,
 * hence the warning suppression.
 */
package com.privolix.hanuman_4d;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Background, scene, auto-rotation and particles, kept in the default shared preferences that
 * KRenderer reads.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
