// Stand-in for Firebase Realtime Database (see FirebaseDatabase.java).
package com.google.firebase.database;

public class DatabaseError {
}
