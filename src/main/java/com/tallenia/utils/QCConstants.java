/*
 * Shared constants for the chat module: path and URL fragments, string keys, audio recording
 * strings, media type labels and the video resolution presets. The class cannot be instantiated;
 * its private constructor throws with UTILITY_CLASS, the message AsyncExecutor and DebugHelper
 * also use.
 */
package com.tallenia.utils;

public class QCConstants {

	private QCConstants() {
		throw new IllegalStateException(UTILITY_CLASS);
	}
	public static final Integer HEIGHT_DIFF = 200;
	public static final String EMPTY_STRING = "";
	public static final String SPACE = " ";
	public static final String TYPE_UNDERSCORE = "type_";
	public static final String U_EF = "\\u{ef}";
	public static final String START = "start";
	public static final String STOP = "stop";
	public static final int NOT_INCLUDED = 0;
	public static final int INCLUDED = 1;
	public static final String DETAILS = "/details";
    public static final String THREAD = "thread";
	public static final String THREADS = "threads/";
	public static final String USERS = "users/";
	public static final String PROFILE_PIC_URL = "https://s3.amazonaws.com/example_bucket/profile_photos/";
	public static final String QUICKCHAT_MEDIA = "quickchat/media/";
	public static final String QUICKCHAT_THUMBS = "quickchat/thumbs/";
	public static final String JPG = "_m.jpg";
	public static final String RECIPIENTS = "/recipients/";
	public static final String MESSAGES = "/messages";
	public static final String INFO = "/info";
	public static final int API_VERSION_TWO = 2;
	public static final String DETAILS_URL = "/details/";
	public static final String THREADS_URL = "/threads/";
	public static final String URL_SEPARATOR = "/";
	public static final String DRAFT_THREAD_IDS = "draft_thread_ids";
	public static final String ANCHOR_THREAD_IDS = "anchor_thread_ids";
	public static final int DEFAULT_PICTURE_WIDTH = 500;
	public static final int DEFAULT_PICTURE_HEIGHT = 500;

	//Audio recording
	public static final String AUDIO_RECORDING_CHANNEL_ID = "audio_recorder_channel_id";
	public static final CharSequence AUDIO_RECORDING_CHANNEL_NAME = "Audio Recorder";
	public static final String AUDIO_RECORDING_NOTIFICATION_TITLE = "Audio Recording";
	public static final String START_AUDIO_RECORDING = "start_audio_recording";
	public static final String DONE_AUDIO_RECORDING = "DONE_QC_audio_recording";
	public static final String RESULT_AUDIO_RECORDING = "complete_audio_recording";
	public static final String TIME = "time";
	public static final String AUDIO_TIMER_START = "audio_timer_start";
	public static final String AUDIO_TIMER_STOP = "audio_timer_stop";
	public static final String WAKE_LOCK_TAG = "MessagingWakeLock";

	public static final String VIDEO_LONG_EDGE = "video_resolution";
	public static final String CAPTION_TYPE_PHOTO = "photo";
	public static final String CAPTION_TYPE_VIDEO = "video";
	public static final String VIDEO = "video";
	public static final String AUDIO = "audio";
	/**
	 * The two private parts join into externalMediaPath "/.mediaFiles/"; QCMediaUtility appends it
	 * to the external file directory to build the camera output folder.
	 */
	private static final String pathSeparator = "/";
	private static final String mediaFilesPath = ".mediaFiles";
	public static final String externalMediaPath = pathSeparator + mediaFilesPath + pathSeparator;
	public static final String UTILITY_CLASS = "QCUtility class";

	/**
	 * Video presets, each with a list position, a long-edge pixel size and a bit rate; both
	 * lookups scan values() in order and return null when nothing matches.
	 */
	public enum VideoResolutionOption {
		/**
		 * Arguments run position, long edge, bit rate, while the constructor assigns them in a
		 * different order; for example MEDIUM has position 1, long edge 1280 and bit rate 3000.
		 */
		LOW(0, 854, 1500),
		MEDIUM(1, 1280, 3000),
		HIGH(2, 1920, 8000);

		private final int longEdge;
		private final int bitRate;
		private final int position;

		VideoResolutionOption(int position, int longEdge, int bitRate){
			this.longEdge = longEdge;
			this.bitRate = bitRate;
			this.position = position;
		}

		public int getLongEdge(){
			return this.longEdge;
		}

		public int getBitRate(){
			return this.bitRate;
		}

		public int getPosition() {
			return position;
		}

		/**
		 * Maps a stored position back to a preset, for example 2 gives HIGH; any position outside
		 * 0-2 returns null, so callers must check.
		 */
		public static VideoResolutionOption getVideoAttributesConfigbyPosition(int position){
			for (VideoResolutionOption videoAttr : VideoResolutionOption.values()){
				if (videoAttr.position == position)
					return videoAttr;
			}
			return null;
		}

		/**
		 * Matches the exact long edge only, so 1280 gives MEDIUM while 1000 returns null; there is
		 * no nearest-value rounding.
		 */
		public static VideoResolutionOption getVideoAttributesConfigByLongEdge(int longEdge){
			for (VideoResolutionOption videoAttr : VideoResolutionOption.values()){
				if (videoAttr.longEdge == longEdge)
					return videoAttr;
			}
			return null;
		}
	}

}
