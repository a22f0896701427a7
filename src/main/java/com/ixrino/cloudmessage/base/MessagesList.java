/*
 * Base screen for a list of saved messages. It keeps one shared SavedMessages collection that
 * backs the subclass's adapter, and merges background results into it through onUpdate. Subclasses
 * supply the four task factories and search loading. This class runs those tasks through
 * executeAsync when the user refreshes, taps the footer to load more, or confirms restore or
 * delete from the context menu. The update handlers run under the activity's lock; the add and
 * update paths re-sort by date, and most handlers then notify the adapter and re-sync the list
 * footer.
 */
package com.ixrino.cloudmessage.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.ComposeMessage;
import com.ixrino.cloudmessage.activity.MessageDetail;
import com.ixrino.cloudmessage.async.ResendMessageTask;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.handlers.RefreshHandler;
import com.ixrino.cloudmessage.interfaces.IMessageViewObserver;
import com.ixrino.cloudmessage.interfaces.RefreshListener;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.model.SavedMessages;
import com.ixrino.cloudmessage.sort.DateWiseMessageSorter;
import com.ixrino.cloudmessage.utils.IntentLabels;
import com.ixrino.cloudmessage.utils.Utility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class MessagesList extends RenleTroActivity implements IMessageViewObserver,
		AdapterView.OnItemClickListener, RefreshListener, View.OnClickListener {

	/**
	 * Passed as the first argument of every RefreshHandler that hideProgressBar creates.
	 */
	private static final int REFRESH_TIMEOUT = 3500;
	/**
	 * initializeDbMessagesTask must store the new task here through setFetchDBMessagesTask,
	 * because the field is executed immediately after that call returns.
	 */
	private BaseAsyncTask fetchDBMessagesTask;
	private BaseAsyncTask resyncMessagesTask;
	private BaseAsyncTask restoreMessageTask;
	private BaseAsyncTask deleteMessageTask;
	private ListView messagesListView;
	private View footerView;
	/**
	 * Positions from the list view are used directly as indexes into this collection in onClicked
	 * and on the draft delete path, so the adapter must show it in the same order. The field is
	 * volatile so that a replacement made through setMessages is seen by other threads.
	 */
	private volatile SavedMessages messages = new SavedMessages();
	private BaseAdapter messageAdapter;
	private ProgressBar loadingMoreMessagesProgressBar;
	private View actionBarView;
	/**
	 * Menu resource that onCreateContextMenu inflates for a long press on any row except the
	 * footer.
	 */
	private int contextMenuId;
	/**
	 * Set to true when event code 15 arrives. This class only stores the value; subclasses read it
	 * through isForcedRefreshed.
	 */
	private boolean forcedRefreshed;
	public FloatingActionButton composeMessageFab;

	private FrameLayout searchFrame;
	private SearchView searchView;

	/**
	 * While this is true, a footer tap calls loadSearchMessages instead of the database fetch with
	 * event type 1. This class never changes the value itself.
	 */
	public boolean isSearchMode = false;

	/**
	 * Subclasses call this overload from their own onCreate. All view fields are found and the
	 * footer is attached before initUIComponents and setAdapterIfAny run. On older platform
	 * versions a ListView needs its footers added before an adapter is set.
	 */
	protected void onCreate(Bundle savedInstanceState, int viewResId, int contextMenuId) {
		super.onCreateProgressive(savedInstanceState, viewResId);
		this.contextMenuId = contextMenuId;
		getSupportActionBar().setCustomView(R.layout.ui_actionbar_progress);
		setContentView(R.layout.ui_activity_message_list_common);
		actionBarView = getSupportActionBar().getCustomView();
		loadingMoreMessagesProgressBar = (ProgressBar) actionBarView
				.findViewById(R.id.progress_bar);
		messagesListView = (ListView) findViewById(R.id.my_messages_list_view);
		searchView = (SearchView) findViewById(R.id.search);
		searchFrame = (FrameLayout) findViewById(R.id.search_frame);
		composeMessageFab = (FloatingActionButton) findViewById(R.id.fab);
		footerView = LayoutInflater.from(this).inflate(R.layout.ui_listfooter, null, false);
		messagesListView.addFooterView(footerView);

		initUIComponents();
		setAdapterIfAny();

		registerForContextMenu(messagesListView);
		messagesListView.setOnItemClickListener(this);
		composeMessageFab.setOnClickListener(this);
	}

	/**
	 * On every return to the screen this resets the spinner through hideProgressBar, matches the
	 * footer to whether messages is empty, and lets the subclass re-attach its listeners.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		this.hideProgressBar();
		showHideFooter();
		addListeners();
	}

	private void startMessageDetailActivity(SavedMessage message, int position) {
		Intent i = new Intent(this, MessageDetail.class);
		Bundle b = new Bundle();

		b.putString("messageFrom", message.getCreatedBy());
		b.putString("messageSubject", message.getSubject());
		b.putString("messageBody", message.getBody());
		b.putString("messageID", Integer.toString(message.getMessageID()));

		b.putString("createdByID", message.getCreatedByID());
		b.putString("attType", message.getAttType());
		b.putBoolean("isPrivate", message.getIsPrivate());
		// The inbox, trash and sent flags come from comparing this activity's hashCode() with
		// fixed values, so whatever the concrete subclass returns from hashCode() decides them.
		b.putBoolean("isInbox", hashCode() == 1);
		b.putBoolean("isTrashMessage", hashCode() == 8);
		b.putBoolean("isSent", hashCode() == 7);
		b.putString("timestamp", message.getTimestamp());
		b.putBoolean("isRead", message.getIsRead());
		b.putInt(IntentLabels.BUNDLE_KEY_MESSAGE_DELETED.getKey(), position);
		b.putInt("rcpCount", message.getRecpCount());
		b.putBoolean("is_broadcasted", message.isBroadcasted() == 1);
		b.putBoolean("isUrgent", message.getIsUrgent());
		// The whole message is also sent as a Serializable, in addition to the separate fields
		// above.
		b.putSerializable("serialziedMessage", message);

		i.putExtras(b);
		startActivity(i);
	}

	/**
	 * Each branch only opens a confirmation dialog. The real work runs in the positive-button
	 * lambda, which uses the info.position captured at the long press. The method always returns
	 * true, so the selection counts as handled even for items it does not match.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		if (item.getItemId() == R.id.restore_msg) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder
					.setMessage(getString(R.string.confirm_trash_message_restore))
					.setCancelable(false)
					.setPositiveButton(R.string.label_dialog_yes, (dialog, id) -> {
						// The restore path takes the message from the adapter, while the draft and
						// resend paths index messages directly.
						initializeRestoreMessageTask((SavedMessage) getMessageAdapter()
								.getItem(info.position));
						executeAsync(getRestoreMessageTask());
					})
					.setNegativeButton(R.string.label_dialog_no, (dialog, id) -> dialog.cancel());
			alertDialogBuilder.create().show();
		} else if (item.getItemId() == R.id.perm_del_msg
				|| item.getItemId() == R.id.del_sent_msg
				|| item.getItemId() == R.id.delete) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder
					.setMessage(getString(item.getItemId() == R.id.perm_del_msg ? R.string.confirm_trash_message_perm_delete
							: R.string.confirm_delete_message) )
					.setCancelable(false)
					.setPositiveButton(R.string.label_dialog_yes, (dialog, id) -> {
						SavedMessage savedMessage = (SavedMessage) messageAdapter
								.getItem(info.position);
						// A positive messageID goes through the subclass's delete task. An ID of
						// zero or below takes the direct local path instead.
						if (savedMessage.getMessageID() > 0) {
							initializeDeleteMessageTask(savedMessage);
							executeAsync(getDeleteMessageTask());
						} else {
							// Unsent local draft: remove it from the database and the list directly
							DBAdapter.getInstance(MessagesList.this).deleteLocalDraftMessage(savedMessage.getLocalId());
							if(messages != null){
								this.messages.remove(info.position);
								messageAdapter.notifyDataSetChanged();
							}
						}
					})
					.setNegativeButton(R.string.label_dialog_no, (dialog, id) -> dialog.cancel());
			alertDialogBuilder.create().show();
		} else if (item.getItemId() == R.id.resend_sent_msg) {

			// When there is no network, or the position is -1, the item is ignored and no dialog
			// is shown.
			if (Utility.getInstance().isNetworkAvailable(this)) {
				if (info.position != -1) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder
							.setMessage(getString(R.string.label_resend_message_action))
							.setCancelable(false)
							.setPositiveButton(R.string.label_dialog_yes, (dialog, id) -> {
								// Take the message at the selected position and resend it
								SavedMessage serObj = (SavedMessage) messages
										.get(info.position);

								// Only the message ID, as a string, is handed to
								// ResendMessageTask; the list itself is not changed here.
								new ResendMessageTask(MessagesList.this,
										String.valueOf(serObj.getMessageID()), null).execute();
							})
							.setNegativeButton(R.string.label_dialog_no,
									(dialog, id) -> dialog.cancel());
					alertDialogBuilder.create().show();

				}
			}
		}
		return true;
	}

	/**
	 * Only the instance whose hashCode() equals viewIdentity reacts: it shows the spinner, then
	 * runs the database fetch with event type 0.
	 */
	@Override
	public synchronized void beginUpdate(int viewIdentity) {
		if (viewIdentity == hashCode()) {
			showProgressBar();
			initializeDbMessagesTask(0);
			executeAsync(fetchDBMessagesTask);
		}
	}

	/**
	 * Dispatches a result batch by event code. 0 adds, 1 and 7 remove, 2 and 3 clear, and 4
	 * replaces the contents. 12 copies draft status, 13 removes entries and refetches, 14 swaps in
	 * updated copies, and 15 only sets forcedRefreshed. Any other code changes nothing, but every
	 * matching call still posts the spinner reset.
	 */
	@Override
	public synchronized void onUpdate(List<BaseModel> result, int eventType, int viewIdentity) {
		if (viewIdentity == hashCode()) {
			switch (eventType) {
			case 0:
				viewAddMessages(result);
				break;
			case 1:
			case 7:
				viewRemoveOrDeletedMessages(result);
				break;
			case 2:
			case 3:
				viewMessagesClear();
				break;
			case 4:
				viewClearAndAddMessages(result);
				break;
			case 12:
				invalidateDrafts(result);
				break;
			case 13:
				draftCreation(result);
				break;
			case 14:
				updateMessages(result);
				break;
			case 15:
				clearAndRefreshForNewDrafts();
				break;
			default:
				break;
			}

			runOnUiThread(() -> {
				hideProgressBar();
				// Turns scrolling back on after updateMessages or draftCreation turned it off.
				messagesListView.setScrollContainer(true);
			});
		}
	}

	private synchronized void clearAndRefreshForNewDrafts() {
		forcedRefreshed = true;
	}

	/**
	 * Each message is removed and added back so that the new copy replaces the old one wherever
	 * BaseModel equality finds a match. Example: [A(old), B] with result [A(new)] becomes [B],
	 * then [B, A(new)], and the date sort restores the order.
	 */
	private synchronized void updateMessages(List<BaseModel> result) {
		if (result == null || result.isEmpty()) {
			return;
		}
		if (messages != null) {
			if (messages != null) {
				messagesListView.setScrollContainer(false);
				for (BaseModel message : result) {
					messages.remove(message);
					messages.add(message);
				}
			}
			copyOnWriteCollectionSort(new DateWiseMessageSorter());
		}
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}
		showHideFooter();
	}

	/**
	 * Removes every matching entry, refreshes the adapter on the UI thread, then runs the database
	 * fetch again with event type 2.
	 */
	private synchronized void draftCreation(List<BaseModel> result) {
		if (result == null || result.isEmpty()) {
			return;
		}
		if (messages != null) {
			messagesListView.setScrollContainer(false);
			for (BaseModel message : result) {
				messages.remove(message);
			}
		}
		runOnUiThread(() -> {
			if (messageAdapter != null) {
				messageAdapter.notifyDataSetChanged();
			}
		});
		initializeDbMessagesTask(2);
		executeAsync(fetchDBMessagesTask);
	}

	/**
	 * Sorts through a copy instead of in place. The items are copied out, the collection is
	 * emptied, and the sorted copy is added back, so messages itself only receives clear and
	 * addAll calls.
	 */
	private synchronized void copyOnWriteCollectionSort(Comparator<BaseModel> comparator) {
		List<BaseModel> listToSort = new ArrayList<>(messages);
		messages.clear();
		Collections.sort(listToSort, comparator);
		messages.addAll(listToSort);
	}

	/**
	 * Changes entries in place: list order, size and the footer stay as they are.
	 */
	private synchronized void invalidateDrafts(List<BaseModel> result) {
		if (result == null || result.isEmpty()) {
			return;
		}
		if (messages != null) {
			for (BaseModel message : result) {
				updateMessageStatusAndAttachments(message);
			}
		}
		runOnUiThread(() -> {
			if (messageAdapter != null) {
				messageAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Every element equal to result is updated, not only the first one, and the options menu is
	 * invalidated once per match. Both sides are cast to SavedMessage, so each entry must be one.
	 */
	private void updateMessageStatusAndAttachments(BaseModel result) {
		for (BaseModel m : messages) {
			if (m.equals(result)) {
				((SavedMessage) m).setStatus(((SavedMessage) result).getStatus());
				((SavedMessage) m).setMessageAttachments(((SavedMessage) result)
						.getMessageAttachments());
				supportInvalidateOptionsMenu();
			}
		}
	}

	/**
	 * Puts result in exactly as given, with no sort and no duplicate check. Its only caller is the
	 * synchronized onUpdate, and unlike the other handlers it does not touch the footer.
	 */
	private void viewClearAndAddMessages(List<BaseModel> result) {
		if (messages != null) {
			messages.clear();
		}
		if (messages != null && result != null) {
			messages.addAll(result);
		}
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}
	}

	private synchronized void viewMessagesClear() {
		if (messages != null) {
			messages.clear();
		}
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}
		showHideFooter();
	}

	/**
	 * removeAll matches on BaseModel equality, so copies that are equal to listed entries also
	 * remove them.
	 */
	private synchronized void viewRemoveOrDeletedMessages(List<BaseModel> result) {
		if (messages != null && result != null) {
			messages.removeAll(result);
		}
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}
		showHideFooter();
	}

	/**
	 * Entries that are already present are skipped, so repeated batches do not duplicate rows.
	 * Example: [A, B] plus [B, C] gives [A, B, C] before the date sort. Every non-empty batch also
	 * starts a resync task.
	 */
	private synchronized void viewAddMessages(List<BaseModel> result) {
		if (result == null || result.isEmpty()) {
			return;
		}
		if (messages != null) {
			for (BaseModel message : result) {
				if (!messages.contains(message)) {
					messages.add(message);
				}
			}
			copyOnWriteCollectionSort(new DateWiseMessageSorter());
		}
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}
		showHideFooter();
		reSyncMessages();
	}

	/**
	 * Does not hide the spinner itself. It creates a RefreshHandler with the timeout, this
	 * listener and the main looper, then invokes it; the hiding happens in onRefresh.
	 */
	public void hideProgressBar() {
		new RefreshHandler(REFRESH_TIMEOUT, this, Looper.getMainLooper()).invoke();
	}

	@Override
	public void onRefresh() {
		// INVISIBLE rather than GONE keeps the spinner's space in the action bar layout.
		this.loadingMoreMessagesProgressBar.setVisibility(View.INVISIBLE);
	}

	public void showProgressBar() {
		// Posted to the UI thread so that background callbacks such as beginUpdate can call it.
		runOnUiThread(() -> loadingMoreMessagesProgressBar.setVisibility(ProgressBar.VISIBLE));
	}

	/**
	 * The footer is removed before it is added so that it is never attached twice. An empty list
	 * detaches the footer and sets the field to null, and the next non-empty call inflates a new
	 * one.
	 */
	protected void showHideFooter() {
		if (messages != null && !messages.isEmpty()) {
			if (footerView == null) {
				footerView = LayoutInflater.from(this).inflate(R.layout.ui_listfooter, null,
						false);
			}
			messagesListView.removeFooterView(footerView);
			messagesListView.addFooterView(footerView);
			footerView.setVisibility(View.VISIBLE);
		} else {
			if (footerView != null) {
				messagesListView.removeFooterView(footerView);
				footerView.setVisibility(View.GONE);
			}
			footerView = null;
		}
	}

	protected void onRefreshBtnClicked() {
		showProgressBar();
		reSyncMessages();
	}

	private synchronized void reSyncMessages() {
		initializeResyncMessagesTask();
		executeAsync(resyncMessagesTask);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Long pressing the footer adds no menu items, so no menu appears.
		if (((AdapterView.AdapterContextMenuInfo) menuInfo).targetView != footerView) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(contextMenuId, menu);
			menu.setHeaderTitle(R.string.menu_action);
		}
	}

	/**
	 * No header views are ever added, so position matches the index into messages.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (view.equals(footerView)) {
			showProgressBar();
			if (isSearchMode) {
				loadSearchMessages();
			} else {
				initializeDbMessagesTask(1);
				executeAsync(fetchDBMessagesTask);
			}
		} else {
			onClicked(position);
		}
	}

	protected void onClicked(int position) {
		startMessageDetailActivity((SavedMessage) messages.get(position), position);
	}

	/**
	 * Called in place of the database fetch when the footer is tapped in search mode.
	 */
	protected abstract void loadSearchMessages();

	public BaseAsyncTask getFetchDBMessagesTask() {
		return fetchDBMessagesTask;
	}

	public void setFetchDBMessagesTask(BaseAsyncTask fetchDBMessagesTask) {
		this.fetchDBMessagesTask = fetchDBMessagesTask;
	}

	public BaseAsyncTask getReSyncMessagesTask() {
		return resyncMessagesTask;
	}

	public void setReSyncMessagesTask(BaseAsyncTask reSyncMessagesTask) {
		this.resyncMessagesTask = reSyncMessagesTask;
	}

	public BaseAsyncTask getRestoreMessageTask() {
		return restoreMessageTask;
	}

	public void setRestoreMessageTask(BaseAsyncTask restoreMessageTask) {
		this.restoreMessageTask = restoreMessageTask;
	}

	public BaseAsyncTask getDeleteMessageTask() {
		return deleteMessageTask;
	}

	public void setDeleteMessageTask(BaseAsyncTask deleteMessageTask) {
		this.deleteMessageTask = deleteMessageTask;
	}

	public ListView getMessagesListView() {
		return messagesListView;
	}

	public View getFooterView() {
		return footerView;
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
	}

	/**
	 * Returns the live collection, not a copy, so any change a caller makes appears after the
	 * adapter is notified.
	 */
	public List<BaseModel> getMessages() {
		return messages;
	}

	/**
	 * Replacing the collection does not notify the adapter or update the footer.
	 */
	public void setMessages(SavedMessages messages) {
		this.messages = messages;
	}

	public BaseAdapter getMessageAdapter() {
		return messageAdapter;
	}

	public void setMessageAdapter(BaseAdapter messageAdapter) {
		this.messageAdapter = messageAdapter;
	}

	public ProgressBar getLoadingMoreMessagesProgressBar() {
		return loadingMoreMessagesProgressBar;
	}

	public void setLoadingMoreMessagesProgressBar(ProgressBar loadingMoreMessagesProgressBar) {
		this.loadingMoreMessagesProgressBar = loadingMoreMessagesProgressBar;
	}

	public View getActionBarView() {
		return actionBarView;
	}

	public void setActionBarView(View actionBarView) {
		this.actionBarView = actionBarView;
	}

	public int getContextMenuId() {
		return contextMenuId;
	}

	public void setContextMenuId(int contextMenuId) {
		this.contextMenuId = contextMenuId;
	}

	public boolean isForcedRefreshed() {
		return forcedRefreshed;
	}

	public void setForcedRefreshed(boolean forcedRefreshed) {
		this.forcedRefreshed = forcedRefreshed;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.compose_msge) {
			onComposeMsgBtnClicked();
			return true;

		} else if (id == R.id.refresh_btn_top) {
			onRefreshBtnClicked();
			return true;

		} else {

			// Only the compose and refresh items are handled here; every other item goes to the
			// superclass.
			return super.onOptionsItemSelected(item);
		}
	}

	private void onComposeMsgBtnClicked() {
		startActivity(new Intent(this, ComposeMessage.class));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fab) {
			// The compose button and the compose menu item both open the same screen.
			startActivity(new Intent(this, ComposeMessage.class));
		}
	}

	/**
	 * Only shows the search frame and installs the listeners; hiding the frame is left to the
	 * subclass.
	 */
	protected void showSearch(final SearchView.OnQueryTextListener queryListener,
			final View.OnClickListener closeListener) {
		searchFrame.setVisibility(View.VISIBLE);
		setQueryListener(queryListener);
		setCloseListener(closeListener);
	}

	private void setQueryListener(final SearchView.OnQueryTextListener queryListener) {
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				closeKeyboardAndExitFocus(searchView);
				queryListener.onQueryTextSubmit(query);
				// Returning false lets SearchView carry out its default submit handling after the
				// caller's listener has run.
				return false;
			}

			@Override
			public boolean onQueryTextChange(final String newText) {
				return queryListener.onQueryTextChange(newText);
			}
		});
	}

	private void setCloseListener(final View.OnClickListener closeListener) {
		// Replaces the default clear handler, so the query is emptied here explicitly before the
		// caller's listener, which may be null, is called.
		View closeButton = searchView.findViewById(androidx.appcompat.R.id.search_close_btn);
		closeButton.setOnClickListener(v -> {
			searchView.setQuery("", false);
			closeKeyboardAndExitFocus(v);
			if (closeListener != null) {
				closeListener.onClick(v);
			}
		});
	}

	private void closeKeyboardAndExitFocus(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed with the window token of the given view, and focus is cleared so
		// that it does not reopen.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		searchView.clearFocus();
	}

	/**
	 * Must build the fetch task for the given event type and store it with setFetchDBMessagesTask.
	 * Callers pass 0 from beginUpdate, 1 from a footer tap and 2 after draft creation.
	 */
	protected abstract void initializeDbMessagesTask(int eventType);

	/**
	 * Must store its task with setReSyncMessagesTask, because reSyncMessages executes that field
	 * right afterwards.
	 */
	protected abstract void initializeResyncMessagesTask();

	/**
	 * Must store the task with setRestoreMessageTask, because the restore dialog executes whatever
	 * getRestoreMessageTask returns.
	 */
	protected abstract void initializeRestoreMessageTask(SavedMessage savedMessage);

	protected abstract void initializeDeleteMessageTask(SavedMessage savedMessage);

	@Override
	public void addBackgroundTasks() {
		// not much to do here
	}

	protected SearchView getSearchView() {
		return searchView;
	}
}
