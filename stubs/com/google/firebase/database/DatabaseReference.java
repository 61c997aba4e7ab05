// Stand-in for Firebase Realtime Database (see FirebaseDatabase.java): reads deliver no value, writes are dropped.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class DatabaseReference {
    public DatabaseReference child(String path) { return this; }

    /**
     * Drops the value, unlike Firebase, which writes it to the database.
     */
    public void setValue(Object value) { }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot()));
    }
}
