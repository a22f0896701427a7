package com.tallenia.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.tallenia.R;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.group.BaseGroup;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.QuickChatConfigurations;

import java.util.Map;

/**
 * Group list row with an optional section header. The long click opens the action only for groups
 * that can take members.
 */
public class GroupViewHolder extends BaseViewHolder {
    private Map<Integer, String> sections;
    private BaseObject model;
    private TextView header, name, members, selected;
    private ImageView action;

    public GroupViewHolder(Context context,
                           View itemView,
                           RecyclerOnClickListener onClickListener,
                           RecyclerOnLongClickListener onLongClickListener) {
        super(context, itemView, onClickListener, onLongClickListener);
    }

    public void setSections(Map<Integer, String> sections) {
        this.sections = sections;
    }

    @Override
    public void updateView(final int position, BaseObject model) {
        // Appending "" turns the size into a String. setText(int) would treat it as a resource id.
        getMembers().setText(((BaseGroup) model).getGroupSize() + "");
        getName().setText(((BaseGroup) model).getGroupName());

        // Sections map adapter positions to header text. Without sections, the header keeps
        // whatever visibility it had.
        if (sections != null) {
            getHeader().setVisibility(sections.containsKey(position) ? View.VISIBLE : View.GONE);
            getHeader().setText(sections.get(position));
        }

        if (((BaseGroup) model).getIsBroken()) {
            getAction().setImageResource(R.drawable.icn_broken_group);
        } else {
            getAction().setImageResource(R.drawable.action_selector);
        }
    }

    @Override
    protected void initUIComponents() {
        header = (TextView) getView().findViewById(R.id.header);
        name = (TextView) getView().findViewById(R.id.name);
        members = (TextView) getView().findViewById(R.id.members);
        selected = (TextView) getView().findViewById(R.id.selected);
        action = (ImageView) getView().findViewById(R.id.action);
    }

    @Override
    protected void addListener() {
        // Both handlers are always attached, so both listeners must be non-null.
        getView().setOnClickListener(this);
        getView().setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        getOnClickListener().onClickListener(v, model);
    }

    public void setModel(BaseObject model) {
        this.model = model;
    }

    public TextView getHeader() {
        return header;
    }

    public TextView getName() {
        return name;
    }

    public TextView getMembers() {
        return members;
    }

    public TextView getSelected() {
        return selected;
    }

    public void setSelected(TextView selected) {
        this.selected = selected;
    }

    public ImageView getAction() {
        return action;
    }

    @Override
    public boolean onLongClick(View v) {
        // Forwards only for an intact group of 1 to limit-1 members, using the action view as
        // anchor. A full group or an empty group shows a snackbar. A broken group in range does
        // nothing. Those cases return false.
        if (!((BaseGroup) model).getIsBroken() && ((BaseGroup) model).getGroupSize() < QuickChatConfigurations.getGroupMembersMaxLimitKey(getContext()) && ((BaseGroup) model).getGroupSize() > 0) {
            getOnLongClickListener().onLongClickListener(action, model);
            return true;
        } else if (((BaseGroup) model).getGroupSize() >= QuickChatConfigurations.getGroupMembersMaxLimitKey(getContext())) {
            Snackbar.make(v, QCUtility.getMaximumGroupMembersMessage(getContext()), Snackbar.LENGTH_SHORT).show();
        } else if (((BaseGroup) model).getGroupSize() == 0) {
            Snackbar.make(v, R.string.error_empty_group, Snackbar.LENGTH_SHORT).show();
        }
        return false;
    }
}
