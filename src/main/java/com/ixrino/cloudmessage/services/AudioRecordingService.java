/*
 * Translates between two recorder event types carried on the default EventBus. A start request is
 * reposted as the base recorder's event with the same action, and DONE_audio_recording becomes
 * DONE_QC_audio_recording. The recorder's three timer and completion actions are reposted as this
 * app's event, with the action unchanged. Every other action is ignored on both sides, which keeps
 * the two handlers from passing events back and forth.
 */
package com.ixrino.cloudmessage.services;

import com.ixrino.cloudmessage.model.AudioRecorderEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The quick-chat recording service, speaking the messaging recorder's events: its start/done
 * requests are passed to the recorder and the recorder's timer and completion events are passed
 * back.
 */
public class AudioRecordingService extends com.tallenia.service.AudioRecordingService {

    /**
     * ThreadMode.MAIN delivers on the main thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagingRecorderEvent(AudioRecorderEvent event) {
        switch (event.getAction()) {
            case "start_audio_recording":
                EventBus.getDefault().post(new com.tallenia.model.AudioRecorderEvent("start_audio_recording"));
                break;
            case "DONE_audio_recording":
                EventBus.getDefault().post(new com.tallenia.model.AudioRecorderEvent("DONE_QC_audio_recording"));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecorderEvent(com.tallenia.model.AudioRecorderEvent event) {
        switch (event.getAction()) {
            case "audio_timer_start":
            case "audio_timer_stop":
            case "complete_audio_recording":
                EventBus.getDefault().post(new AudioRecorderEvent(event.getAction()));
                break;
            default:
                break;
        }
    }
}
