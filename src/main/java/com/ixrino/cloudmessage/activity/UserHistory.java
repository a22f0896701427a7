/*
 * Lists users saved in the history store and lets the caller pick one. onCreate copies Utility's
 * history map into historyList and binds that list through UserHistoryAdapter. Tapping a row
 * returns that user's member id under NameKeys.Prefs.MEMBER_ID with RESULT_OK and closes the
 * screen. The clear menu item wipes the stored history and the shown list together. The adapter
 * holds the same list object as the activity, so changes to historyList appear after
 * notifyDataSetChanged.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.ActionbarBaseActivity;
import com.ixrino.cloudmessage.model.User;
import com.ixrino.cloudmessage.utils.NameKeys;
import com.ixrino.cloudmessage.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserHistory extends ActionbarBaseActivity {

	private ListView historyListView;
	private List<User> historyList;
	private ArrayAdapter<User> listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.menu.menu_history);
		setContentView(R.layout.ui_activity_user_history);
		historyListView = (ListView) findViewById(R.id.user_history_list_view);
		historyListView.setItemsCanFocus(true);
		// The list is filled before the adapter is built, so the first bind already shows every
		// saved user.
		historyList = new ArrayList<User>();
		populateUsersHistory();
		listAdapter = new UserHistoryAdapter(this,
				R.layout.ui_user_history_list_row, historyList);
		historyListView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				Intent result = new Intent();
				// The position indexes historyList directly, which works because the adapter shows
				// that same list in the same order.
				result.putExtra(NameKeys.Prefs.MEMBER_ID, historyList.get(position)
						.getMemberID());
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.clear_user_history) {
			Utility.getInstance().clearUserHistory();
			// The list is cleared in place rather than replaced, because the adapter keeps a
			// reference to this exact object.
			historyList.clear();
			listAdapter.notifyDataSetChanged();
		}

		// Control reaches the base handler even after clearing, so the base result is returned for
		// every item.
		return super.onOptionsItemSelected(item);

	}

	private void populateUsersHistory() {
		Map<String, ?> userHistory = Utility.getInstance().getUserHistory();
		for (String key : userHistory.keySet()) {
			// Keys equal to MARKET_CODE in any letter case are skipped, as are entries whose value
			// is not a String. The key becomes the first User argument and the value the second.
			if("MARKET_CODE".equalsIgnoreCase(key) || !(userHistory.get(key) instanceof String))
				continue;
			User user = new User(key, (String) userHistory.get(key));
			historyList.add(user);
		}
	}

	private class UserHistoryAdapter extends ArrayAdapter<User> {

		private List<User> userHistory;

		public UserHistoryAdapter(Context context, int listRowForUser,
				List<User> userHistory) {
			super(context, listRowForUser, userHistory);
			this.userHistory = userHistory;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled convertView is reused, and a new row is inflated only when none is
			// supplied.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater
						.from(UserHistory.this);
				view = inflater.inflate(R.layout.ui_user_history_list_row, null);
			}
			User user = userHistory.get(position);
			// A null entry leaves the row exactly as it was inflated or recycled.
			if (user != null) {
				TextView historyUserNameTV = (TextView) view
						.findViewById(R.id.history_user_name);
				TextView historyUserMemberIdTV = (TextView) view
						.findViewById(R.id.history_user_MemberID);
				historyUserNameTV.setText(user.getName());
				historyUserMemberIdTV.setText(user.getMemberID());
				// Even positions get f2f2f2 and odd positions ffffff, both with alpha 0x50, which
				// stripes alternate rows.
				if(position % 2 == 0){
					view.setBackgroundColor(0x50f2f2f2);
				}else{
					view.setBackgroundColor(0x50ffffff);
				}
			}
			return view;
		}
	}


	@Override
	public void addBackgroundTasks() {

	}

}
