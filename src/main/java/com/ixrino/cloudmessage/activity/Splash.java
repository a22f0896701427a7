/*
 * Shows the launch screen. It finishes early when started from the launcher into a task that
 * already exists, picks the next screen from the stored login state, then plays a one-second
 * scale-in animation. The animation start resets the stored search call times after an app version
 * increase. The animation end may reset app update data before finishing and starting the chosen
 * screen, so validateAppState must run before the animation ends.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.IntentLabels;
import com.ixrino.cloudmessage.utils.NameKeys;
import com.ixrino.cloudmessage.utils.Utility;
import com.ixrino.cloudmessage.utils.VersionUpdateUtil;

public class Splash extends RenleTroActivity implements Animation.AnimationListener {

	private RelativeLayout splashLayout;
	private Intent intent;

	private static final float PIVOT_VALUE = 0.5f;
	private static final float SCALE_X = 0.0f;
	private static final float SCALE_Y = 1.0f;

	private static final int ANIMATION_DURATION = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preventMultipleInstances();
		setContentView(R.layout.ui_activity_splash);
		initUIComponents();
		validateAppState();
		startAnimation();
		MessageApplication.updateAndroidSecurityProvider(this);
	}

	private void preventMultipleInstances() {
		// A launcher MAIN start on an activity that is not the task root means the app's task
		// already exists, so finishing this one avoids showing a second copy.
		if (!isTaskRoot()) {
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& intentAction != null
					&& intentAction.equals(Intent.ACTION_MAIN)) {

				finish();
			}
		}
	}

	private void startAnimation() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Grows both axes from 0 to full size around the centre of the parent; fill-after
				// keeps the final size.
				Animation animation = new ScaleAnimation(SCALE_X, SCALE_Y,
						SCALE_X, SCALE_Y, Animation.RELATIVE_TO_PARENT,
						PIVOT_VALUE, Animation.RELATIVE_TO_PARENT,
						PIVOT_VALUE);
				animation.setFillAfter(true);
				animation.setDuration(ANIMATION_DURATION);
				splashLayout.setAnimation(animation);
				animation.setAnimationListener(Splash.this);
				splashLayout.startAnimation(animation);

			}
		});

	}

	private void validateAppState() {
		final String memberId = AppPreference.getInstance().getString(this,
				NameKeys.Prefs.MEMBER_ID);
		Boolean isLoggedIn = AppPreference.getInstance().getBoolean(this,
				IntentLabels.ALLOW_LOGIN.getKey());
		Class defaultHome = FunctionalityReader.getInstance()
				.getConstantClassValue("DEFAULT_LANDING_SCREEN");
		// Counting as logged in needs both the stored flag and a non-empty member ID; the landing
		// screen class comes from FunctionalityReader.
		if (isLoggedIn && memberId.length() > 0) {
			intent = new Intent(this, defaultHome);
			((MessageApplication) MessageApplication.getMessageApplicationContext())
					.trackAppLaunchedEvent();
		} else {
			intent = new Intent(this, UserSession.class);
		}

	}

	@Override
	public void addBackgroundTasks() {

	}

	@Override
	protected void initUIComponents() {
		splashLayout = (RelativeLayout) findViewById(R.id.ui_activity_splash_layout);
		getSupportActionBar().hide();

	}

	@Override
	protected void addListeners() {
	}

	@Override
	protected void setAdapterIfAny() {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// For example, a stored code of 41 and a current code of 42 stores 42 and clears both
		// search call times; equal codes change nothing.
		int currAppVerCode = Utility.getInstance().getCurrentAppVersionCode();
		int lastUpdatedAppVer = Utility.getInstance().getVersionCode();
		if (currAppVerCode > lastUpdatedAppVer) {
			Utility.getInstance().setVersionCode(currAppVerCode);
			Utility.getInstance().resetSearchUpdateCallTime();
			Utility.getInstance().resetSearchMyConnectionsUpdateCallTime();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		String appVer = Utility.getInstance().getCurrentAppVersion();
		// With no stored update version the default is the current one, so the comparison matches
		// and the update data is reset.
		String updateVer = AppPreference.getInstance().getString(this,
				"AppUpdateVer", appVer);
		if (updateVer.equals(appVer)
				|| VersionUpdateUtil.isVersionChange(appVer, updateVer)) {
			Utility.getInstance().resetAppUpdates();
		}

		finish();
		startActivity(intent);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
