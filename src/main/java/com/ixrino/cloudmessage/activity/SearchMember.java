/*
 * Lets the user find members of their LOS by name, member ID or pin level, and mark each member
 * found, or that member's whole LOS, for inclusion or exclusion in a group. The radio buttons pick
 * a search mode. The two search buttons start AsyncTaskSearchLOS against the primary or secondary
 * LOS, and the results come back through onFinished into the shared members list. Tapping a result
 * swaps the search controls for an action sheet, and each action updates the StrongGroup singleton
 * and the local include or exclude lists. Leaving the screen hands both lists back through
 * ExtendedDataHolder with RESULT_OK.
 */
package com.ixrino.cloudmessage.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterPinLevel;
import com.ixrino.cloudmessage.adapter.AdapterSearchMembers;
import com.ixrino.cloudmessage.async.AsyncTaskSearchLOS;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.PinLevel;
import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.model.StrongGroupMetaInfo;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own buttons, radio buttons, pin level checkboxes, result taps and
 * search task callbacks, so every event lands in one of the dispatch methods below.
 */
public class SearchMember extends RenleTroActivity implements View.OnClickListener, IResponse, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	// search by name (0), id (1) or pin (2)
	private int searchType;

	// member's who is searched to perform action
	private StrongGroupMember selectedMember;

	/**
	 * Holds the query text; its input type and contents are reset whenever a search mode is
	 * chosen.
	 */
	private EditText searchEditText;

	// search result list
	private ListView searchResultList;

	// pin level list
	private ListView pinLevelList;
	/**
	 * Shows the five rows from getPinLevels; its row checkboxes report to onCheckedChanged with
	 * the row position as their tag.
	 */
	private AdapterPinLevel pinLevelAdapter;

	// search adapter
	private AdapterSearchMembers searchAdapter;
	/**
	 * The list handed to searchAdapter in setAdapterIfAny; onFinished refills it in place and then
	 * notifies the adapter.
	 */
	private List<BaseModel> members;

	// actions view
	// view contanining items to perform action
	private View actionSheet;

	// view containing search items
	private View searchItems;

	// requested pin list
	private List<PinLevel> pinLevels;

	// users that are selected to be included
	private List<StrongGroupListingObject> includedMembers = new ArrayList<>();

	// users that are selected to be excluded
	private List<StrongGroupListingObject> excludedMembers = new ArrayList<>();
	/**
	 * The expanded selections for the two "and above" rows are kept apart from pinLevels, so
	 * unchecking one of those rows does not remove a level that was also checked on its own;
	 * getPinLevelParams merges all three lists.
	 */
	private List<PinLevel> platinumAndAbovePinLevels;
	private List<PinLevel> emaraleAndAbovePinLevels;

	/**
	 * Applies to name searches only; ID searches send whatever text is present, including empty
	 * text.
	 */
	private static final int CHARACTER_THRESHOLD = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, false);
		setContentView(R.layout.ui_activity_custom_group_search);

		// The view lookups must run before addListeners and setAdapterIfAny, which use the views
		// found here.
		initUIComponents();

		addListeners();

		// The selection lists are created here, before any pin checkbox can fire.
		pinLevels = new ArrayList<>();
		platinumAndAbovePinLevels = new ArrayList<>();
		emaraleAndAbovePinLevels = new ArrayList<>();

		// init pin level and search adapters
		setAdapterIfAny();

		// clear used members
		includedMembers.clear();
		// A status of 0 for either the LOS data or the connections data blocks the screen with a
		// non-cancelable dialog whose only button finishes the activity.
		if (Utility.getInstance().getFetchLOSDataStatus() == 0 || Utility.getInstance().getMyConnectionsDataStatus() == 0) {
			AlertDialog waitDialog = createWaitDialog();
			waitDialog.show();
		}

	}

	@Override
	protected void initUIComponents() {
		searchType = 0;
		searchEditText = (EditText) findViewById(R.id.search);
		searchResultList = (ListView) findViewById(R.id.resultList);
		pinLevelList = (ListView) findViewById(R.id.pinLevelList);
		actionSheet = findViewById(R.id.actionSheet);
		searchItems = findViewById(R.id.searchItems);
	}

	@Override
	protected void addListeners() {
		RadioButton searchByName = (RadioButton) findViewById(R.id.searchByName);
		searchByName.setOnCheckedChangeListener(this);
		RadioButton searchById = (RadioButton) findViewById(R.id.searchByMemberID);
		searchById.setOnCheckedChangeListener(this);
		RadioButton searchBYPIN = (RadioButton) findViewById(R.id.searchByPIN);
		searchBYPIN.setOnCheckedChangeListener(this);

		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.searchInPrimeries).setOnClickListener(this);
		findViewById(R.id.searchInSecondaries).setOnClickListener(this);
		findViewById(R.id.actionCancel).setOnClickListener(this);
		findViewById(R.id.addMember).setOnClickListener(this);
		findViewById(R.id.includeLOS).setOnClickListener(this);
		findViewById(R.id.excludeMember).setOnClickListener(this);
		searchResultList.setOnItemClickListener(this);
	}

	@Override
	protected void setAdapterIfAny() {
		// The adapter receives this activity as its listener, which is how includeUser checkbox
		// changes reach onCheckedChanged.
		pinLevelAdapter = new AdapterPinLevel(SearchMember.this, R.layout.ui_add_downline_element, getPinLevels(), this);
		pinLevelList.setAdapter(pinLevelAdapter);

		members = new ArrayList<>();
		searchAdapter = new AdapterSearchMembers(SearchMember.this, R.layout.ui_add_downline_element, members);
		searchResultList.setAdapter(searchAdapter);
	}

	// add selected member to list of include items
	private void updateIncludedMembers(StrongGroupMember member, boolean isDownline) {
		// When an equal entry is already listed, removing it before adding moves it to the end
		// instead of listing it twice.
		StrongGroupListingObject obj = createListingObject(member, isDownline);

		// remove if already included
		includedMembers.remove(obj);

		// add to include list
		includedMembers.add(obj);
	}

	// add selected member to list of exclude items
	private void updateExcludedMembers(StrongGroupMember member, boolean isDownline) {
		// Uses the same replace-then-append step as updateIncludedMembers, applied to the exclude
		// list.
		StrongGroupListingObject obj = createListingObject(member, isDownline);

		// remove if already included
		excludedMembers.remove(obj);

		// add to exclude list
		excludedMembers.add(obj);
	}

	/**
	 * Builds the record handed back to the caller: the name joined with a space, the member ID as
	 * the group ID, and the downline count as the group size. The frontline flag is set when that
	 * count is above zero, and the secondary flag is set when the group name is the same label the
	 * secondary search passes.
	 */
	private StrongGroupListingObject createListingObject(StrongGroupMember member, boolean isDownline) {
		StrongGroupListingObject obj = new StrongGroupListingObject();
		obj.setMemberName(member.getFirstName() + " " + member.getLastName());
		obj.setConnection(false);
		obj.setGroupId(member.getMemberId());
		obj.setGroupSize(member.getNoOfDownlines());
		obj.setHasLosIncluded(isDownline);
		obj.setHasFrontline(member.getNoOfDownlines() > 0);
		obj.setGroupName(member.getGroupName());
		obj.setSecondary(member.getGroupName().equals("My LOS - Secondary"));
		return obj;
	}

	private AlertDialog createWaitDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(getString(R.string.wait_title));
		dialogBuilder.setMessage(getString(R.string.search_wait_message));
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton(getString(R.string.label_dialog_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		return dialogBuilder.create();
	}

	/**
	 * Fixed five rows shown in pin mode; two of them are "and above" rows that
	 * checkChangedIncludeUser expands instead of storing.
	 */
	private List<BaseModel> getPinLevels() {
		List<BaseModel> pinLevels = new ArrayList<>();

		pinLevels.add(new PinLevel(getResources().getString(R.string.platinum)));
		pinLevels.add(new PinLevel(getResources().getString(R.string.platinum_and_above)));
		pinLevels.add(new PinLevel(getResources().getString(R.string.emeraid)));
		pinLevels.add(new PinLevel(getResources().getString(R.string.emeraid_and_above)));
		pinLevels.add(new PinLevel(getResources().getString(R.string.diamond)));

		return pinLevels;
	}

	// returns list of selected pin levels
	private List<PinLevel> getPinLevelParams() {
		// Starts from the individually checked levels and appends each expanded level that
		// contains() does not already find, so a level covered by both "and above" rows is sent
		// once. For example, checking diamond and emeraid and above gives diamond followed by the
		// other five emeraid-and-above levels.
		List<PinLevel> allPinLevels = new ArrayList<>(pinLevels);

		for (PinLevel pinLvl : platinumAndAbovePinLevels) {
			if (!allPinLevels.contains(pinLvl))
				allPinLevels.add(pinLvl);
		}

		for (PinLevel pinLvl : emaraleAndAbovePinLevels) {
			if (!allPinLevels.contains(pinLvl))
				allPinLevels.add(pinLvl);
		}
		return allPinLevels;
	}

	/**
	 * Adds or removes the ten levels covered by the platinum and above row.
	 */
	private void updatePlatinumAndAbovePinLevels(boolean isCheck) {
		addPlatinumAndAbovePinLevel(new PinLevel(getResources().getString(R.string.platinum)), isCheck);
		addPlatinumAndAbovePinLevel(new PinLevel(getResources().getString(R.string.founder_platinum)), isCheck);
		addPlatinumAndAbovePinLevel(new PinLevel(getResources().getString(R.string.ruby)), isCheck);
		addPlatinumAndAbovePinLevel(new PinLevel(getResources().getString(R.string.saphire)), isCheck);
		addPlatinumAndAbovePinLevel(new PinLevel(getResources().getString(R.string.emeraid)), isCheck);
		addPlatinumAndAbovePinLevel(new PinLevel(getResources().getString(R.string.diamond)), isCheck);
		addPlatinumAndAbovePinLevel(new PinLevel(getResources().getString(R.string.double_diamond)), isCheck);
		addPlatinumAndAbovePinLevel(new PinLevel(getResources().getString(R.string.executive_diamond)), isCheck);
		addPlatinumAndAbovePinLevel(new PinLevel(getResources().getString(R.string.triple_diamond)), isCheck);
		addPlatinumAndAbovePinLevel(new PinLevel(getResources().getString(R.string.crown)), isCheck);
	}

	/**
	 * Does the same for the emeraid and above row, which covers six levels.
	 */
	private void updateEmeraldAndAbovePinLevels(boolean isCheck) {
		emaraledAndAbovePinLevel(new PinLevel(getResources().getString(R.string.emeraid)), isCheck);
		emaraledAndAbovePinLevel(new PinLevel(getResources().getString(R.string.diamond)), isCheck);
		emaraledAndAbovePinLevel(new PinLevel(getResources().getString(R.string.double_diamond)), isCheck);
		emaraledAndAbovePinLevel(new PinLevel(getResources().getString(R.string.executive_diamond)), isCheck);
		emaraledAndAbovePinLevel(new PinLevel(getResources().getString(R.string.triple_diamond)), isCheck);
		emaraledAndAbovePinLevel(new PinLevel(getResources().getString(R.string.crown)), isCheck);
	}

	/**
	 * Unchecking removes one matching entry per level, relying on PinLevel equality because new
	 * objects are built on every call.
	 */
	private void addPlatinumAndAbovePinLevel(PinLevel pinLevel, boolean isCheck) {
		if (isCheck)
			platinumAndAbovePinLevels.add(pinLevel);
		else
			platinumAndAbovePinLevels.remove(pinLevel);
	}

	private void emaraledAndAbovePinLevel(PinLevel pinLevel, boolean isCheck) {
		if (isCheck)
			emaraleAndAbovePinLevels.add(pinLevel);
		else
			emaraleAndAbovePinLevels.remove(pinLevel);
	}

	/**
	 * Returns from the action sheet to the search controls without changing any selection.
	 */
	private void actionCancel() {
		actionSheet.setVisibility(View.GONE);
		searchItems.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Only cancel leaves the screen. The three action buttons act on selectedMember, and the
		// two search buttons differ only in the group label they pass.
		int id = v.getId();
		if (id == R.id.cancel) {
			setResultAndFinish();
		} else if (id == R.id.actionCancel) {
			actionCancel();
		} else if (id == R.id.addMember) {
			handleAddMember();
		} else if (id == R.id.includeLOS) {
			handleIncludeLOS();
		} else if (id == R.id.excludeMember) {
			handleExcludeMember();
		} else if (id == R.id.searchInPrimeries) {
			handleSearcPrimery();
		} else if (id == R.id.searchInSecondaries) {
			handleSearchSecondary();
		}

	}

	/**
	 * Chooses the check by mode. A name search needs CHARACTER_THRESHOLD characters, so "Al" is
	 * rejected with a toast while "Ali" searches. A pin search needs at least one checked level
	 * across the three lists and sends the merged list. An ID search sends the text as it stands,
	 * together with the plain pinLevels list.
	 */
	private void handleSearchSecondary() {
		String searchText = searchEditText.getText().toString();
		// search by full name needs at least CHARACTER_THRESHOLD characters
		if (searchType == 0) {
			if (searchText != null && searchText.length() >= CHARACTER_THRESHOLD) {
				new AsyncTaskSearchLOS(this, this, pinLevels, searchType, searchText, "My LOS - Secondary").execute();
			} else
				Toast.makeText(this, getString(R.string.error_search_text_required), Toast.LENGTH_SHORT).show();
		} else if (searchType == 2) {
			if (pinLevels.isEmpty() && platinumAndAbovePinLevels.isEmpty() && emaraleAndAbovePinLevels.isEmpty())
				Toast.makeText(this, getString(R.string.error_select_pin_level), Toast.LENGTH_SHORT).show();
			else
				new AsyncTaskSearchLOS(this, this, getPinLevelParams(), searchType, searchText, "My LOS - Secondary").execute();
		} else {
			new AsyncTaskSearchLOS(this, this, pinLevels, searchType, searchText, "My LOS - Secondary").execute();
		}
	}

	/**
	 * Runs the same checks as handleSearchSecondary; only the "My LOS" label differs.
	 */
	private void handleSearcPrimery() {
		String searchText = searchEditText.getText().toString();
		// search by full name needs at least CHARACTER_THRESHOLD characters
		if (searchType == 0) {
			if (searchText != null && searchText.length() >= CHARACTER_THRESHOLD) {
				new AsyncTaskSearchLOS(this, this, pinLevels, this.searchType, searchText, "My LOS").execute();
			} else
				Toast.makeText(this, getString(R.string.error_search_text_required), Toast.LENGTH_SHORT).show();
		} else if (searchType == 2) {
			if (pinLevels.isEmpty() && platinumAndAbovePinLevels.isEmpty() && emaraleAndAbovePinLevels.isEmpty())
				Toast.makeText(this, getString(R.string.error_select_pin_level), Toast.LENGTH_SHORT).show();
			else
				new AsyncTaskSearchLOS(this, this, getPinLevelParams(), searchType, searchText, "My LOS").execute();
		} else {
			new AsyncTaskSearchLOS(this, this, pinLevels, searchType, searchText, "My LOS").execute();
		}
	}

	// add member to exclude list
	private void handleExcludeMember() {
		// Needs selectedMember, which onItemClick sets before the action sheet becomes visible.
		// The meta info carries the member ID in both fields. The toast and the return to search
		// happen whatever StrongGroup reports, but the member is recorded locally only when it
		// returns true.
		boolean isDownline = StrongGroup.getInstance().excludeSearchedUser(new StrongGroupMetaInfo(selectedMember.getMemberId(), selectedMember.getMemberId()));

		Toast.makeText(this, selectedMember.getFirstName() + " " + selectedMember.getLastName() + getString(R.string.label_their_los_excluded), Toast.LENGTH_LONG).show();
		actionSheet.setVisibility(View.GONE);
		searchItems.setVisibility(View.VISIBLE);
		if (isDownline) {
			updateExcludedMembers(selectedMember, false);
		}
	}

	// add members LOS to include list
	private void handleIncludeLOS() {
		// Records the entry with hasLosIncluded true, unlike handleAddMember, so the caller can
		// tell a whole LOS from a single member.
		boolean isDownline = StrongGroup.getInstance().includeSearchedLos(new StrongGroupMetaInfo(selectedMember.getMemberId(), selectedMember.getMemberId()));

		Toast.makeText(this, selectedMember.getFirstName() + " " + selectedMember.getLastName() + getString(R.string.label_their_los_included), Toast.LENGTH_LONG).show();
		actionSheet.setVisibility(View.GONE);
		searchItems.setVisibility(View.VISIBLE);
		if (isDownline) {
			updateIncludedMembers(selectedMember, true);
		}
	}

	// add the member to include list
	private void handleAddMember() {
		// Records a single member with hasLosIncluded false, and only when StrongGroup reports
		// true.
		boolean isDownline = StrongGroup.getInstance().includeSearchedUser(new StrongGroupMetaInfo(selectedMember.getMemberId(), selectedMember.getMemberId()));

		Toast.makeText(this, selectedMember.getFirstName() + " " + selectedMember.getLastName() + getString(R.string.label_included), Toast.LENGTH_LONG).show();
		actionSheet.setVisibility(View.GONE);
		searchItems.setVisibility(View.VISIBLE);
		if (isDownline) {
			updateIncludedMembers(selectedMember, false);
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves with the same result as the cancel button.
		setResultAndFinish();
		super.onBackPressed();
	}

	private void setResultAndFinish() {
		Intent i = new Intent();

		// The lists go through the ExtendedDataHolder singleton under these keys rather than as
		// intent extras, so the returned intent stays empty. The casts hold because both fields
		// are created as ArrayList.
		ExtendedDataHolder.getInstance().putExtra("IncludedMembers", (ArrayList<StrongGroupListingObject>) includedMembers);
		ExtendedDataHolder.getInstance().putExtra("ExcludedMembers", (ArrayList<StrongGroupListingObject>) excludedMembers);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row becomes the target of the next action; the cast requires every result to
		// be a StrongGroupMember.
		selectedMember = (StrongGroupMember) searchAdapter.getItem(position);
		actionSheet.setVisibility(View.VISIBLE);
		searchItems.setVisibility(View.GONE);
	}

	private void hideKeyBoard() {
		InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (input != null) {
			input.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
	}

	private void showKeyBoard() {
		InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (input != null) {
			input.showSoftInput(searchEditText, 0);
		}
	}

	@Override
	public void addBackgroundTasks() {

	}

	@Override
	public void onStarted(String apiName) {

	}

	/**
	 * Treats every callback as a result list, whatever isSuccess and apiName hold. Previous
	 * results are replaced, the result list is shown instead of the pin list, and the keyboard
	 * closes.
	 */
	@Override
	public void onFinished(boolean isSuccess, Object result, String apiName) {
		// clear downlines from previous search
		members.clear();

		// update table
		members.addAll((List<BaseModel>) result);
		searchAdapter.notifyDataSetChanged();
		searchResultList.setVisibility(View.VISIBLE);
		pinLevelList.setVisibility(View.GONE);
		hideKeyBoard();
	}

	@Override
	public void onError(String apiName, String errorMessage) {
		// Keeps whatever results were already listed, shows a toast only when a message is given,
		// and switches back to the result view.
		onCancelled();
		if (errorMessage != null) {
			Toast.makeText(SearchMember.this, errorMessage, Toast.LENGTH_SHORT).show();
		}
		searchResultList.setVisibility(View.VISIBLE);
		pinLevelList.setVisibility(View.GONE);
		hideKeyBoard();
	}

	@Override
	public void onCancelled() {
	}

	private void checkChangedIncludeUser(CompoundButton buttonView, boolean isChecked) {
		// The checkbox tag holds the row position in pinLevelAdapter. The two "and above" rows are
		// recognised by a case-insensitive text match and expanded into their own lists; any other
		// row is added to or removed from pinLevels directly.
		Integer i = (Integer) buttonView.getTag();
		PinLevel pinLevel = (PinLevel) pinLevelAdapter.getItem(i);
		if (isChecked) {
			if (getResources().getString(R.string.platinum_and_above).equalsIgnoreCase(pinLevel.getPinLevel())) {
				updatePlatinumAndAbovePinLevels(true);
			} else if (getResources().getString(R.string.emeraid_and_above).equalsIgnoreCase(pinLevel.getPinLevel())) {
				updateEmeraldAndAbovePinLevels(true);
			} else {
				pinLevels.add(pinLevel);
			}
		} else {
			if (getResources().getString(R.string.platinum_and_above).equalsIgnoreCase(pinLevel.getPinLevel())) {
				updatePlatinumAndAbovePinLevels(false);
			} else if (getResources().getString(R.string.emeraid_and_above).equalsIgnoreCase(pinLevel.getPinLevel())) {
				updateEmeraldAndAbovePinLevels(false);
			} else {
				pinLevels.remove(pinLevel);
			}
		}

	}

	/**
	 * Entering name or ID mode resets the text and the results and closes an action sheet opened
	 * in another mode.
	 */
	private void checkChangedSearchByName(boolean isChecked) {
		if (isChecked) {
			showKeyBoard();
			searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			searchEditText.setText("");
			searchAdapter.clear();
			searchAdapter.notifyDataSetChanged();
			searchResultList.setVisibility(View.VISIBLE);
			pinLevelList.setVisibility(View.GONE);
			searchType = 0;
			actionSheet.setVisibility(View.GONE);
			searchItems.setVisibility(View.VISIBLE);
		}
	}

	private void checkChangedSearchByMemberId(boolean isChecked) {
		if (isChecked) {
			showKeyBoard();
			// ID input accepts letters only when the SUPPORT_ALPHANUMERIC_IDS flag is on;
			// otherwise it uses numeric input.
			searchEditText.setInputType((FunctionalityReader.getInstance().getConstantBooleanValue("SUPPORT_ALPHANUMERIC_IDS") ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER));
			searchEditText.setText("");
			searchAdapter.clear();
			searchAdapter.notifyDataSetChanged();
			searchResultList.setVisibility(View.VISIBLE);
			pinLevelList.setVisibility(View.GONE);
			searchType = 1;
			actionSheet.setVisibility(View.GONE);
			searchItems.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pin mode starts with no checked levels: all three selection lists are cleared, the pin rows
	 * are redrawn and the keyboard closes.
	 */
	private void checkChangedSearchByPIN(boolean isChecked) {
		if (isChecked) {
			hideKeyBoard();
			searchEditText.setText("");
			pinLevels.clear();
			platinumAndAbovePinLevels.clear();
			emaraleAndAbovePinLevels.clear();
			searchResultList.setVisibility(View.GONE);
			pinLevelList.setVisibility(View.VISIBLE);
			searchType = 2;
			pinLevelAdapter.notifyDataSetChanged();
			actionSheet.setVisibility(View.GONE);
			searchItems.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id == R.id.includeUser) {
			checkChangedIncludeUser(buttonView, isChecked);
		} else if (id == R.id.searchByName) {
			checkChangedSearchByName(isChecked);
		} else if (id == R.id.searchByMemberID) {
			checkChangedSearchByMemberId(isChecked);
		} else if (id == R.id.searchByPIN) {
			checkChangedSearchByPIN(isChecked);
		}

	}

}
