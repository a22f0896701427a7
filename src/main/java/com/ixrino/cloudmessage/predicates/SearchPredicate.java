/*
 * Case-insensitive substring filter over saved messages, matching the query against body, subject
 * or creator.
 */
package com.ixrino.cloudmessage.predicates;

import ch.lambdaj.function.matcher.Predicate;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;

public class SearchPredicate extends Predicate<BaseModel> {

	private String searchQuery;

	public SearchPredicate(String searchTerm) {
		this.searchQuery = searchTerm;
	}

	@Override
	public boolean apply(BaseModel object) {

		// Every object passed in must be a SavedMessage, or this cast throws ClassCastException.
		SavedMessage message = (SavedMessage) object;

		// Checks stop at the first hit; for example "Lunch" matches a body "lunch at noon". An
		// empty query matches every message.
		if (message.getBody().toLowerCase().contains(searchQuery.toLowerCase())) {
			return true;
		}

		if (message.getSubject().toLowerCase().contains(searchQuery.toLowerCase())) {
			return true;
		}

		if (message.getCreatedBy().toLowerCase().contains(searchQuery.toLowerCase())) {
			return true;

		}

		return false;
	}
}
