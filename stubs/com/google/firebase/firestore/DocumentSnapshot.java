// Stand-in for Cloud Firestore's document snapshot (not available here): the fields of one document.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final Map<String, String> fields;

    DocumentSnapshot(Map<String, String> fields) {
        this.fields = fields;
    }

    public String getString(String field) {
        return fields.get(field);
    }
}
