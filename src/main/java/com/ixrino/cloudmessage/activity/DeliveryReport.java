/*
 * Shows the delivery and read status of one message per recipient or group, loading pages of
 * results through PaginatedActivity. onCreate reads the message id and flags from the intent,
 * builds the adapter over deliveryList, and sendRequest starts FetchDeliveriesTask, whose results
 * return to onFinished and are appended to the list. When subscription status is enabled and the
 * list holds a non-group recipient, a menu button fetches each recipient's subscription status and
 * writes it into the rows. Outside inbox mode, tapping a clickable group row opens
 * DeliveryReportDeepRecipients for that group.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterDelivery;
import com.ixrino.cloudmessage.async.FetchDeliveriesTask;
import com.ixrino.cloudmessage.async.FetchUserSubscStatusTask;
import com.ixrino.cloudmessage.base.PaginatedActivity;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Delivery;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The DeliveryReport activity class in the application that handles and manages the
 * delivery/read notification AdapterDelivery for a particular message sent to
 * recipient.
 */
public class DeliveryReport extends PaginatedActivity implements
		IResponse, AdapterView.OnItemClickListener{

	private ListView deliveryListView;
	private List<BaseModel> deliveryList;
	private AdapterDelivery deliveryAdapter;
	private String messageID;
	private boolean isBroadcasted, hasRecipient, isInbox;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, false);
		setContentView(R.layout.ui_activity_delivery_report);
		initUIComponents();
		addListeners();
		Bundle b = getIntent().getExtras();
		// Extras are read before setAdapterIfAny because the adapter is built with isBroadcasted
		// and isInbox.
		handleBundle(b);
		setAdapterIfAny();
		// In inbox mode rows take no taps and the title becomes "Recipients".
		if(!isInbox)
			deliveryListView.setOnItemClickListener(this);
		else setTitle("Recipients");
		sendRequest();
	}

	/**
	 * Method that makes the network
	 * request for getting the list of delivered message recipients
	 */
	protected void sendRequest() {
		// Each call asks for the current page number, and onFinished appends that page to the rows
		// already shown.
		invokeBackgroundTasks(new FetchDeliveriesTask(this, isInbox, (IResponse) this,
				messageID,getPageNumber()));
	}
	/**
	 * Adds the fetched deliveries to the list shown by (@link AdapterDelivery),
	 * updates the recipient status and refreshes the options menu
	 */
	@Override
	public void onFinished(boolean backgroundThreadStatus, Object result, String errMsg) {
		// The flag is reset and then recomputed over the whole list, so a failed request leaves it
		// false and the status button hidden.
		hasRecipient = false;
		if (backgroundThreadStatus) {
			if (result != null) {
				deliveryList.addAll((List<BaseModel>) result);
				deliveryAdapter.notifyDataSetChanged();
				updateIfRecipientStatus();
			}
		} else{
			Utility.getInstance().showToast(DeliveryReport.this,getString(R.string.error_request));
		}
		// Makes onCreateOptionsMenu run again so the status button reflects the new hasRecipient
		// value.
		supportInvalidateOptionsMenu();
	}

	/**
	 * If this message has recipient(s),
	 * then set hasRecipient as true else false
	 */
	protected void updateIfRecipientStatus() {
		if (this.deliveryList != null) {
			for (BaseModel listItem : this.deliveryList) {
				if (((Delivery) listItem).isGroup() == false) { //If recipient, not group name
					this.hasRecipient = true;
					break; //break from loop
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The status button needs both the feature constant and at least one non-group recipient.
		if (FunctionalityReader.getInstance().getConstantBooleanValue("SUBSCRIPTION_STATUS_ENABLED")) {
			if (this.hasRecipient) {
				getMenuInflater().inflate(R.menu.menu_reports, menu);
			}
		}
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.reports_status_btn) {
			onStatusBtnClicked();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void onStatusBtnClicked() {
		// Collects member ids of individual recipients only; group rows have none to query.
		ArrayList<String> recipientIds = new ArrayList<>();
		for (BaseModel listItem : this.deliveryList) {
			Delivery d = (Delivery) listItem;
			if (!d.isGroup()) {
				String id = d.getMemberId();
				recipientIds.add(id);
			}
		}

		String recipientIdsStr = Utility.getInstance().arrayListToIntegerString(recipientIds, ",");

		// The callback's map is keyed by member id; rows with a null or empty id are skipped, and
		// an id missing from the map sets a null status.
		FetchUserSubscStatusTask fetchUserSubscStatusTask = new FetchUserSubscStatusTask(this, recipientIdsStr, map -> {
			for (BaseModel listItem : deliveryList) {
				Delivery d = (Delivery) listItem;
				if (!d.isGroup()) {
					String id = d.getMemberId();
					if(id != null && id.length() > 0) {
						d.setUserSubStatus(map.get(id));
					}
				}
			}
			deliveryAdapter.setStatusUpdated(true);
			deliveryAdapter.notifyDataSetChanged();
		});
		fetchUserSubscStatusTask.execute();
	}

	@Override
	public void addBackgroundTasks() {

	}

	/**
	 * Missing boolean extras default to false.
	 */
	protected void handleBundle(Bundle bundle) {
		isBroadcasted = bundle.getBoolean("is_broadcasted");
		messageID = bundle.getString("messageID");
		isInbox = bundle.getBoolean("isInbox", false);
	}

	@Override
	protected void initUIComponents() {
		super.initUIComponents();
		deliveryListView = (ListView) findViewById(R.id.delivery_list_view);
	}

	@Override
	protected void setAdapterIfAny() {
		super.setAdapterIfAny();
		deliveryList = new ArrayList<>();
		deliveryAdapter = new AdapterDelivery(this,
				R.layout.ui_delivery_report_row, deliveryList, isBroadcasted, isInbox);
		deliveryListView.setAdapter(deliveryAdapter);
	}

	public String getMessageID() {
		return messageID;
	}

	public boolean isInbox() {
		return isInbox;
	}

	public ListView getDeliveryListView() {
		return deliveryListView;
	}

	public void setHasRecipient(boolean hasRecipient) {
		this.hasRecipient = hasRecipient;
	}

	public List<BaseModel> getDeliveryList() {
		return deliveryList;
	}

	public AdapterDelivery getDeliveryAdapter() {
		return deliveryAdapter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessageApplication application = (MessageApplication) getApplicationContext();
		application.checkForUpdates(this, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		// The position indexes deliveryList directly, since rows map one-to-one to list entries.
		Delivery delivery = (Delivery)deliveryList.get(position);
		// Clickable rows open the group drill-down only when online; a non-clickable group row
		// means the recipient limit was exceeded, and a non-clickable individual row does nothing.
		if(delivery.isClickable()) {
			if (Utility.getInstance().isNetworkAvailable(this)) {
					Intent intent = new Intent();
					intent.setClass(DeliveryReport.this, DeliveryReportDeepRecipients.class);
					Bundle bundle = new Bundle();
					bundle.putString("messageID", messageID);
					bundle.putBoolean("isInbox",isInbox);
					bundle.putString("groupName",delivery.getRecpName());
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Utility.getInstance().showToast(this,getString(R.string.error_network_unavailable));
				}
		} else if(!delivery.isClickable() && delivery.isGroup()){
			Utility.getInstance().showToast(this,getString(R.string.error_exceed_recipient_limit));
		}
	}
}
