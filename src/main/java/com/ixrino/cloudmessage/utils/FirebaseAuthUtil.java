package com.ixrino.cloudmessage.utils;

import android.content.Context;
import android.util.Log;

import com.ixrino.cloudmessage.base.AppPreference;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.tallenia.config.Config;
import com.tallenia.enums.IntentKeys;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QuickChatConfigurations;

/**
 * Anonymous Firebase sign-in for QuickChat: the ID token is saved to preferences and the caller is
 * notified once both async steps succeed, or once either fails.
 */
public class FirebaseAuthUtil {

    public interface FirebaseAuthResponder {
        void onFirebaseAuthenticated();

        void onFirebaseAuthFailed();
    }

    public static void initFirebase(final Context mContext, final FirebaseAuthResponder callback) {
        // The client is closed before it is obtained again, so each call starts its sign-in on a
        // newly obtained client.
        Config.closeFirebaseClient();
        Config.getFirebaseClient(mContext);
        FirebaseAuth mAuth = FirebaseAuth.getInstance(
                FirebaseApp.getInstance(QuickChatConfigurations.getFbAppName(mContext)));

        //Authenticate anonymously with Firebase for QC
        // true forces a fresh token from the server instead of a cached one.
        mAuth.signInAnonymously().continueWithTask(task -> task.getResult().getUser().getIdToken(true))
                .addOnSuccessListener(result -> {
                    //set token
                    QCAppPreference.getInstance().putString(mContext, IntentKeys.TOKEN.value, result.getToken());
                    // Set only after the token is stored, so a true flag implies a token was
                    // written.
                    AppPreference.getInstance().putBoolean(mContext, "IS_FIREBASE_INITIALIZED", true);

                    //Firebase Authenticated
                    callback.onFirebaseAuthenticated();
                })
                // If sign-in or the token fetch fails, the failure is logged and the caller told.
                .addOnFailureListener(e -> {
                    Log.e("FirebaseAuthUtil", "Anonymous sign-in or token fetch failed", e);
                    callback.onFirebaseAuthFailed();
                });
    }

    public static boolean isFirebaseInitialized(Context context) {
        return AppPreference.getInstance().getBoolean(context, "IS_FIREBASE_INITIALIZED", false);
    }
}
