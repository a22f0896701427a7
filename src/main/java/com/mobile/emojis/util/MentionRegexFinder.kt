/*
 * Finds mention expressions whose id is made of word characters and hyphens.
 */
package com.mobile.emojis.util

class MentionRegexFinder(string: String) : RegexFinder(Utils.getMentionExpression("[\\w-]*"), string)
