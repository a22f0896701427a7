/*
 * Lets the user pick a sound from two fixed choices, previewing each on tap and saving the pick
 * from the options menu. onCreate builds the current selection from the "sound" intent extra,
 * builds the list and flags the entry equal to it. Each tap moves the selected flag, refreshes the
 * adapter and replays through the single mediaPlayer field. stopPlayback releases that player
 * before a new one is created, on save and on destroy. Saving writes the choice to local
 * preferences and through SoundDataService for the stored member id, then finishes.
 */
package com.tallenia.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallenia.R;
import com.tallenia.adapter.BaseAdapter;
import com.tallenia.adapter.SoundAdapter;
import com.tallenia.dataservice.SoundDataService;
import com.tallenia.enums.IntentKeys;
import com.tallenia.enums.Sound;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.SoundData;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SoundSelectionActivity extends BaseActivity implements RecyclerOnClickListener {
	private BaseAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout layoutSwipeRefresh;
	private ArrayList<BaseObject> collection;
	/**
	 * The sound the activity will save; it starts as the one passed in and is replaced by each
	 * tapped list entry.
	 */
	private SoundData current;
	private String memberId;
	private MediaPlayer mediaPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list);
		initUIComponents();
		memberId = QCAppPreference.getInstance().getString(this, IntentKeys.MEMBER_ID.value);
		// The caller must start this activity with extras holding a "sound" string, since
		// getExtras() is dereferenced directly.
		current = new SoundData(this, Sound.toEnum(getIntent().getExtras().getString("sound")));
		current.setSelected(true);
		initCollection();
		initAdapterIfAny();
	}
	
	private void initCollection() {
		collection = new ArrayList<>();
		SoundData def = new SoundData(this, Sound.Default);
		SoundData showUp = new SoundData(this, Sound.ShowUp);
		collection.add(def);
		collection.add(showUp);
		// current is a separate object from the list entries, so the flag is copied onto whichever
		// entry equals it.
		for (BaseObject baseObject: collection)
			if (baseObject.equals(current))
				((SoundData) baseObject).setSelected(true);
	}
	
	@Override
	public void initUIComponents() {
		layoutSwipeRefresh = findViewById(R.id.layout_swipe_refresh);
		layoutSwipeRefresh.setEnabled(false);
		mRecyclerView = findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
	}
	
	public void initAdapterIfAny() {
		mAdapter = getAdapter(collection);
		mRecyclerView.setAdapter(mAdapter);
	}

    @Override
    public void addListeners() {
    }

    protected BaseAdapter getAdapter(List<BaseObject> collection) {
		return new SoundAdapter(this, collection, R.layout.layout_row_sound, this);
	}
	
	@Override
	public void onClickListener(View v, Object object) {
		current = (SoundData) object;
		// Sets the flag on entries equal to the tapped one and clears it on every other entry.
		for (int counter = 0; counter < collection.size(); counter++)
			((SoundData) collection.get(counter)).setSelected(collection.get(counter).equals(current));
		mAdapter.notifyDataSetChanged();
		playSound();
	}
	
	private void playSound() {
		// Releasing the previous player first keeps an earlier preview from playing on and leaves
		// only one player to release later.
		stopPlayback();
		mediaPlayer = MediaPlayer.create(this, current.getUri());
		// MediaPlayer.create returns null when the sound cannot be prepared, so a toast replaces
		// playback.
		if (mediaPlayer != null)
			mediaPlayer.start();
		else
			ToastUtils.showToast(this, R.string.error_sound);
	}
	
	private void stopPlayback() {
		if (mediaPlayer != null) {
			// stop() is needed only while playing, but release() runs in every case to free the
			// player.
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			// Clearing the field makes repeated calls, such as a save followed by onDestroy, do
			// nothing.
			mediaPlayer = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		stopPlayback();
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.save) {
			// Ends any preview before the activity finishes.
			stopPlayback();
			QCAppPreference.getInstance().putSoundEnum(this, current.getSound());
			SoundDataService.getSoundDataServiceInstance().setSound(this, memberId, current);
			finish();
		} else super.onOptionsItemSelected(item);
		return true;
	}
}
