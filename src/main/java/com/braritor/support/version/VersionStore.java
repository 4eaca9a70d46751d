/*
 * Tracks whether the guide_version integer resource is higher than the value saved in preferences.
 * Both are read at construction. setCurrentVersion saves the resource value and updates the copy
 * in memory, so isNewVersion turns false at once.
 */
package com.braritor.support.version;

import android.content.Context;
import android.content.SharedPreferences;

import com.braritor.slidemenuframe.R;

public class VersionStore {

	private final String versionKey;
	
	private final String codeKey;
	
	private int savedVersion;
	
	private int currentVersion;
	
	public VersionStore(Context context) {
		versionKey = context.getString(R.string.table_version);
		codeKey = context.getString(R.string.item_code);
		loadVersion(context);
	}
	
	private void loadVersion(Context context) {
		// Defaults to 0 when never saved, so any positive resource version counts as new on first
		// run.
		savedVersion = getSavedVersion(context);
		currentVersion = context.getResources().getInteger(R.integer.guide_version);
		if (currentVersion > savedVersion) {
		}
	}
	
	public boolean isNewVersion() {
		return currentVersion > savedVersion;
	}
	
	public void setCurrentVersion(Context context) {
		saveVersion(context, currentVersion);
		savedVersion = currentVersion;
	}
	
	private int getSavedVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(versionKey, Context.MODE_PRIVATE);
		return preferences.getInt(codeKey, 0);
	}
	
	private void saveVersion(Context context, int version) {
		SharedPreferences preferences = context.getSharedPreferences(versionKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(codeKey, version);
		// apply writes in the background; meanwhile isNewVersion reads the in-memory savedVersion.
		editor.apply();
	}
}
