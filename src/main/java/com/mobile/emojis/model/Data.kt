/*
 * One emoji group from the stored JSON. Utils flattens every group's icons into a map keyed by
 * code.
 */
package com.mobile.emojis.model

class Data(val icons: List<Emoji>)
