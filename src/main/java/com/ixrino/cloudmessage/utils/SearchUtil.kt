/*
 * Accepts search queries of at least three characters, counting spaces, and shows an error toast
 * for shorter ones.
 */
package com.ixrino.cloudmessage.utils

import android.content.Context

import com.ixrino.cloudmessage.R

class SearchUtil {
	
	companion object {
		private const val VALID_QUERY_LENGTH = 3
	}
	
	fun isValidQuery(query: String) = query.length >= VALID_QUERY_LENGTH
	fun showInvalidQueryToast(context: Context) {
		Utility.getInstance().showToast(context, context.getString(R.string.error_search_text_required))
	}
}
