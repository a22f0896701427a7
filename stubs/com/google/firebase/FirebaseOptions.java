// Stand-in for firebase-common's com.google.firebase.FirebaseOptions: the settings a FirebaseApp is created with.
package com.google.firebase;

public final class FirebaseOptions {
    private final String databaseUrl;
    private final String projectId;
    private final String gcmSenderId;

    private FirebaseOptions(Builder b) {
        if (b.applicationId == null || b.applicationId.trim().isEmpty()) {
            throw new IllegalStateException("ApplicationId must be set.");
        }
        databaseUrl = b.databaseUrl;
        projectId = b.projectId;
        gcmSenderId = b.gcmSenderId;
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getGcmSenderId() {
        return gcmSenderId;
    }

    public static final class Builder {
        private String apiKey;
        private String applicationId;
        private String databaseUrl;
        private String projectId;
        private String gcmSenderId;

        /**
         * The key is only held on the builder and the built options drop it, unlike
         * firebase-common, which keeps it for getApiKey.
         */
        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
