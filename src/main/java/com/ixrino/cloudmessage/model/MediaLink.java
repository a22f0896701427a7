/*
 * Extends Product with a description, media type and thumb key, which are set once in the
 * constructor and have getters only; the id and name go to Product.
 */
package com.ixrino.cloudmessage.model;

public class MediaLink extends Product {

	private String description;
	private String mediaType;
	private String thumbKey;

	public MediaLink(String sId, String sName, String description, String mediaType, String thumbKey) {
		super(sId, sName);
		this.description = description;
		this.mediaType = mediaType;
		this.thumbKey = thumbKey;
	}

	public String getDescription() {
		return description;
	}

	public String getMediaType() {
		return mediaType;
	}

	public String getThumbKey() {
		return thumbKey;
	}

}
