package com.ixrino.cloudmessage.utils;

import android.content.Context;

import com.ixrino.cloudmessage.base.AppPreference;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.tallenia.config.Config;
import com.tallenia.enums.IntentKeys;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QuickChatConfigurations;

/**
 * Anonymous Firebase sign-in for QuickChat: the ID token is saved to preferences and the caller is
 * notified once both async steps succeed.
 */
public class FirebaseAuthUtil {

    public interface FirebaseAuthResponder {
        void onFirebaseAuthenticated();
    }

    public static void initFirebase(final Context mContext, final FirebaseAuthResponder callback) {
        // The client is closed before it is obtained again, so each call starts its sign-in on a
        // newly obtained client.
        Config.closeFirebaseClient();
        Config.getFirebaseClient(mContext);
        FirebaseAuth mAuth = FirebaseAuth.getInstance(
                FirebaseApp.getInstance(QuickChatConfigurations.getFbAppName(mContext)));

        //Authenticate anonymously with Firebase for QC
        mAuth.signInAnonymously().continueWith(new Continuation<AuthResult, Object>() {
            @Override
            public Object then(Task<AuthResult> task) throws Exception {
                // If sign-in failed, getResult throws here, the failure stays inside the
                // unobserved task, and the callback is never invoked.
                FirebaseUser currentUser = task.getResult().getUser();

                // true forces a fresh token from the server instead of a cached one.
                currentUser.getIdToken(true).continueWith(new Continuation<GetTokenResult, Object>() {
                    @Override
                    public Object then(Task<GetTokenResult> task) throws Exception {
                        GetTokenResult result = task.getResult();
                        //set token
                        QCAppPreference.getInstance().putString(mContext, IntentKeys.TOKEN.value, result.getToken());
                        // Set only after the token is stored, so a true flag implies a token was
                        // written.
                        AppPreference.getInstance().putBoolean(mContext, "IS_FIREBASE_INITIALIZED", true);

                        //Firebase Authenticated
                        callback.onFirebaseAuthenticated();
                        return null;
                    }
                });

                return null;
            }
        });
    }

    public static boolean isFirebaseInitialized(Context context) {
        return AppPreference.getInstance().getBoolean(context, "IS_FIREBASE_INITIALIZED", false);
    }
}
