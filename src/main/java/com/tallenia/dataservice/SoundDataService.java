/*
 * Stores a member's notification sound and two mute flags under users/<member>/info, and lets
 * callers observe both flags. The four public mute methods write 1 or 0 through two private
 * setters, one for the general mute flag and one for the reaction mute flag. The listen methods
 * report each flag to a MuteStateChangeListener as a boolean.
 */
package com.tallenia.dataservice;

import android.content.Context;

import com.tallenia.config.Config;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.listener.MuteStateChangeListener;
import com.tallenia.model.SoundData;

import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

public class SoundDataService {
    private static SoundDataService instance;

    public static SoundDataService getSoundDataServiceInstance(){
        if(instance == null){
            instance = new SoundDataService();
        }
        return instance;
    }

    private SoundDataService(){

    }

    /**
     * Nothing is written for a null or empty member id, which would otherwise put a null or empty
     * segment into the path.
     */
    public void setSound(Context context, String memberId, SoundData soundData){
        if(memberId != null && !memberId.isEmpty()) {
            String soundReference = "users/" + memberId + "/info/" + "sound_name";
            Config.writeData(context, soundReference, soundData.getName());
        }
    }

    /**
     * Flags are written as integers, 1 for muted and 0 for not muted, matching the == 1 checks in
     * the listen methods.
     */
    private void setMuteState(Context context, String memberId, int muteState){
        if(memberId != null && !memberId.isEmpty()) {
            String soundReference = "users/" + memberId + "/info/" + FirebaseKeys.APP_MUTED.value;
            Config.writeData(context, soundReference, muteState);
        }
    }

    private void setLikeMuteState(Context context, String memberId, int muteState){
        if(memberId != null && !memberId.isEmpty()){
            String soundReference = "users/" + memberId + "/info/" + FirebaseKeys.APP_REACTIONS_MUTED.value;
            Config.writeData(context, soundReference, muteState);
        }
    }

    public void muteNotification(Context context, String memberId){
        setMuteState(context, memberId, 1);
    }

    public void unMuteNotification(Context context, String memberId){
        setMuteState(context, memberId, 0);
    }

    public void muteLikeNotification(Context context, String memberId){
        setLikeMuteState(context, memberId, 1);
    }

    public void unMuteLikeNotification(Context context, String memberId){
        setLikeMuteState(context, memberId, 0);
    }

    /**
     * The listener is called on every change of the flag: a stored 1 gives true and any other
     * number false, and a missing snapshot, a missing value or a read error also give false.
     */
    public void listenMuteState(Context context, String memberId, final MuteStateChangeListener listener) {
        String muteStateReference = "users/" + memberId + "/info/" + FirebaseKeys.APP_MUTED.value;
        Config.getFirebaseClient(context).addValueObserver(muteStateReference, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if(snapshot != null) {
                    if(snapshot.getValue() != null) {
                        // The stored value must be numeric for this cast to succeed.
                        listener.onMuteStateChanged((long) snapshot.getValue() == 1);
                    }
                    else{
                        listener.onMuteStateChanged(false);
                    }
                }
                else{
                    listener.onMuteStateChanged(false);
                }
            }

            @Override
            public void onError(String s) {
                listener.onMuteStateChanged(false);
            }
        });
    }

    /**
     * Uses the same mapping as listenMuteState, but for the reaction mute flag, and reports
     * through onMuteLikesStateChanged instead.
     */
    public void listenReactionsMuteState(Context context, String memberId, final MuteStateChangeListener listener) {
        String muteLikeReference = "users/" + memberId + "/info/" + FirebaseKeys.APP_REACTIONS_MUTED.value;
        Config.getFirebaseClient(context).addValueObserver(muteLikeReference, new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot snapshot) {
                if(snapshot != null) {
                    if(snapshot.getValue() != null) {
                        listener.onMuteLikesStateChanged((long) snapshot.getValue() == 1);
                    }
                    else{
                        listener.onMuteLikesStateChanged(false);
                    }
                }
                else{
                    listener.onMuteLikesStateChanged(false);
                }
            }

            @Override
            public void onError(String s) {
                listener.onMuteLikesStateChanged(false);
            }
        });
    }

}
