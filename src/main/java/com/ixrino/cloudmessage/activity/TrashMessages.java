/*
 * Shows the trash message list by plugging trash-specific pieces into the MessagesList base class.
 * The base onCreate receives this screen's two menus, and the overridden hooks supply the list
 * adapter and build the fetch, resync, restore and delete tasks. Each task gets this activity and
 * the value 8, and the fetch and resync tasks also get "archived_received_messages" and "Trash".
 * The activity registers with the shared MessageViewObservable and starts its update with the same
 * 8. Toolbar items refresh the list or, after a confirmation dialog, delete every message.
 */
package com.ixrino.cloudmessage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterSentMessage;
import com.ixrino.cloudmessage.async.AsyncTaskResyncAllMessages;
import com.ixrino.cloudmessage.async.DeleteAllMessagesTask;
import com.ixrino.cloudmessage.async.DeleteTrashMessageTask;
import com.ixrino.cloudmessage.async.FetchAllDBMessagesTask;
import com.ixrino.cloudmessage.async.RestoreTrashMessageTask;
import com.ixrino.cloudmessage.base.MessagesList;
import com.ixrino.cloudmessage.interfaces.IMessageViewObserver;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.utils.Utility;

public class TrashMessages extends MessagesList implements IMessageViewObserver {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.menu.menu_trash_messages,
				R.menu.context_trash_message_list);
		// INVISIBLE hides the compose button on this screen but keeps the space it takes in the
		// layout, unlike GONE.
		composeMessageFab.setVisibility(View.INVISIBLE);
	}

	protected void initUIComponents() {

	}

	@Override
	protected void loadSearchMessages() {

	}

	@Override
	protected void addListeners() {
		// listeners
		MessageViewObservable.getInstance().addObserver(this);
		// The observer is added first, so this activity is already registered when beginUpdate(8)
		// runs.
		MessageViewObservable.getInstance().beginUpdate(8);
	}

	@Override
	protected void setAdapterIfAny() {
		// set adapter to the trash list
		setMessageAdapter(new AdapterSentMessage(this,
				R.layout.ui_message_list_row, getMessages()));
		getMessagesListView().setAdapter(getMessageAdapter());
	}

	@Override
	public void initializeDbMessagesTask(int messageLimit) {
		// The second argument is the number of rows the adapter already holds, for example 20 once
		// 20 rows are shown, or 0 when setAdapterIfAny has not yet set an adapter.
		FetchAllDBMessagesTask trashDbTask = new FetchAllDBMessagesTask(this,
				getMessageAdapter() != null ? getMessageAdapter().getCount()
						: 0, 8,
				"archived_received_messages", messageLimit,
				"Trash");
		setFetchDBMessagesTask(trashDbTask);
	}

	@Override
	public void initializeResyncMessagesTask() {
		AsyncTaskResyncAllMessages trashListSync = new AsyncTaskResyncAllMessages(
				this, 8, "archived_received_messages", "Trash");
		setReSyncMessagesTask(trashListSync);
	}

	@Override
	public void initializeRestoreMessageTask(SavedMessage smessage) {
		this.setRestoreMessageTask(new RestoreTrashMessageTask(this, 8,
				smessage));
	}

	@Override
	public void initializeDeleteMessageTask(SavedMessage smessage) {
		this.setDeleteMessageTask(new DeleteTrashMessageTask(this, 8, smessage));
	}

	@Override
	public void addBackgroundTasks() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the item as handled here; any other id goes to the base class.
		if (item.getItemId() == R.id.refresh_btn_top) {
			onRefreshBtnClicked();
			return true;
		} else if (item.getItemId() == R.id.delete_all_top) {
			onDeleteAllBtnClicked();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void onDeleteAllBtnClicked() {
		// With setCancelable(false), the back key and outside taps do not close the dialog, so
		// only Yes or No dismisses it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder
				.setMessage(getString(R.string.confirm_delete_all_messages))
				.setCancelable(false)
				.setPositiveButton(R.string.label_dialog_yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								// The check runs when Yes is pressed, not when the dialog opens,
								// so it sees the list as it is then. A null or empty list shows an
								// error toast and starts no task.
								if (getMessages() == null
										|| getMessages().isEmpty()) {
									Utility.getInstance()
											.showToast(
													TrashMessages.this,
													getString(R.string.error_delete_message));
								}

								else {
									new DeleteAllMessagesTask(
											TrashMessages.this, 8).execute();
								}
							}
						})
				.setNegativeButton(R.string.label_dialog_no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	public boolean equals(Object o) {
		// Any two TrashMessages instances are equal, and hashCode returns the constant 8, so equal
		// objects share a hash as the equals/hashCode contract requires.
		if (o instanceof TrashMessages)
			return true;
		return false;
	}

	@Override
	public final int hashCode() {
		return 8;
	}
}
