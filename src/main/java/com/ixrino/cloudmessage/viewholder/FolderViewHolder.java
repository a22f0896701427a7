/*
 * Caches the CheckedTextView of a folder list row so the adapter can set its text and checked
 * state without repeating the view lookup.
 */
package com.ixrino.cloudmessage.viewholder;

import android.view.View;
import android.widget.CheckedTextView;

import com.ixrino.cloudmessage.R;

public class FolderViewHolder {

	private CheckedTextView folderCtv;

	public FolderViewHolder(View view) {
		folderCtv = (CheckedTextView) view.findViewById(R.id.folder_text);
	}

	public CheckedTextView getFolderCheckedTv() {
		return folderCtv;
	}

}
