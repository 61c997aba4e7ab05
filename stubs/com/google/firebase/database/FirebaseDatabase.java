// Stand-in for Firebase Realtime Database (com.google.firebase.database), which no registry serves and which
// this app uses only as its licence-key server: the stand-in always refuses. Every read delivers a snapshot
// without value; writes are dropped.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() { return INSTANCE; }

    public DatabaseReference getReference() { return new DatabaseReference(); }
}
