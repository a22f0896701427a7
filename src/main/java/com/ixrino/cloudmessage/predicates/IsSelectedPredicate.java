/*
 * Keeps only saved messages whose selected flag is set, for use as a lambdaj filter.
 */
package com.ixrino.cloudmessage.predicates;

import ch.lambdaj.function.matcher.Predicate;

import com.ixrino.cloudmessage.model.SavedMessage;

public class IsSelectedPredicate extends Predicate<SavedMessage> {
	@Override
	public boolean apply(SavedMessage message) {
		return message.getSelected();
	}
}
