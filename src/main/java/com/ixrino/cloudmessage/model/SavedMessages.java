/*
 * Holds a list of messages that can be passed as an Android Parcel. Being a CopyOnWriteArrayList,
 * its iterators work on a snapshot. Only ten SavedMessage fields cross the parcel, and read and
 * write must keep them in the same order. All other fields come back at their defaults.
 */
package com.ixrino.cloudmessage.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.CopyOnWriteArrayList;

public class SavedMessages extends CopyOnWriteArrayList<BaseModel> implements Parcelable {

	public SavedMessages() {

	}

	public SavedMessages(Parcel in) {

		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {

		// Cleared first, so reading replaces any existing contents rather than appending.
		this.clear();

		int size = in.readInt();

		for (int i = 0; i < size; i++) {

			SavedMessage message = new SavedMessage();
			message.setMessageID(in.readInt());
			message.setSubject(in.readString());
			// Written as 1 or 0 from the boolean getter, so it reads back as a valid flag.
			message.setIsRead(in.readInt());
			message.setBody(in.readString());
			message.setCreatedBy(in.readString());
			message.setCreatedByID(in.readString());
			message.setAttachmentType(in.readString());
			message.setTimestamp(in.readString());
			message.setIsPrivate(in.readInt());
			message.setRecpCount(in.readInt());
			this.add(message);
		}
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		int size = this.size();

		dest.writeInt(size);

		for (int i = 0; i < size; i++) {

			// Every element must be a SavedMessage, or this cast throws ClassCastException.
			SavedMessage message = (SavedMessage) this.get(i);

			dest.writeInt(message.getMessageID());
			dest.writeString(message.getSubject());
			dest.writeInt(message.getIsRead() ? 1 : 0);
			dest.writeString(message.getBody());
			dest.writeString(message.getCreatedBy());
			dest.writeString(message.getCreatedByID());
			dest.writeString(message.getAttachmentType());
			dest.writeString(message.getTimestamp());
			dest.writeInt(message.getIsPrivate() ? 1 : 0);
			dest.writeInt(message.getRecpCount());
		}
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		@Override
		public SavedMessages createFromParcel(Parcel in) {

			return new SavedMessages(in);
		}

		@Override
		public Object[] newArray(int size) {

			return null;
		}
	};

}
