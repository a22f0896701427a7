// Stand-in for Realm's io.realm.RealmConfiguration.
package io.realm;

import io.realm.annotations.RealmModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RealmConfiguration {
    final String name;
    final long schemaVersion;
    final Set<Class<?>> schema;
    final boolean allowWritesOnUiThread;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        schema = builder.schema;
        allowWritesOnUiThread = builder.allowWritesOnUiThread;
    }

    /**
     * This Builder can be made without any earlier setup, unlike Realm, whose Builder constructor
     * throws IllegalStateException when Realm.init(Context) has not been called first.
     */
    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private Set<Class<?>> schema;
        private boolean allowWritesOnUiThread;

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            List<Object> modules = new ArrayList<>();
            modules.add(baseModule);
            if (additionalModules != null) {
                modules.addAll(Arrays.asList(additionalModules));
            }
            Set<Class<?>> classes = new HashSet<>();
            for (Object module : modules) {
                RealmModule annotation = module == null ? null : module.getClass().getAnnotation(RealmModule.class);
                if (annotation == null) {
                    throw new IllegalArgumentException(module + " is not a RealmModule. Add @RealmModule to the class definition.");
                }
                // A module with allClasses ends the loop here, so modules after it are never
                // checked and an unannotated one raises no error, unlike Realm, which checks each
                // module it is given.
                if (annotation.allClasses()) {
                    schema = null;
                    return this;
                }
                classes.addAll(Arrays.asList(annotation.classes()));
            }
            schema = classes;
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            this.allowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
