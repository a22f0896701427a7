package com.velsarix.utils;

/**
 * This enum class works is used as a key elements to get the
 * values from the Intent that need to be used to play the media.
 * 
 */

public enum IntentLabels {
	
	MEDIA_FILE_PATH("path"),
	
	MEDIA_FILE_NAME("displayName"),
	
	USE_EXISTING("useExisting"),
	
	HIDE_FWD_REWIND("hideFwdRewind"),
	
	HIDE_JUMPS("hideJumps"),
	
	THUMBNAIL("thumbnail"),
	
	IS_PLAY_BACK_SPEED_ALLOWED("isPlayBackSpeedAllowed");
	
	private String value;
	
	private IntentLabels(String value){
		this.value = value;
	}
	
	/**
	 * Returns the Intent extra key given to the constant, not name(); renaming a constant leaves
	 * its key unchanged.
	 */
	public String getKey(){
		return value;
	}

}
