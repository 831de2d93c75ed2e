// Stand-in for Firebase Realtime Database: one path's value and its listeners, told on the main
// thread at once and whenever setValue changes the value, until removed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private Object value;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    public synchronized ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        deliver(listener, value);
        return listener;
    }

    public synchronized void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    public synchronized void setValue(Object newValue) {
        value = newValue;
        for (ValueEventListener listener : listeners) {
            deliver(listener, newValue);
        }
    }

    private void deliver(final ValueEventListener listener, final Object current) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(current));
            }
        });
    }
}
