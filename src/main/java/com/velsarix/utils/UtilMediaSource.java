package com.velsarix.utils;

import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class UtilMediaSource {
	
	public static final String DURATION_NOT_AVAILABLE = "N/A";
	
	public static final int SECOND_MILLISECONDS=1000;
	
	public static final int MINUTE_MILLISECONDS=60000;
	
	public static final int HOUR_MILLISECONDS=3600000;

	/**
	 * @param filePath
	 * @return duration as HH:mm:ss, or "N/A" if it could not be retrieved
	 *
	 */
	@SuppressWarnings("resource")
	public static String getDuration(String filePath) {
		// Stays N/A for a null or empty path and for any of the caught exceptions.
		String resultDuration = DURATION_NOT_AVAILABLE;
		try {
			if ((filePath != null) && (filePath.length() > 0)) {
				resultDuration = getDurationViaMediaPlayer(filePath);
			}
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}

		return resultDuration;
	}

	private static String getDurationViaMediaPlayer(String filePath)
			throws IllegalArgumentException, SecurityException,
			IllegalStateException, IOException {
		String resultDuration;
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(filePath);
			mp.prepare();
			resultDuration = validateIntDurationValue(mp.getDuration());
		} finally {
			mp.release();
		}
		return resultDuration;
	}

	private static String validateIntDurationValue(int durationValue) {
		// A negative duration means the player could not tell the length.
		if (durationValue < 0) {
			return DURATION_NOT_AVAILABLE;
		}
		return getValueInSeconds(Integer.toString(durationValue));
	}

	private static String getValueInSeconds(String durationMilli) {
		if (TextUtils.isDigitsOnly(durationMilli)) {

			// Formatting the millisecond count in GMT keeps it from shifting by the local offset;
			// 3725000 ms gives 01:02:05. HH wraps after 24 hours, so 90000000 ms gives 01:00:00.
			Date date = new Date(Long.parseLong(durationMilli));
			SimpleDateFormat df2 = new SimpleDateFormat("HH:mm:ss");
			df2.setTimeZone(TimeZone.getTimeZone("GMT"));
			return df2.format(date);

		} else {
			return DURATION_NOT_AVAILABLE;
		}
	}

	/**
	 * This is a utility method which is used in the Media Player for
	 * calculating the time for the slider thumb. When the length is at least
	 * 1 hr , the time is calculated in the hours format else just minutes
	 * : seconds
	 * <p>
	 * Examples. 00:00:18 or 02:18
	 * 
	 * @param millis
	 *            millisecond which is the current progress of audio/video
	 * @param duration
	 *            duration of the audio /video
	 * @return String value in the format of HH:mm:ss or mm:ss
	 */
	public static String getTimeString(int millis, int duration) {

		// For millis 3725000 this gives 1 hour, 2 minutes and 5 seconds.
		int hours = millis / HOUR_MILLISECONDS;

		int minutes = (millis % HOUR_MILLISECONDS) / MINUTE_MILLISECONDS;

		int seconds = ((millis % HOUR_MILLISECONDS) % MINUTE_MILLISECONDS)
				/ SECOND_MILLISECONDS;

		// The format follows the total duration, not the position, so the label keeps one width
		// during playback; position 65000 in a two-hour track shows 00:01:05.
		if (duration >= HOUR_MILLISECONDS) {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format("%02d:%02d", minutes, seconds);
		}

	}

}
