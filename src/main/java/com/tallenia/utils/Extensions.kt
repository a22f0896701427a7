/*
 * Treats a member id as valid when it is neither null nor empty, so a blank string still passes.
 */
package com.tallenia.utils

fun String?.isValidMemberId() = !this.isNullOrEmpty()
