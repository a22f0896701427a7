/*
 * Reuses every AppPreference accessor but stores its values in the "UserHistory" file, because the
 * inherited methods call this initPreference. Its singleton is separate from AppPreference's, so
 * the two files never share values.
 */
package com.ixrino.cloudmessage.base;

import android.content.Context;

import java.util.Map;

public class HistoryPreference extends AppPreference {

	private static HistoryPreference hprefs;

	@Override
	public void initPreference(Context context) {
		super.setUserPreference(context.getSharedPreferences(
				"UserHistory", Context.MODE_PRIVATE));

	}

	@Override
	public Map<String, ?> getAll(Context context) {
		if (super.getUserPreference() == null)
			initPreference(context);
		if (super.getUserPreference() != null) {
			return super.getUserPreference().getAll();
		}
		return null;
	}

	public static HistoryPreference getInstance() {
		if (hprefs == null) {
			hprefs = new HistoryPreference();
		}
		return hprefs;
	}

}
