// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.StageRenderer.
package com.amazonaws.ivs.broadcast;

import java.util.List;

public interface StageRenderer {
    default void onConnectionStateChanged(Stage stage, Stage.ConnectionState state, BroadcastException exception) {
    }

    default void onParticipantJoined(Stage stage, ParticipantInfo participantInfo) {
    }

    default void onParticipantLeft(Stage stage, ParticipantInfo participantInfo) {
    }

    default void onStreamsAdded(Stage stage, ParticipantInfo participantInfo, List<StageStream> streams) {
    }

    default void onStreamsRemoved(Stage stage, ParticipantInfo participantInfo, List<StageStream> streams) {
    }
}
