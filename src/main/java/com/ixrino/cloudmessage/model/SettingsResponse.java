/*
 * Settings response mapped by Gson from upper-case JSON keys into three media limits.
 */
package com.ixrino.cloudmessage.model;

import com.ixrino.cloudmessage.dto.SettingsResponseBaseDTO;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingsResponse extends SettingsResponseBaseDTO {

	/**
	 * Expose only matters when Gson is built to skip fields without it. A key missing from the
	 * JSON leaves the field at 0.
	 */
	@Expose
	@SerializedName("IMAGE_LONG_EDGE")
	int imageLongEdge;

	@Expose
	@SerializedName("VIDEO_LONG_EDGE")
	int videoLongEdge;

	@Expose
	@SerializedName("VIDEO_BITRATE")
	int videoBitrate;

	public int getImageLongEdge() {

		return imageLongEdge;
	}

	public int getVideoLongEdge() {

		return videoLongEdge;
	}

	public int getVideoBitrate() {

		return videoBitrate;
	}
}
