// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database client):
// writes go to the in-process tree at once; completion is reported on the main looper.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref);
    }

    DatabaseReference(String[] path) {
        super(path, null, false, null, 0);
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        String[] more = Tree.split(pathString);
        if (more.length == 0) throw new IllegalArgumentException("Invalid path: " + pathString);
        String[] full = Arrays.copyOf(path, path.length + more.length);
        System.arraycopy(more, 0, full, path.length, more.length);
        return new DatabaseReference(full);
    }

    @NonNull
    public DatabaseReference push() {
        return child(Tree.pushKey());
    }

    @Nullable
    public String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        Tree.set(path, Mapper.toTree(value));
        // The task is already complete when returned, unlike the Firebase client, whose write task
        // completes only once the server has committed it.
        return Tasks.forResult(null);
    }

    public void setValue(@Nullable Object value, @Nullable CompletionListener listener) {
        setValue(value);
        complete(listener);
    }

    @NonNull
    public Task<Void> updateChildren(@NonNull Map<String, Object> update) {
        Tree.update(path, update);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> removeValue() {
        return setValue(null);
    }

    public void removeValue(@Nullable CompletionListener listener) {
        setValue(null, listener);
    }

    private void complete(CompletionListener listener) {
        if (listener != null) Tree.post(() -> listener.onComplete(null, this));
    }

    @NonNull
    @Override
    public String toString() {
        // Gives only the path, unlike the Firebase client, whose toString gives the full database
        // URL.
        return "/" + String.join("/", path);
    }
}
