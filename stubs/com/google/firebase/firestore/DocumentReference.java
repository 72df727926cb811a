// Stand-in for Cloud Firestore's document reference (not available here): reads the document from
// the data file, as "<collection>/<document>/<field>=<value>" lines; fails while the device is offline.
// A test may name another data file in the system property firestore.data.
package com.google.firebase.firestore;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

public class DocumentReference {

    private static final String DATA_FILE = "stubs/firestore-data.properties";

    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    /** Completes on the main thread, as Firestore delivers its results. */
    public Task<DocumentSnapshot> get() {
        return Tasks.call(new Callable<DocumentSnapshot>() {
            @Override
            public DocumentSnapshot call() throws Exception {
                ConnectivityManager cm = (ConnectivityManager) ActivityThread.currentApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = cm.getActiveNetworkInfo();
                if (network == null || !network.isConnected()) {
                    throw new IOException("Failed to get document because the client is offline.");
                }
                Properties data = new Properties();
                try (Reader in = new InputStreamReader(new FileInputStream(System.getProperty("firestore.data", DATA_FILE)), StandardCharsets.UTF_8)) {
                    data.load(in);
                }
                Map<String, String> fields = new HashMap<>();
                for (String key : data.stringPropertyNames()) {
                    if (key.startsWith(path + "/")) {
                        fields.put(key.substring(path.length() + 1), data.getProperty(key));
                    }
                }
                return new DocumentSnapshot(fields);
            }
        });
    }
}
