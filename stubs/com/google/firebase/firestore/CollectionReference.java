// Stand-in for Cloud Firestore's collection reference (not available here).
package com.google.firebase.firestore;

public class CollectionReference {

    private final String name;

    CollectionReference(String name) {
        this.name = name;
    }

    public DocumentReference document(String id) {
        return new DocumentReference(name + "/" + id);
    }
}
