/*
 * Stores Gson-serialized objects in a separate private SharedPreferences file named after the
 * package with a _QuickChatQueue suffix, through a lazily created singleton. The file is opened on
 * first use by any method given a Context, via the sharedPreferences field inherited from
 * QCAppPreference.
 */
package com.tallenia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Map;
import java.util.Set;

public class QueuePreferenceQC extends QCAppPreference {

	private static QueuePreferenceQC prefs;

	private void init(Context context) {
		sharedPreferences = context.getSharedPreferences(
				context.getPackageName() + "_QuickChatQueue",
				Context.MODE_PRIVATE);
	}

	public static QueuePreferenceQC get() {
		if (null == prefs) {
			prefs = new QueuePreferenceQC();
		}
		return prefs;
	}

	public void saveObject(Context context, String key, Object list) {
		Gson gson = new Gson();
		String json = gson.toJson(list);
		if (null == sharedPreferences) {
			init(context);
		}
		if(null != sharedPreferences) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(key);
			editor.putString(key, json);
			// commit writes synchronously on the calling thread; removing the key first and then
			// putting it just replaces the old value.
			editor.commit();
		}
	}

	public <T> T get(Context context, String key, Class<T> type) {
		T object = null;
		if(null == sharedPreferences) {
			init(context);
		}
		if (sharedPreferences.contains(key)) {
			Gson gson = new Gson();
			String json = sharedPreferences.getString(key, "");
			// A missing key returns null instead of a default instance.
			object = gson.fromJson(json, type);
		}
		return object;
	}

	public Set<String> getAllKeys(Context context) {
		if (null == sharedPreferences) {
			init(context);
		}
		Map<String, ?> keyMap = sharedPreferences.getAll();
		// The keys come from a snapshot map returned by getAll, so later writes do not change this
		// set.
		return keyMap.keySet();
	}

}
