// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.Stage: stages of this process meet by the token's "resource" claim.
package com.amazonaws.ivs.broadcast;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Stage {
    /**
     * Unlike the SDK, which joins through the IVS service, this static map is the only meeting
     * point, so only stages in this process ever see each other and nothing goes over the network.
     */
    private static final Map<String, List<Stage>> ROOMS = new HashMap<>();

    private final String token;
    private final Strategy strategy;
    private final List<StageRenderer> renderers = new CopyOnWriteArrayList<>();
    private final List<LocalStageStream> published = new ArrayList<>();
    private final Map<Stage, Map<LocalStageStream, StageStream>> subscribed = new HashMap<>();
    private volatile boolean released;
    private ConnectionState state = ConnectionState.DISCONNECTED;
    private String room;
    private ParticipantInfo local;
    private ParticipantInfo remote;

    public interface Strategy {
        List<LocalStageStream> stageStreamsToPublishForParticipant(Stage stage, ParticipantInfo participantInfo);

        boolean shouldPublishFromParticipant(Stage stage, ParticipantInfo participantInfo);

        SubscribeType shouldSubscribeToParticipant(Stage stage, ParticipantInfo participantInfo);
    }

    public enum SubscribeType {
        NONE,
        AUDIO_ONLY,
        AUDIO_VIDEO
    }

    public enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    public Stage(Context context, String token, Strategy strategy) {
        if (context == null || strategy == null) {
            throw new IllegalArgumentException("Stage needs a context and a strategy");
        }
        this.token = token;
        this.strategy = strategy;
    }

    public void addRenderer(StageRenderer renderer) {
        renderers.add(renderer);
    }

    public void removeRenderer(StageRenderer renderer) {
        renderers.remove(renderer);
    }

    public void join() throws BroadcastException {
        if (released) {
            throw new IllegalStateException("Stage has been released");
        }
        String[] parts = token == null ? new String[0] : token.split("\\.");
        JSONObject claims;
        try {
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1].replace('+', '-').replace('/', '_')), StandardCharsets.UTF_8));
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | JSONException e) {
            throw new BroadcastException("Invalid stage token");
        }
        String resource = claims.optString("resource");
        if (resource.isEmpty()) {
            throw new BroadcastException("The stage token names no stage");
        }
        Map<String, String> attributes = new HashMap<>();
        JSONObject given = claims.optJSONObject("attributes");
        if (given != null) {
            for (Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                String key = keys.next();
                attributes.put(key, given.optString(key));
            }
        }
        String participantId = claims.optString("jti", UUID.randomUUID().toString());
        String userId = claims.optString("user_id");
        boolean expired = claims.has("exp") && claims.optLong("exp") * 1000 < System.currentTimeMillis();
        if (state != ConnectionState.DISCONNECTED) {
            return;
        }
        setState(ConnectionState.CONNECTING, null);
        if (expired) {
            setState(ConnectionState.DISCONNECTED, new BroadcastException("The stage token has expired"));
            return;
        }
        local = new ParticipantInfo(participantId, userId, true, attributes);
        remote = new ParticipantInfo(participantId, userId, false, attributes);
        room = resource;
        List<Stage> others = new ArrayList<>(ROOMS.computeIfAbsent(room, r -> new ArrayList<>()));
        ROOMS.get(room).add(this);
        setState(ConnectionState.CONNECTED, null);
        StageStream.onMain(() -> {
            if (released || room == null) {
                return;
            }
            for (StageRenderer renderer : renderers) {
                renderer.onParticipantJoined(this, local);
            }
            for (Stage other : others) {
                for (StageRenderer renderer : renderers) {
                    renderer.onParticipantJoined(this, other.remote);
                }
                for (StageRenderer renderer : other.renderers) {
                    renderer.onParticipantJoined(other, remote);
                }
            }
            publish();
            for (Stage other : others) {
                subscribe(other);
            }
        });
    }

    public void refreshStrategy() {
        StageStream.onMain(() -> {
            if (room != null) {
                publish();
                for (Stage other : new ArrayList<>(ROOMS.get(room))) {
                    if (other != this) {
                        subscribe(other);
                    }
                }
            }
        });
    }

    public void leave() {
        StageStream.onMain(this::disconnect);
    }

    public void release() {
        released = true;
        StageStream.onMain(() -> {
            disconnect();
            renderers.clear();
        });
    }

    private void disconnect() {
        if (room == null) {
            return;
        }
        List<Stage> others = ROOMS.get(room);
        others.remove(this);
        if (others.isEmpty()) {
            ROOMS.remove(room);
        }
        room = null;
        for (Stage other : others) {
            other.subscribe(this);
            other.subscribed.remove(this);
            for (StageRenderer renderer : other.renderers) {
                renderer.onParticipantLeft(other, remote);
            }
            subscribe(other);
            subscribed.remove(other);
            for (StageRenderer renderer : renderers) {
                renderer.onParticipantLeft(this, other.remote);
            }
        }
        List<StageStream> removed = new ArrayList<>(published);
        for (StageStream stream : removed) {
            stream.stage = null;
        }
        published.clear();
        report(local, new ArrayList<>(), removed);
        for (StageRenderer renderer : renderers) {
            renderer.onParticipantLeft(this, local);
        }
        setState(ConnectionState.DISCONNECTED, null);
    }

    private void publish() {
        List<LocalStageStream> wanted = new ArrayList<>();
        if (strategy.shouldPublishFromParticipant(this, local)) {
            wanted.addAll(strategy.stageStreamsToPublishForParticipant(this, local));
        }
        List<StageStream> removed = new ArrayList<>(published);
        removed.removeAll(wanted);
        List<StageStream> added = new ArrayList<>(wanted);
        added.removeAll(published);
        published.clear();
        published.addAll(wanted);
        for (StageStream stream : removed) {
            stream.stage = null;
        }
        for (StageStream stream : added) {
            stream.stage = this;
        }
        report(local, added, removed);
        for (Stage other : new ArrayList<>(ROOMS.get(room))) {
            if (other != this) {
                other.subscribe(this);
            }
        }
    }

    private void subscribe(Stage publisher) {
        SubscribeType type = room != null && publisher.room != null
                ? strategy.shouldSubscribeToParticipant(this, publisher.remote) : SubscribeType.NONE;
        Map<LocalStageStream, StageStream> current = subscribed.computeIfAbsent(publisher, p -> new LinkedHashMap<>());
        List<StageStream> removed = new ArrayList<>();
        for (Iterator<Map.Entry<LocalStageStream, StageStream>> it = current.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<LocalStageStream, StageStream> entry = it.next();
            if (!publisher.published.contains(entry.getKey()) || !accepts(type, entry.getKey())) {
                entry.getKey().subscribers.remove(entry.getValue());
                entry.getValue().stage = null;
                removed.add(entry.getValue());
                it.remove();
            }
        }
        List<StageStream> added = new ArrayList<>();
        for (LocalStageStream source : publisher.published) {
            if (!current.containsKey(source) && accepts(type, source)) {
                // The subscribed stream wraps the publisher's own LocalStageStream and device
                // object, where the SDK would deliver media received from the service.
                StageStream stream = source.getDevice() instanceof ImageDevice ? new ImageStageStream(source) : new AudioStageStream(source);
                stream.stage = this;
                source.subscribers.add(stream);
                current.put(source, stream);
                added.add(stream);
            }
        }
        report(publisher.remote, added, removed);
    }

    private static boolean accepts(SubscribeType type, LocalStageStream source) {
        return type == SubscribeType.AUDIO_VIDEO || type == SubscribeType.AUDIO_ONLY && !(source.getDevice() instanceof ImageDevice);
    }

    private void report(ParticipantInfo participant, List<StageStream> added, List<StageStream> removed) {
        for (StageRenderer renderer : renderers) {
            if (!removed.isEmpty()) {
                renderer.onStreamsRemoved(this, participant, removed);
            }
            if (!added.isEmpty()) {
                renderer.onStreamsAdded(this, participant, added);
            }
        }
    }

    private void setState(ConnectionState state, BroadcastException exception) {
        this.state = state;
        for (StageRenderer renderer : renderers) {
            renderer.onConnectionStateChanged(this, state, exception);
        }
    }
}
