// Stand-in for Cloud Firestore (not available here): a document store read from stubs/firestore-data.properties.
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name);
    }
}
