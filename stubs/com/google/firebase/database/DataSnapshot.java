// Stand-in for Firebase Realtime Database (see FirebaseDatabase.java): a snapshot without value.
package com.google.firebase.database;

public class DataSnapshot {
    /**
     * Returns this same snapshot, unlike Firebase, which returns the child's snapshot.
     */
    public DataSnapshot child(String path) { return this; }

    public Object getValue() { return null; }
}
