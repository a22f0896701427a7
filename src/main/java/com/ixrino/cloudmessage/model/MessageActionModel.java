/*
 * Serializable pair of a message list and an action-list string, either supplied whole by the
 * caller or defaulted to an empty list and "{}".
 */
package com.ixrino.cloudmessage.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageActionModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<BaseModel> savedMessages;
	private String actionList;

	public MessageActionModel() {
		savedMessages = new ArrayList<BaseModel>();
		actionList = "{}";
	}

	public MessageActionModel(List<BaseModel> savedMessages, String actionList) {
		// The caller's list is kept by reference, so later changes to it show through getMessages.
		this.savedMessages = savedMessages;
		this.actionList = actionList;
	}

	public List<BaseModel> getMessages() {
		return savedMessages;
	}

	public String getActionList() {
		return this.actionList;
	}

}
