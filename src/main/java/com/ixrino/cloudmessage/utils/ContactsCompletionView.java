/*
 * Token field whose tokens are Group objects, each drawn from an inflated contact-token layout
 * that shows the group's name. initialze configures the base class and installs an empty adapter,
 * which callers later replace through setAdapter. With quick search on, each text change cancels
 * the running SearchRecipientTask and starts a new one for the current completion text. reset
 * hides the token popup, cancels the search, then clears the tokens and any leftover typed text.
 * Tapping a token opens one shared popup whose layout, button and title come from the popup id
 * getters.
 */
package com.ixrino.cloudmessage.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.RecipientFilteredArrayAdapter;
import com.ixrino.cloudmessage.async.SearchRecipientTask;
import com.ixrino.cloudmessage.databinding.UiContactTokenBinding;
import com.ixrino.cloudmessage.model.Group;
import com.tokenautocomplete.CustomPopupWindow;
import com.tokenautocomplete.PopupTokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipient field: contacts and groups as tokens, suggestions from the cached members, and a
 * popup with a remove button on a tapped token.
 */
public class ContactsCompletionView extends PopupTokenCompleteTextView<Group> {

    /**
     * Set only by initialze; while false, onTextChanged starts no search.
     */
    private boolean isQuickSearchEnabled;
    /**
     * The one search in flight, if any; it is replaced on each text change and cancelled by reset.
     */
    private SearchRecipientTask searchTask;
    private CustomPopupWindow tokenPopup;

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void initialze(Context context, int threshold, TokenDeleteStyle deleteStyle, boolean allowDuplicates,
                          TokenListener listener, boolean allowCollapse, boolean isQuickSearchEnabled,
                          TextWatcher textWatcher) {
        setThreshold(threshold);
        setDeletionStyle(deleteStyle);
        allowDuplicates(allowDuplicates);
        setTokenListener(listener);
        allowCollapse(allowCollapse);
        this.isQuickSearchEnabled = isQuickSearchEnabled;
        addTextChangedListener(textWatcher);
        // Starts with an empty recipient list, so the field has an adapter before any data
        // arrives.
        setAdapter(context, new ArrayList<>());
    }

    public void setAdapter(Context context, List<Group> recipients) {
        setAdapter(new RecipientFilteredArrayAdapter(context, R.layout.ui_row_layout, recipients));
    }

    public void onTextChanged(Context context, CharSequence text) {
        if (!isQuickSearchEnabled || text == null) {
            return;
        }
        // Cancelling the previous search first leaves only the search for the latest text running.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new SearchRecipientTask(context, currentCompletionText());
        searchTask.execute();
    }

    public boolean isCompletionViewLoadingCompleted() {
        // Any non-zero fetch status counts as loaded; zero means the data is not there yet.
        return Utility.getInstance().getFetchLOSDataStatus() != 0;
    }

    public void reset() {
        hidePopupLayout();
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        clear();
        clearEnteredText();
    }

    public void clearEnteredText() {
        Editable text = getText();
        if (text == null) {
            return;
        }
        // Only typed text after the last token is removed, and the tokens stay. Example: spans
        // ending at 5 and 10 in text of length 14 delete 10 to 14. With no spans, tokensEnd stays
        // 0 and all text goes.
        int tokensEnd = 0;
        for (TokenImageSpan span : text.getSpans(0, text.length(), TokenImageSpan.class)) {
            tokensEnd = Math.max(tokensEnd, text.getSpanEnd(span));
        }
        if (tokensEnd < text.length()) {
            text.delete(tokensEnd, text.length());
        }
    }

    public void hidePopupLayout() {
        if (tokenPopup != null) {
            tokenPopup.dismiss();
        }
    }

    @Override
    protected View getViewForObject(Group group) {
        // Inflated against the parent for its layout params but not attached to it.
        UiContactTokenBinding token = UiContactTokenBinding.inflate(LayoutInflater.from(getContext()),
                (ViewGroup) getParent(), false);
        token.title.setText(group.getName());
        return token.getRoot();
    }

    @Override
    protected Group defaultObject(String completionText) {
        // Returning null means typed text that matches no suggestion yields no Group, and
        // buildSpanForObject then returns no span.
        return null;
    }

    @Override
    protected TokenImageSpan buildSpanForObject(Group group) {
        if (group == null) {
            return null;
        }
        return new PopupTokenSpan(getViewForObject(group), group, (int) maxTextWidth());
    }

    @Override
    protected int getPopupLayoutId() {
        return R.layout.ui_popup_layout;
    }

    @Override
    protected int getPopupBtnId() {
        return R.id.ic_remove;
    }

    @Override
    protected int getPopupTitleId() {
        return R.id.title;
    }

    private class PopupTokenSpan extends TokenImageSpan {

        PopupTokenSpan(View view, Group group, int maxWidth) {
            super(view, group, maxWidth);
        }

        @Override
        public void onClick() {
            // Created on the first tap and reused by every token. update rebinds it to the tapped
            // span before it is shown, offset by this view's height.
            if (tokenPopup == null) {
                tokenPopup = new CustomPopupWindow(getContext(), ContactsCompletionView.this);
            }
            tokenPopup.update(this);
            tokenPopup.show(ContactsCompletionView.this, 0, getHeight());
        }
    }
}
