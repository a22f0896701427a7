// Stand-in for the Realtime Database server and client sync tree: one in-memory tree per database URL, with listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Array;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

final class MemoryTree {
    private static final Map<String, MemoryTree> TREES = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int[] pushRandom = new int[12];
    private static long lastPushTime;

    static final Comparator<String> KEYS = (a, b) -> {
        Integer x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };
    static final Node EMPTY = new Node(null, new TreeMap<>(KEYS), null);

    private final List<Registration> registrations = new ArrayList<>();
    private Node root = EMPTY;

    static synchronized MemoryTree forUrl(String url) {
        return TREES.computeIfAbsent(url, u -> new MemoryTree());
    }

    static List<String> join(List<String> base, String path) {
        List<String> out = new ArrayList<>(base);
        for (String part : path.split("/")) {
            if (!part.isEmpty()) out.add(part);
        }
        return Collections.unmodifiableList(out);
    }

    static synchronized String pushId() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = 11;
            while (i >= 0 && pushRandom[i] == 63) pushRandom[i--] = 0;
            if (i >= 0) pushRandom[i]++;
        } else {
            lastPushTime = now;
            for (int i = 0; i < 12; i++) pushRandom[i] = RANDOM.nextInt(64);
        }
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(pushRandom[i]);
        return new String(id);
    }

    synchronized void set(List<String> path, Object value, Object priority, Runnable done) {
        long now = System.currentTimeMillis();
        Node node = toNode(value, now);
        commit(Collections.singletonMap(path, node.isEmpty() ? node : node.withPriority(toPriority(priority, now))), done);
    }

    synchronized void setPriority(List<String> path, Object priority) {
        Node node = get(root, path);
        if (!node.isEmpty()) {
            commit(Collections.singletonMap(path, node.withPriority(toPriority(priority, System.currentTimeMillis()))), null);
        }
    }

    /**
     * Overlapping paths are not rejected here as in the SDK; they are applied in hash-map order,
     * so which write wins is unspecified.
     */
    synchronized void update(List<String> path, Map<String, Object> values) {
        long now = System.currentTimeMillis();
        Map<List<String>, Node> writes = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            writes.put(join(path, e.getKey()), toNode(e.getValue(), now));
        }
        commit(writes, null);
    }

    synchronized void listen(Query query, Object listener, boolean once) {
        Registration r = new Registration(query, listener, once);
        if (!once) registrations.add(r);
        deliver(r, true);
    }

    synchronized void unlisten(Query query, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener.equals(listener) && r.query.path.equals(query.path)
                    && (query.isDefault() || r.query.sameSpec(query))) {
                r.dead = true;
                it.remove();
            }
        }
    }

    /**
     * Every write succeeds here: no security rules are evaluated, and the data lives only in this
     * process's memory.
     */
    private void commit(Map<List<String>, Node> writes, Runnable done) {
        for (Map.Entry<List<String>, Node> w : writes.entrySet()) {
            root = put(root, w.getKey(), 0, w.getValue());
        }
        for (Registration r : new ArrayList<>(registrations)) {
            for (List<String> p : writes.keySet()) {
                if (prefix(r.query.path, p) || prefix(p, r.query.path)) {
                    deliver(r, false);
                    break;
                }
            }
        }
        if (done != null) post(null, done);
    }

    private void deliver(Registration r, boolean initial) {
        Query q = r.query;
        Node at = get(root, q.path);
        List<Map.Entry<String, Node>> children = children(q, at);
        String key = q.path.isEmpty() ? null : q.path.get(q.path.size() - 1);
        if (r.listener instanceof ValueEventListener) {
            Node view = q.isDefault() || at.leaf != null ? at : at.withChildren(children);
            if (initial || !view.equals(r.last)) {
                r.last = view;
                post(r, () -> ((ValueEventListener) r.listener).onDataChange(new DataSnapshot(key, view)));
            }
            return;
        }
        ChildEventListener l = (ChildEventListener) r.listener;
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, Node>> old = initial ? Collections.emptyList() : (List<Map.Entry<String, Node>>) r.last;
        r.last = children;
        Map<String, Node> oldNodes = new HashMap<>();
        Map<String, String> oldPrev = new HashMap<>();
        String prev = null;
        for (Map.Entry<String, Node> e : old) {
            oldNodes.put(e.getKey(), e.getValue());
            oldPrev.put(e.getKey(), prev);
            prev = e.getKey();
        }
        Map<String, Node> newNodes = new HashMap<>();
        for (Map.Entry<String, Node> e : children) newNodes.put(e.getKey(), e.getValue());
        for (Map.Entry<String, Node> e : old) {
            if (!newNodes.containsKey(e.getKey())) {
                post(r, () -> l.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue())));
            }
        }
        prev = null;
        for (Map.Entry<String, Node> e : children) {
            DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
            Node before = oldNodes.get(e.getKey());
            String p = prev;
            if (before == null) {
                post(r, () -> l.onChildAdded(snapshot, p));
            } else {
                if (!Objects.equals(oldPrev.get(e.getKey()), p)
                        && compare(index(q, before), index(q, e.getValue())) != 0) {
                    post(r, () -> l.onChildMoved(snapshot, p));
                }
                if (!before.equals(e.getValue())) post(r, () -> l.onChildChanged(snapshot, p));
            }
            prev = e.getKey();
        }
    }

    private static void post(Registration r, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r == null || r.once || !r.dead) event.run();
        });
    }

    private static List<Map.Entry<String, Node>> children(Query q, Node at) {
        List<Map.Entry<String, Node>> list = new ArrayList<>(at.kids.entrySet());
        list.sort((a, b) -> {
            int c = q.index == Query.BY_KEY ? 0 : compare(index(q, a.getValue()), index(q, b.getValue()));
            return c != 0 ? c : KEYS.compare(a.getKey(), b.getKey());
        });
        list.removeIf(e -> q.start != null && bound(q, e, q.start) < 0 || q.end != null && bound(q, e, q.end) > 0);
        if (q.limit > 0 && list.size() > q.limit) {
            list = q.fromEnd ? list.subList(list.size() - q.limit, list.size()) : list.subList(0, q.limit);
        }
        return new ArrayList<>(list);
    }

    private static int bound(Query q, Map.Entry<String, Node> e, Object bound) {
        return q.index == Query.BY_KEY ? KEYS.compare(e.getKey(), String.valueOf(bound))
                : compare(index(q, e.getValue()), bound);
    }

    private static Object index(Query q, Node n) {
        if (q.index != Query.BY_CHILD) return q.index == Query.BY_PRIORITY ? n.priority : null;
        Node c = get(n, join(Collections.emptyList(), q.child));
        return c.isEmpty() ? null : c.leaf != null ? c.leaf : c;
    }

    private static int rank(Object o) {
        return o == null ? 0 : o instanceof Boolean ? 1 : o instanceof Number ? 2 : o instanceof String ? 3 : 4;
    }

    private static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static boolean prefix(List<String> a, List<String> b) {
        return a.size() <= b.size() && b.subList(0, a.size()).equals(a);
    }

    private static Node get(Node n, List<String> path) {
        for (String k : path) {
            n = n.kids.getOrDefault(k, EMPTY);
        }
        return n;
    }

    private static Node put(Node at, List<String> path, int i, Node value) {
        if (i == path.size()) return value;
        String k = path.get(i);
        Node child = put(at.kids.getOrDefault(k, EMPTY), path, i + 1, value);
        TreeMap<String, Node> kids = new TreeMap<>(at.kids);
        if (child.isEmpty()) kids.remove(k);
        else kids.put(k, child);
        return kids.isEmpty() ? EMPTY : new Node(null, kids, at.priority);
    }

    private static Object toPriority(Object p, long now) {
        if (p instanceof Map) return (double) now;
        return p instanceof Number ? (Object) ((Number) p).doubleValue() : p;
    }

    private static Node toNode(Object v, long now) {
        if (v == null) return EMPTY;
        if (v instanceof String || v instanceof Boolean) return new Node(v, EMPTY.kids, null);
        if (v instanceof Double || v instanceof Float) return new Node(((Number) v).doubleValue(), EMPTY.kids, null);
        if (v instanceof Number) return new Node(((Number) v).longValue(), EMPTY.kids, null);
        if (v instanceof Character) return new Node(v.toString(), EMPTY.kids, null);
        if (v instanceof Enum) return new Node(((Enum<?>) v).name(), EMPTY.kids, null);
        TreeMap<String, Node> kids = new TreeMap<>(KEYS);
        if (v instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) v;
            if ("timestamp".equals(m.get(".sv"))) return new Node(now, EMPTY.kids, null);
            for (Map.Entry<?, ?> e : m.entrySet()) kids.put(String.valueOf(e.getKey()), toNode(e.getValue(), now));
        } else if (v instanceof Collection || v.getClass().isArray()) {
            Object[] items = v instanceof Collection ? ((Collection<?>) v).toArray() : new Object[Array.getLength(v)];
            for (int i = 0; i < items.length; i++) {
                kids.put(String.valueOf(i), toNode(v instanceof Collection ? items[i] : Array.get(v, i), now));
            }
        } else {
            // Other objects go through Gson field serialization here rather than the SDK's bean
            // mapping, so getters, @PropertyName and @Exclude are ignored.
            return toNode(GSON.fromJson(GSON.toJsonTree(v), Object.class), now);
        }
        kids.values().removeIf(Node::isEmpty);
        return kids.isEmpty() ? EMPTY : new Node(null, kids, null);
    }

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long n = Long.parseLong(key);
        return n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE ? (int) n : null;
    }

    static final class Node {
        final Object leaf;
        final TreeMap<String, Node> kids;
        final Object priority;

        Node(Object leaf, TreeMap<String, Node> kids, Object priority) {
            this.leaf = leaf;
            this.kids = kids;
            this.priority = priority;
        }

        boolean isEmpty() {
            return leaf == null && kids.isEmpty();
        }

        Node withPriority(Object p) {
            return new Node(leaf, kids, p);
        }

        Node withChildren(List<Map.Entry<String, Node>> children) {
            TreeMap<String, Node> k = new TreeMap<>(KEYS);
            for (Map.Entry<String, Node> e : children) k.put(e.getKey(), e.getValue());
            return new Node(null, k, k.isEmpty() ? null : priority);
        }

        Object value() {
            if (leaf != null || kids.isEmpty()) return leaf;
            int max = -1;
            for (String k : kids.keySet()) {
                Integer i = intKey(k);
                if (i == null || i < 0) {
                    max = Integer.MAX_VALUE;
                    break;
                }
                max = Math.max(max, i);
            }
            if (max < 2 * kids.size()) {
                Object[] list = new Object[max + 1];
                kids.forEach((k, n) -> list[Integer.parseInt(k)] = n.value());
                return new ArrayList<>(Arrays.asList(list));
            }
            HashMap<String, Object> map = new HashMap<>();
            kids.forEach((k, n) -> map.put(k, n.value()));
            return map;
        }

        @Override
        public boolean equals(Object o) {
            return o == this || o instanceof Node && Objects.equals(leaf, ((Node) o).leaf) && kids.equals(((Node) o).kids)
                    && Objects.equals(priority, ((Node) o).priority);
        }

        @Override
        public int hashCode() {
            return Objects.hash(leaf, kids, priority);
        }
    }

    private static final class Registration {
        final Query query;
        final Object listener;
        final boolean once;
        volatile boolean dead;
        Object last;

        Registration(Query query, Object listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
