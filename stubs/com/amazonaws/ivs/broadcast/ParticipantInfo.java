// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.ParticipantInfo.
package com.amazonaws.ivs.broadcast;

import java.util.Map;

public class ParticipantInfo {
    public final String participantId;
    public final String userId;
    public final boolean isLocal;
    public final Map<String, String> attributes;

    ParticipantInfo(String participantId, String userId, boolean isLocal, Map<String, String> attributes) {
        this.participantId = participantId;
        this.userId = userId;
        this.isLocal = isLocal;
        this.attributes = attributes;
    }
}
