/*
 * Keeps the app launcher badge in step with a count stored in app preferences, through a lazily
 * created singleton. Setting a count saves it first, then applies it with ShortcutBadger.
 */
package com.ixrino.cloudmessage.utils;

import android.content.Context;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.base.AppPreference;

import me.leolin.shortcutbadger.ShortcutBadger;

public final class BadgeUtility {

    private static BadgeUtility utilityInstance;
    private static final String BADGE_COUNT = "badgeCount";


    private BadgeUtility() {
    }

    public static BadgeUtility getInstance() {
        if (utilityInstance == null) {
            utilityInstance = new BadgeUtility();
        }
        return utilityInstance;
    }

    public void resetBadgeCount(Context context) {
        setNotificationBadgeCount(context, 0);
    }

    /**
     * The preference is written before the badge call, so it keeps the new count even when
     * ShortcutBadger throws a SecurityException, which is tracked and swallowed.
     */
    public void setNotificationBadgeCount(final Context context, int badgeCount) {
        try {
            saveBadeCountInPreferences(badgeCount);
            ShortcutBadger.applyCount(context, badgeCount);
        } catch (SecurityException e) {
            DebugHelper.trackException(e);
        }
    }


    private void saveBadeCountInPreferences(int badgeCount) {
        // Writes through the application context, not the context passed to
        // setNotificationBadgeCount.
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), BADGE_COUNT, badgeCount);
    }
}
