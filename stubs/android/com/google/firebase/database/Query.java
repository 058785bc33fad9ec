// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database client): a location
// in the in-process tree with an ordering, an equalTo filter and a limitToLast window.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    static final String BY_KEY = "$key";

    final String[] path;
    final String orderBy;      // null: key order, BY_KEY, or a child name
    final boolean hasEqual;
    final Object equalValue;
    final int limitLast;       // 0: no limit

    Query(String[] path, String orderBy, boolean hasEqual, Object equalValue, int limitLast) {
        this.path = path;
        this.orderBy = orderBy;
        this.hasEqual = hasEqual;
        this.equalValue = equalValue;
        this.limitLast = limitLast;
    }

    @NonNull
    public Query orderByKey() {
        // A second ordering call simply replaces the first here, while the Firebase client throws
        // when orderBy calls are combined.
        return new Query(path, BY_KEY, hasEqual, equalValue, limitLast);
    }

    @NonNull
    public Query orderByChild(@NonNull String childKey) {
        return new Query(path, childKey, hasEqual, equalValue, limitLast);
    }

    @NonNull
    public Query equalTo(String value) {
        return new Query(path, orderBy, true, value, limitLast);
    }

    @NonNull
    public Query limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        return new Query(path, orderBy, hasEqual, equalValue, limit);
    }

    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        Tree.listen(this, listener, null);
        return listener;
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        Tree.readOnce(this, listener);
    }

    @NonNull
    public ChildEventListener addChildEventListener(@NonNull ChildEventListener listener) {
        Tree.listen(this, null, listener);
        return listener;
    }

    public void removeEventListener(@NonNull ValueEventListener listener) {
        Tree.unlisten(this, listener);
    }

    public void removeEventListener(@NonNull ChildEventListener listener) {
        Tree.unlisten(this, listener);
    }

    DatabaseReference ref() {
        return new DatabaseReference(path);
    }

    boolean isDefault() {
        return orderBy == null && !hasEqual && limitLast == 0;
    }

    /** What this query sees of the node at its location: the matching children, in query order. */
    Object view(Object node) {
        if (isDefault()) return node;
        if (!(node instanceof Map)) return null;
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (orderBy != null && !BY_KEY.equals(orderBy)) {
            entries.sort((a, b) -> {
                int c = Tree.compareValues(orderValue(a), orderValue(b));
                return c != 0 ? c : Tree.KEY_ORDER.compare(a.getKey(), b.getKey());
            });
        }
        if (hasEqual) entries.removeIf(e -> !Objects.equals(orderValue(e), equalValue));
        if (limitLast > 0 && entries.size() > limitLast) {
            entries = entries.subList(entries.size() - limitLast, entries.size());
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) result.put(e.getKey(), e.getValue());
        return result.isEmpty() ? null : result;
    }

    private Object orderValue(Map.Entry<String, Object> e) {
        if (BY_KEY.equals(orderBy)) return e.getKey();
        if (orderBy == null) return null;
        // The order key is looked up only as a direct child, so a deep path such as "a/b" is never
        // found and every entry orders as null, while the Firebase client accepts nested paths in
        // orderByChild.
        return e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderBy) : null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        Query q = (Query) o;
        return Arrays.equals(path, q.path) && Objects.equals(orderBy, q.orderBy) && hasEqual == q.hasEqual
                && Objects.equals(equalValue, q.equalValue) && limitLast == q.limitLast;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Arrays.hashCode(path), orderBy, equalValue, limitLast);
    }
}
