package com.ixrino.cloudmessage.observable;

/**
 * Enumeration for event originating object.
 * @see EventObserver
 */
public enum ListinerCategory {
	SEARCH, DOWNLOAD, EDIT_ATTACHMENT, MEDIA, FOCUS, LISTING, MESSAGES_LIST;

	/**
	 * Maps an ordinal back to its constant. Values outside 0..6 throw
	 * ArrayIndexOutOfBoundsException, and reordering the constants changes which value an ordinal
	 * returns.
	 */
	public static ListinerCategory get(int ord) {
		return values()[ord];
	}
}
