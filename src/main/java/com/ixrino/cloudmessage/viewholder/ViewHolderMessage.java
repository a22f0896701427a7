/*
 * Binds a saved message row: subject, formatted time, an icon chosen by attachment type, an urgent
 * marker and the recipient count. populateBasicInfo fills the fields common to the row, and
 * updateView adds the recipient count line. Views are looked up once in initComponents through the
 * setters and exposed through the getters.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.mobile.emojis.view.RichTextView;

public class ViewHolderMessage extends ViewHolder {

    private View rowView;
    private RichTextView mTvSubject;
    private TextView mTvFrom;
    private TextView mTvTime;
    private ImageView mIvIcon;
    private ImageView mIvUrgent;

    public ViewHolderMessage(Context context, View rowView) {
        super(context, rowView);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initComponents(View rowView) {
        super.initComponents(rowView);
        this.rowView = rowView;
        setmTvSubject((RichTextView) rowView.findViewById(R.id.subject));
        setmTvFrom((TextView) this.rowView.findViewById(R.id.from));
        setmTvTime((TextView) this.rowView.findViewById(R.id.time));
        setmIvIcon((ImageView) this.rowView.findViewById(R.id.message_icon));
        setmIvUrgent((ImageView) rowView.findViewById(R.id.ivUrgent));
    }

    @Override
    public void updateView(BaseModel baseModel) {
        SavedMessage savedMessage = (SavedMessage) baseModel;
        // A null model leaves the previous row contents in place.
        if (savedMessage != null) {
            populateBasicInfo(savedMessage);
            // The recipient label, a space, then the count, e.g. the label followed by " 3".
            mTvFrom.setText(getContext().getResources().getString(R.string.label_recipient_size_info)
                    + " " + savedMessage.getRecpCount());
        }
    }

    protected void populateBasicInfo(SavedMessage savedMessage){
        mTvSubject.setText(savedMessage.getSubject());
        mTvTime.setText(Utility.getInstance().formatTimestamp(savedMessage.getTimestamp(), getContext()));
        // The icon is found by name: the list image prefix plus the attachment type in lower case
        // with spaces removed, so "Media Link" becomes prefix + "medialink", searched as an id
        // resource in the app package.
        mIvIcon.setImageResource(getContext().getResources()
                .getIdentifier(Constants.getListImagePath()
                                + savedMessage.getAttType().toLowerCase().replaceAll(" ", ""), "id",
                        getContext().getPackageName()));
        // The urgent marker needs both the message's flag and the IS_URGENT_FEATURE_ENABLED
        // preference; otherwise it is removed from the layout.
        if(savedMessage.getIsUrgent() && AppPreference.getInstance().getBoolean(getContext(), "IS_URGENT_FEATURE_ENABLED"))
            getmIvUrgent().setVisibility(View.VISIBLE);
        else
            getmIvUrgent().setVisibility(View.GONE);
    }

    public View getRowView() {
        return rowView;
    }

    public void setRowView(View rowView) {
        this.rowView = rowView;
    }

    public TextView getmTvSubject() {
        return mTvSubject;
    }

    public void setmTvSubject(RichTextView mTvSubject) {
        this.mTvSubject = mTvSubject;
    }

    public TextView getmTvFrom() {
        return mTvFrom;
    }

    public void setmTvFrom(TextView mTvFrom) {
        this.mTvFrom = mTvFrom;
    }

    public TextView getmTvTime() {
        return mTvTime;
    }

    public void setmTvTime(TextView mTvTime) {
        this.mTvTime = mTvTime;
    }

    public ImageView getmIvIcon() {
        return mIvIcon;
    }

    public void setmIvIcon(ImageView mIvIcon) {
        this.mIvIcon = mIvIcon;
    }

    public void setmIvUrgent(ImageView mIvUrgent) {
        this.mIvUrgent = mIvUrgent;
    }

    public ImageView getmIvUrgent() {
        return mIvUrgent;
    }
}
