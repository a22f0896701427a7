/*
 * Routes clicks, checkbox changes and focus changes from the compose screen back to
 * ComposeMessage, and opens the contacts picker and the attachment manager for results. It
 * observes the screen's lifecycle: onCreate registers both result launchers on the given registry,
 * so that must happen before a contacts or attachments click. Data goes out and comes back through
 * the ExtendedDataHolder singleton rather than intent extras, and results reach the screen through
 * DataHolderResultCallback. Every event first hides the screen's popup layout.
 */
package com.ixrino.cloudmessage.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.ComposeMessage;
import com.ixrino.cloudmessage.activity.ManageAttachments;
import com.ixrino.cloudmessage.activity.MyContacts;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComposeMessageController implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, DefaultLifecycleObserver {
    /**
     * Key under which the contacts launcher is registered; the attachments launcher uses the
     * literal Attachments, so the two registrations stay distinct within one registry.
     */
    public static final String CONTACTS_REGISTRY_KEY = "Contacts";
    private final ActivityResultRegistry mRegistry;
    private final DataHolderResultCallback callBack;
    /**
     * These launchers are null until onCreate runs, so a contacts or attachments click before that
     * throws.
     */
    private ActivityResultLauncher<Intent> contactsLauncher;
    private ActivityResultLauncher<Intent> attachmentLauncher;
    // Reference to compose view
    private final ComposeMessage mContext;

    public ComposeMessageController(ComposeMessage mContext, ActivityResultRegistry mRegistry,
                                    DataHolderResultCallback callBack) {
        this.callBack = callBack;
        this.mContext = mContext;
        this.mRegistry = mRegistry;
    }


    @Override
    public void onCreate(LifecycleOwner owner) {
        // The ActivityResult itself is ignored, and the picker's selection is read back from
        // ExtendedDataHolder. The callback runs only if selectedContactsList is present there.
        contactsLauncher = mRegistry.register(CONTACTS_REGISTRY_KEY, owner, new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (ExtendedDataHolder.getInstance().hasExtra("selectedContactsList")) {
                        callBack.getSelectedItems((List<Group>) ExtendedDataHolder.getInstance().getExtra("selectedContactsList"),
                                (List<Group>) ExtendedDataHolder.getInstance().getExtra("selectedGroupsList"),
                                (HashMap<String, Integer>) ExtendedDataHolder.getInstance().getExtra("groupsSelectedCounts"));
                    }
                });
        attachmentLauncher = mRegistry.register("Attachments", owner, new ActivityResultContracts.StartActivityForResult(), result -> {
            // The result is ignored here too, and the callback reloads attachments whatever the
            // outcome, including cancel.
            callBack.refreshAttachments();
        });
    }

    @Override
    public void onClick(View view) {
        mContext.hidePopupLayout();
        Intent intent = new Intent();
        Bundle bundle;
        int id = view.getId();
        if (id == R.id.cm_contacts_btn) {
            intent.setClass(mContext, MyContacts.class);
            // The contacts list is copied into a new ArrayList, while groups and counts are stored
            // as the screen returns them.
            ExtendedDataHolder.getInstance().putExtra("selectedContactsList", new ArrayList<>(mContext.getContacts()));
            ExtendedDataHolder.getInstance().putExtra("selectedGroupsList", mContext.getGroups());
            ExtendedDataHolder.getInstance().putExtra("groupsSelectedCounts", mContext.getGroupsSelectedCounts());
            contactsLauncher.launch(intent);
        } else if (id == R.id.attachments_info) {
            Intent intent1 = new Intent(mContext, ManageAttachments.class);
            // The bundle attached here is empty; the attachments travel as a copied list in
            // ExtendedDataHolder.
            bundle = new Bundle();
            ExtendedDataHolder.getInstance().putExtra("attachments", new ArrayList(mContext.getAttachments()));
            intent1.putExtras(bundle);
            attachmentLauncher.launch(intent1);
        } else if (id == R.id.cm_send_btn) {
            mContext.sendMessage();
        } else if (id == R.id.home_btn_top) {
            // The landing activity class is looked up by key at click time from
            // FunctionalityReader.
            Class<?> className = (Class<?>) FunctionalityReader.getInstance().getConstantClassValue("DEFAULT_LANDING_SCREEN");
            intent.setClass(mContext, className);
            mContext.startActivity(intent);
        } else if (id == R.id.cm_recipients_btn) {
            mContext.showRecipientDetail();
        } else if (id == R.id.att_media) {
            mContext.onOptionMedia();
        } else if (id == R.id.att_link) {
            mContext.onOptionLink();
        } else if (id == R.id.att_audio) {
            mContext.onOptionAudio();
        } else if (id == R.id.att_sku) {
            mContext.onOptionSku();
        } else if (id == R.id.att_media_links) {
            mContext.onOptionMediaLinks();
        } else if (id == R.id.mark_urgent_button) {
            mContext.onMarkUrgentClicked();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mContext.hidePopupLayout();
        int id = buttonView.getId();
        // Only the reply-all and private checkboxes are forwarded; other buttons only hide the
        // popup.
        if (id == R.id.cm_isreplyall) {
            mContext.checkReplyAll(isChecked);
        } else if (id == R.id.cm_isprivate) {
            mContext.checkIsPrivate(isChecked);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        mContext.hidePopupLayout();
    }

    /**
     * Receives the results of the two launched screens: either the three selection extras or a
     * signal to reload attachments.
     */
    public interface DataHolderResultCallback {
        void getSelectedItems(List<Group> selectedContactsList, List<Group> selectedGroupsList, HashMap<String, Integer> groupsSelectedCounts);

        void refreshAttachments();
    }
}
