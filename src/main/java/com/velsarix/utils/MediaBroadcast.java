/*
 * Receives the play/pause broadcast, refreshes the media service notification to match whether its
 * player is playing, then tells MEDIA listeners about a PLAY_PAUSE change.
 */
package com.velsarix.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velsarix.observable.ChangeEvents;
import com.velsarix.observable.EventsListeners;
import com.velsarix.observable.ListenerCategory;
import com.velsarix.service.MediaService;

public class MediaBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("action_play_pause".equals(intent.getAction())) {
			if (MediaService.getInstance() != null
					&& MediaService.getInstance().getEmAudioPlayer() != null) {
				if (MediaService.getInstance().getEmAudioPlayer().isPlaying()) {
					MediaService.getInstance().updateNotification(true);
				} else {
					MediaService.getInstance().updateNotification(false);
				}
				MediaService.getInstance().buildNotification();
			}
			// Sent even when the service or its player is absent, so listeners hear every
			// play/pause action.
			EventsListeners.getInstance().broadCastEvent(ListenerCategory.MEDIA,
					ChangeEvents.PLAY_PAUSE, null);
		}

	}

}
