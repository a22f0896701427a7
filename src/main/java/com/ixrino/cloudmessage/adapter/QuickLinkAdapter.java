/*
 * Builds the rows of a home-screen quick-link list. Each position gets its label, an icon looked
 * up by name from quickLinkImages at the same index, an alternating background and, for some
 * positions, a second line of status text. The labels in quickLinks and the names in
 * quickLinkImages must therefore line up index by index. Row 0 shows the count stored by
 * setUnreadMessages, so that value must be set before the list is redrawn.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.Utility;

import java.util.List;

public class QuickLinkAdapter extends ArrayAdapter<String> {

	private Context context;
	private List<String> quickLinks;
	private int unreadMessages = 0;
	/**
	 * Drawable names indexed by row position, so entry i is the icon for quickLinks entry i.
	 */
	private String[] quickLinkImages = { "list_text", "icn_inbox", "icn_live_streaming", "icn_compose", "icn_voice", "icn_camera", "icn_drafts", "icn_outbox", "icn_sent",
			"icn_trash", "icn_custom_group", "icn_feedback"};

	public QuickLinkAdapter(Context context, int textViewResourceId, List<String> quickLinks) {
		super(context, textViewResourceId, quickLinks);
		this.quickLinks = quickLinks;
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// A recycled row keeps its earlier state, which is why the bottom text visibility and
			// the background are set again below for every row.
			view = inflater.inflate(R.layout.ui_home_list_row, null);
		}
		String quickLink = quickLinks.get(position);
		if (quickLink != null) {
			TextView topText = (TextView) view.findViewById(R.id.toptext);
			TextView bottomText = (TextView) view.findViewById(R.id.bottomtext);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			topText.setText(quickLink);
			icon.setImageResource(context.getResources().getIdentifier("drawable/" + quickLinkImages[position], "id",
					context.getPackageName()));

			// Hidden by default; the switch below shows it only for rows 0, 1 and 6.
			bottomText.setVisibility(View.GONE);

			// Even rows take 0x50F2F2F2 and odd rows 0x50FFFFFF, so row 2 gets the first colour
			// and row 3 the second, giving stripes.
			if (position % 2 == 0) {
				view.setBackgroundColor(0x50F2F2F2);
			} else {
				view.setBackgroundColor(0x50FFFFFF);
			}

			switch (position) {
				case 0:
					bottomText.setVisibility(View.VISIBLE);
					// The count is joined straight onto the string resource, so 3 unread gives "3"
					// followed by the resource text.
					bottomText.setText(unreadMessages + context.getString(R.string.home_unread_chat));
					break;
				case 1:
					bottomText.setVisibility(View.VISIBLE);
					bottomText.setText(Utility.getInstance().getInboxMessagesCount(context));
					break;
				case 6:
					bottomText.setVisibility(View.VISIBLE);
					bottomText.setText(Utility.getInstance().getOutboxMessagesString(context));
					break;
				case 5:
				case 7:
				case 8:
					bottomText.setVisibility(View.GONE);
					break;
			}
		}
		return view;
	}

	public void setUnreadMessages(int unreadMessages) {
		this.unreadMessages = unreadMessages;
	}
}
