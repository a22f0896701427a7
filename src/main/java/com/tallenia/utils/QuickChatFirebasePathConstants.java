/*
 * Builds slash-separated node paths under users/<userId>/threads, each method extending the one
 * before it. For example, getExitTimeNodePath("u1", "t9") yields users/u1/threads/t9/ followed by
 * the EXIT_TIME key.
 */
package com.tallenia.utils;

import com.tallenia.enums.FirebaseKeys;

public class QuickChatFirebasePathConstants {

  private static final String BACKSLASH = "/";

  private static final String USERS = "users";
  private static final String THREADS = "threads";

  private static final String IS_INCLUDED = "is_included";

  private QuickChatFirebasePathConstants() {
  }

  /**
   * Ids are inserted as given, so an id containing a slash adds extra path levels.
   */
  public static String getMemberNodePath(String userId) {
    return USERS + BACKSLASH + userId;
  }

  public static String getUserThreadRootNodePath(String userId) {
    return getMemberNodePath(userId) + BACKSLASH + THREADS;
  }

  public static String getThreadNodePath(String userId, String threadId) {
    return getUserThreadRootNodePath(userId) + BACKSLASH + threadId;
  }

  public static String getIsDeletedNodePath(String userId, String threadId) {
    return getThreadNodePath(userId, threadId) + BACKSLASH + FirebaseKeys.IS_DELETED.value;
  }

  public static String getExitTimeNodePath(String userId, String threadId) {
    return getThreadNodePath(userId, threadId) + BACKSLASH + FirebaseKeys.EXIT_TIME.value;
  }

  /**
   * Spells out the getThreadNodePath prefix by hand, giving users/u1/threads/t9/is_included; a
   * prefix change must be repeated here.
   */
  public static String getIsIncludedUserNodePath(String userId, String threadId) {
    return USERS + BACKSLASH + userId + BACKSLASH + THREADS + BACKSLASH + threadId + BACKSLASH + IS_INCLUDED;
  }

}
