// Part of the stand-in for the Firebase Realtime Database client: the one in-process tree of this
// process and its listeners. Nodes are TreeMaps (children in key order), String, Long, Double or
// Boolean; a node is never changed once made, so snapshots can share them. Every write recomputes
// what each listener sees and posts the differences to the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;

final class Tree {
    /** Keys that are 32-bit integers come first, in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a), y = asInt(b);
        if (x != null && y != null) return Integer.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime;
    private static final int[] lastPushRandom = new int[12];

    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object seen;
        boolean active = true;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    private Tree() {
    }

    static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String p : path.split("/")) if (!p.isEmpty()) parts.add(p);
        return parts.toArray(new String[0]);
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long v = Long.parseLong(key);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? (int) v : null;
    }

    /** Order of child values: null, false, true, numbers, strings, objects. */
    static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return (Boolean) v ? 2 : 1;
        if (v instanceof Number) return 3;
        if (v instanceof String) return 4;
        return 5;
    }

    /** 8 characters of time then 12 of randomness, so keys sort in the order they were made. */
    static synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            for (int i = 11; i >= 0; i--) {
                if (lastPushRandom[i] < 63) {
                    lastPushRandom[i]++;
                    break;
                }
                lastPushRandom[i] = 0;
            }
        } else {
            for (int i = 0; i < 12; i++) lastPushRandom[i] = RANDOM.nextInt(64);
        }
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64) key[i] = PUSH_CHARS.charAt((int) (now % 64));
        for (int i = 0; i < 12; i++) key[8 + i] = PUSH_CHARS.charAt(lastPushRandom[i]);
        return new String(key);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void post(Registration reg, Runnable r) {
        post(() -> {
            if (reg.active) r.run();
        });
    }

    private static Object nodeAt(String[] path) {
        Object node = root;
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        TreeMap<String, Object> map = node instanceof TreeMap
                ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>(KEY_ORDER);
        Object child = with(map.get(path[i]), path, i + 1, value);
        if (child == null) map.remove(path[i]);
        else map.put(path[i], child);
        return map.isEmpty() ? null : map;
    }

    static synchronized void set(String[] path, Object tree) {
        root = with(root, path, 0, tree);
        dispatch();
    }

    static synchronized void update(String[] path, Map<String, Object> values) {
        // Entries are applied one after another in the map's iteration order, so a later entry
        // overwrites an earlier one on an overlapping path, while the Firebase client rejects an
        // update in which one path is an ancestor of another.
        for (Map.Entry<String, Object> e : values.entrySet()) {
            String[] more = split(e.getKey());
            String[] full = new String[path.length + more.length];
            System.arraycopy(path, 0, full, 0, path.length);
            System.arraycopy(more, 0, full, path.length, more.length);
            root = with(root, full, 0, Mapper.toTree(e.getValue()));
        }
        dispatch();
    }

    static synchronized void listen(Query query, ValueEventListener value, ChildEventListener child) {
        Registration reg = new Registration(query, value, child);
        registrations.add(reg);
        reg.seen = query.view(nodeAt(query.path));
        deliver(reg, null, reg.seen);
    }

    static synchronized void readOnce(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(query.ref(), query.view(nodeAt(query.path)));
        post(() -> listener.onDataChange(snapshot));
    }

    /** A plain reference drops the listener from every query at its location; a query only from itself. */
    static synchronized void unlisten(Query query, Object listener) {
        for (Registration reg : new ArrayList<>(registrations)) {
            boolean sameQuery = query.isDefault()
                    ? java.util.Arrays.equals(reg.query.path, query.path) : reg.query.equals(query);
            if ((reg.childListener == listener || reg.valueListener == listener) && sameQuery) {
                reg.active = false;
                registrations.remove(reg);
            }
        }
    }

    static synchronized void reset() {
        root = null;
        for (Registration reg : registrations) reg.active = false;
        registrations.clear();
    }

    private static void dispatch() {
        for (Registration reg : new ArrayList<>(registrations)) {
            Object now = reg.query.view(nodeAt(reg.query.path));
            if (Objects.equals(reg.seen, now)) continue;
            Object before = reg.seen;
            reg.seen = now;
            deliver(reg, before, now);
        }
    }

    /**
     * onChildMoved is never called here, even when a changed order value moves a child within a
     * sorted query, unlike the Firebase client, which reports such moves.
     */
    private static void deliver(Registration reg, Object before, Object now) {
        DatabaseReference ref = reg.query.ref();
        if (reg.valueListener != null) {
            DataSnapshot snapshot = new DataSnapshot(ref, now);
            post(reg, () -> reg.valueListener.onDataChange(snapshot));
            return;
        }
        Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
        Map<?, ?> cur = now instanceof Map ? (Map<?, ?>) now : Collections.emptyMap();
        ChildEventListener l = reg.childListener;
        for (Map.Entry<?, ?> e : old.entrySet()) {
            if (!cur.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot(ref.child((String) e.getKey()), e.getValue());
                post(reg, () -> l.onChildRemoved(s));
            }
        }
        String previous = null;
        // Added and changed events are posted interleaved, in query order, while the Firebase
        // client raises all added events before any changed ones.
        for (Map.Entry<?, ?> e : cur.entrySet()) {
            DataSnapshot s = new DataSnapshot(ref.child((String) e.getKey()), e.getValue());
            String prev = previous;
            if (!old.containsKey(e.getKey())) {
                post(reg, () -> l.onChildAdded(s, prev));
            } else if (!Objects.equals(old.get(e.getKey()), e.getValue())) {
                post(reg, () -> l.onChildChanged(s, prev));
            }
            previous = (String) e.getKey();
        }
    }
}
