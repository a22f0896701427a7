// Stand-in for firebase-database's com.google.firebase.database.FirebaseDatabase: the app's database, one in-memory tree per database URL.
package com.google.firebase.database;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.util.Collections;

public class FirebaseDatabase {
    private final MemoryTree tree;

    FirebaseDatabase(FirebaseApp app) {
        FirebaseOptions options = app.getOptions();
        String url = options.getDatabaseUrl();
        if (url == null) {
            if (options.getProjectId() == null) {
                throw new IllegalStateException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL.");
            }
            url = "https://" + options.getProjectId() + "-default-rtdb.firebaseio.com";
        }
        tree = MemoryTree.forUrl(url.replaceAll("/+$", ""));
    }

    public static FirebaseDatabase getInstance(FirebaseApp app) {
        return app.get(FirebaseDatabase.class);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(tree, Collections.emptyList());
    }

    /**
     * Path characters are not validated here, unlike the library, which rejects ., #, $, [ and ].
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(tree, MemoryTree.join(Collections.emptyList(), path));
    }
}
