/*
 * Holds one shared SharedPreferences file, named by NameKeys.Prefs.SESSION_NAME, behind a lazily
 * created singleton. Every accessor opens the file on first use with the Context it is given, or
 * with the application context where none is passed. The typed put methods commit synchronously,
 * and putList applies asynchronously. Subclasses point the same accessors at another file by
 * overriding initPreference, which the inherited methods call.
 */
package com.ixrino.cloudmessage.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.utils.NameKeys;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridalio.misc.LSAppPreference;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class AppPreference {

	/**
	 * Null until the first accessor call or setUserPreference.
	 */
	private SharedPreferences usrPrefrence;
	
	/**
	 * Created by the first getInstance call; setPrefs can replace it.
	 */
	private static AppPreference prefs;
	
	public void initPreference(Context context) {
		usrPrefrence = context.getSharedPreferences(
				NameKeys.Prefs.SESSION_NAME, Context.MODE_PRIVATE);
	}


	public static AppPreference getInstance() {
		if (prefs == null) {
			prefs = new AppPreference();
		}
		return prefs;
	}

	public void putInt(Context context, String key, int value) {

		if (usrPrefrence == null) {
			initPreference(context);
		}
		
		if (usrPrefrence != null) {
			SharedPreferences.Editor editor = usrPrefrence.edit();
			// The remove and the put go through one editor, so the old value is dropped and the
			// new one written in a single synchronous commit.
			editor.remove(key);
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public void putLong(Context context, String key, long value) {

		if (usrPrefrence == null) {
			initPreference(context);
		}
		
		if (usrPrefrence != null) {
			SharedPreferences.Editor editor = usrPrefrence.edit();
			editor.remove(key);
			editor.putLong(key, value);
			editor.commit();
		}
	}

	public void putFloat(Context context, String key, float value) {

		if (usrPrefrence == null) {
			initPreference(context);
		}
		
		if (usrPrefrence != null) {
			SharedPreferences.Editor editor = usrPrefrence.edit();
			editor.remove(key);
			editor.putFloat(key, value);
			editor.commit();
		}
	}

	public void putList(Context context, String key, List<String> lstStrings) {

		if (usrPrefrence == null) {
			initPreference(context);
		}
		if (usrPrefrence != null) {
			SharedPreferences.Editor editor = usrPrefrence.edit();
			editor.remove(key);

			// The list is stored as a JSON array string, so it reads back only through getList.
			Gson servideIdsList = new Gson();
			String json = servideIdsList.toJson(lstStrings);
			editor.putString(key, json);
			// apply makes the new value visible in memory at once and writes it to disk in the
			// background.
			editor.apply();

		}

	}

	/**
	 * defaultValue is JSON text parsed like a stored value. A default of "[]" gives an empty list,
	 * and a null default with no stored key gives null.
	 */
	public List<String> getList(Context context, String key,
			String defaultValue) {

		if (usrPrefrence == null) {
			initPreference(context);
		}

		Gson gson = new Gson();
		// Unlike the put methods, this read does not check usrPrefrence for null after
		// initPreference.
		String json = usrPrefrence.getString(key, defaultValue);
		Type type = new TypeToken<List<String>>() {
		}.getType();
		List<String> listOfStrings = gson.fromJson(json, type);

		return listOfStrings;

	}

	public int getInt(Context context, String key) {
		// The default for a missing key is 0.
		return getInt(context, key, 0);
	}

	public int getInt(Context context, String key, int degaultValue) {
		if (usrPrefrence == null) {
			initPreference(context);
		}

		return usrPrefrence.getInt(key, degaultValue);

	}

	public long getLong(Context context, String key) {
		return getLong(context, key, 0);
	}

	public long getLong(Context context, String key, long degaultValue) {
		if (usrPrefrence == null) {
			initPreference(context);
		}

		return usrPrefrence.getLong(key, degaultValue);

	}

	public float getFloat(Context context, String key, float degaultValue) {
		if (usrPrefrence == null) {
			initPreference(context);
		}

		return usrPrefrence.getFloat(key, degaultValue);

	}

	public void putString(Context context, String key, String value) {

		if (usrPrefrence == null) {
			initPreference(context);
		}
		
		if (usrPrefrence != null) {
			SharedPreferences.Editor editor = usrPrefrence.edit();
			editor.remove(key);
			editor.putString(key, value);
			editor.commit();
		}
	}

	public String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public String getString(Context context, String key, String defaltValue) {
		if (usrPrefrence == null) {
			initPreference(context);
		}

		return usrPrefrence.getString(key, defaltValue);

	}

	public void putBoolean(Context context, String key, boolean value) {

		if (usrPrefrence == null) {
			initPreference(context);
		}
		
		if (usrPrefrence != null) {
			SharedPreferences.Editor editor = usrPrefrence.edit();
			editor.remove(key);
			editor.putBoolean(key, value);
			editor.commit();
		}

	}

	public boolean getBoolean(Context context, String key, boolean defaultValue) {
		if (usrPrefrence == null) {
			initPreference(context);
		}
		
		// If the file still cannot be opened, the answer is false whatever default was passed.
		if (usrPrefrence != null) {
			return usrPrefrence.getBoolean(key, defaultValue);
		}
		return false;

	}

	public boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);

	}

	public void clear() {
		if (usrPrefrence == null) {
			initPreference(MessageApplication.getMessageApplicationContext());
		}
		
		if (usrPrefrence != null) {
			SharedPreferences.Editor editor = usrPrefrence.edit();
			//Comment Tool Tip
			LSAppPreference.INSTANCE.remove(MessageApplication.getMessageApplicationContext(), "COMMENT_TOOLTIP_COUNT");
			// Every key in this file is removed, including login values such as the stored
			// password.
			editor.clear();
			editor.commit();
		}
	}

	public void remove(String key) {

		if (usrPrefrence == null) {
			initPreference(MessageApplication.getMessageApplicationContext());
		}
		if (usrPrefrence != null) {
			usrPrefrence.edit().remove(key).commit();
		}

	}

	public Map<String, ?> getAll(Context context) {

		if (usrPrefrence == null) {
			initPreference(context);
		}
		if (usrPrefrence != null) {
			return usrPrefrence.getAll();
		}
		// Null means the file could not be opened, which is different from an empty map.
		return null;
	}

	public SharedPreferences getUserPreference() {
		return usrPrefrence;
	}

	/**
	 * Lets a subclass's initPreference install its own file in the field that all inherited
	 * accessors read.
	 */
	public void setUserPreference(SharedPreferences usrPrefrence) {
		this.usrPrefrence = usrPrefrence;
	}

	/**
	   * @return the prefs
	   */
	  public static AppPreference getPrefs() {
	    return prefs;
	  }

	  /**
	   * @param prefs the prefs to set
	   */
	  public static void setPrefs(AppPreference prefs) {
	    // Replaces the singleton; getInstance then returns it, or creates a new one if null was
	    // passed.
	    AppPreference.prefs = prefs;
	  }

}
