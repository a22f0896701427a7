/*
 * In the background, resets the global sorting parameters to the default filter and makes Inbox
 * the current application folder, looking up the Inbox folder id in the database by its name.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.sort.Sorter;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

public class SetFolderInfoTask extends BaseAsyncTask 
{
	private Context context;
	
	public SetFolderInfoTask(Context context)
	{
		this.context=context;
	}
	  
	@Override
	protected Void doInBackground(Object... arg0) {
		DBAdapter db = DBAdapter.getInstance(context.getApplicationContext());
        
		Sorter.setSortingParams(Utility.getInstance().getDefaultSortingFilter());
		// The FolderInfo pairs the id found for the name "Inbox" with that same name.
		Utility.getInstance().setCurrentApplicationFolderInfo(new FolderInfo(db.getFolderId("Inbox"), "Inbox", 0));
		return null;
	}

	
}
