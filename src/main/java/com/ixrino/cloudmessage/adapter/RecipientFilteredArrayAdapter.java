/*
 * Shows groups as title and subtitle rows in a token autocomplete dropdown, and decides which
 * groups match the typed text. A group matches when the lowercased mask is a prefix of the first
 * word of its name, of the second word when the name has exactly two words, or of its group ID.
 */
package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.Group;
import com.tokenautocomplete.FilteredArrayAdapter;

import java.util.List;

public class RecipientFilteredArrayAdapter extends FilteredArrayAdapter<Group> {
	private int resLayoutId;
	private static final int WORD_LENGTH = 2;

	public RecipientFilteredArrayAdapter(Context context, int resId, List<Group> groups) {
		super(context, resId, groups);
		resLayoutId = resId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = l.inflate(resLayoutId, parent, false);
			if (parent instanceof ListView) {
				// Keep the scroll bar visible
				parent.setScrollbarFadingEnabled(false);
			}
		}
		Group group = getItem(position);

		TextView textView = (TextView)convertView.findViewById(R.id.title);
		textView.setText(group.getName());
		textView = (TextView)convertView.findViewById(R.id.subtitle);
		textView.setText(group.getGroupID());

		return convertView;
	}

	@Override
	protected boolean keepObject(Group obj, String mask) {
		mask = mask.toLowerCase();
		// Splits on single spaces. A name of three or more words can match only on its first word
		// or the ID, because lastName stays empty.
		String groupNamesArray[] = obj.getName().split(" ");
		String firstName = "", lastName = "";

		if(groupNamesArray.length > 0) {
			firstName = groupNamesArray[0].toLowerCase();
			if(groupNamesArray.length == WORD_LENGTH) lastName = groupNamesArray[1].toLowerCase();
		}

		String userName = obj.getGroupID().toLowerCase();
		// For example, mask "jo" keeps "John Smith" by first name and "Ann Jones" by last name.
		return firstName.startsWith(mask) || lastName.startsWith(mask) || userName.startsWith(mask);
	}
}
