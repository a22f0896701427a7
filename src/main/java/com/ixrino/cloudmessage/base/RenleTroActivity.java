/*
 * Declares the setup hooks: MessagesList calls initUIComponents and setAdapterIfAny in onCreate,
 * and addListeners in every onResume.
 */
package com.ixrino.cloudmessage.base;

public abstract class RenleTroActivity extends ActionbarBaseActivity {

	protected abstract void addListeners ();

	protected abstract void initUIComponents ();

	protected abstract void setAdapterIfAny ();
}
