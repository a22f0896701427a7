/*
 * Shows the users who reacted to an item. onCreate splits the comma-separated reaction string from
 * the intent into ids, cleans them with ReactionDataService and asks that service for the users.
 * The users arrive as DownlineUser events on EventBus. Each delivered user is added once, the list
 * is resorted by first name and the adapter refreshed. The title joins the passed name with a
 * label picked from the int type by MessageType ordinal. The header count is the size of the
 * cleaned id list, not the number of users received so far.
 */
package com.tallenia.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renleTro.fileExplorer.enums.MessageType;
import com.tallenia.R;
import com.tallenia.adapter.BaseAdapter;
import com.tallenia.adapter.ChatMemberAdapter;
import com.tallenia.dataservice.ReactionDataService;
import com.tallenia.enums.IntentKeys;
import com.tallenia.enums.Reaction;
import com.tallenia.model.BaseObject;
import com.tallenia.model.member.DownlineUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserReactionList extends BaseActivity {
	private String name;
	private String userReactions;
	private TextView likesCount;
	private int type;
	private BaseAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout layoutSwipeRefresh;
	public static final String AUDIO = "Audio";
	public static final String VIDEO = "Video";
	public static final String PHOTO = "Photo";
	public static final String COMMENT = "Comment";
	public static final String APOSTROPHE = "'s ";
	private List<BaseObject> collection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_reactions);
		userReactions = getIntent().getExtras().getString(Reaction.LIKES.getValue());
		name = getIntent().getExtras().getString(IntentKeys.NAME.value);
		type = getIntent().getExtras().getInt(IntentKeys.TYPE.value);
		// For "a,b,c" this gives ["a", "b", "c"]; a missing extra gives an empty list and a count
		// of 0.
		ArrayList<String> likes = userReactions != null ? new ArrayList<>(Arrays.asList(userReactions.split(","))) : new ArrayList<>();
		List<String> memberIds = ReactionDataService.getInstance().cleanListBeforeProcessing(likes);
		loadingIndicator(layoutSwipeRefresh,true);
		// Registration happens before the request below so events sent in reply reach
		// invalidateUsers.
		EventBus.getDefault().register(this);
		ReactionDataService.getInstance().getUsers(UserReactionList.this,memberIds);
		initUIComponents();
		initAdapterIfAny();
		// The count reflects requested ids, so it can exceed the rows shown if some users are
		// skipped in invalidateUsers.
		likesCount.setText(memberIds.size()+" "+getString(R.string.likes));
	}
	private void initAdapterIfAny() {
        collection = new ArrayList<>();
		mAdapter = getAdapter(collection);
		mRecyclerView.setAdapter(mAdapter);
	}
	protected BaseAdapter getAdapter(List<BaseObject> collection) {
		return new ChatMemberAdapter(this,collection,R.layout.layout_chat_member_row,null,null,null);
	}

	@Override
	public void initUIComponents() {
		likesCount = findViewById(R.id.likes);
		layoutSwipeRefresh = findViewById(R.id.layout_swipe_refresh);
		layoutSwipeRefresh.setEnabled(false);
		mRecyclerView = findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		setTitle(getTitleText());
	}

	@NonNull
	private String getTitleText() {
		// With name "N" and the PHOTO ordinal the title is "N's Photo".
		return name + APOSTROPHE + getContentTypeString(type);
	}

	/**
	 * Depending on contentType, we return the string.
	 *
	 * @param contentType
	 * @return String
	 */
	@NonNull
	private String getContentTypeString(int contentType) {
		// Only TEXT uses a string resource; the other labels are fixed English constants, and an
		// unmatched type yields "", leaving a title ending in "'s ".
		return contentType == MessageType.TEXT.ordinal() ? getString(R.string.comment) :
				contentType == MessageType.PHOTO.ordinal() ? PHOTO :
				contentType == MessageType.VIDEO.ordinal() ? VIDEO :
						contentType == MessageType.AUDIO.ordinal() ? AUDIO : "";
	}

	@Override
	public void addListeners() {

	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe
	public void invalidateUsers(DownlineUser user){
		loadingIndicator(layoutSwipeRefresh,false);
		// Users without a first name are never listed, which also keeps null names out of the sort
		// comparator.
		if (user.getFirstName() != null) {
			// contains uses DownlineUser equality, so a user delivered twice appears once.
			if (!collection.contains(user))
                collection.add(user);
		}
		sortTheLikesAlphabetically();
		mAdapter.notifyDataSetChanged();
	}

	private synchronized void sortTheLikesAlphabetically() {
		// String.compareTo is case-sensitive, so "Zoe" sorts before "bob" because uppercase
		// letters come first.
		Collections.sort(collection, (first, second) -> getFirstName(first).compareTo(getFirstName(second)));
	}

	private String getFirstName(BaseObject downlineUser){
	    return ((DownlineUser) downlineUser).getFirstName();
    }
}
