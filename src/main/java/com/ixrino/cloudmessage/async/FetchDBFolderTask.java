/*
 * Loads a page of messages for the current folder, preferring the local database and otherwise
 * asking the server, and publishes the result through MessageViewObservable. The IResponse passed
 * in gets onStarted before any work begins. doInBackground replaces messageActionModel when it
 * finds messages, and onPostExecute either adds them to the view or shows a no-more-messages
 * toast. If the current folder has no positive id yet, folders are first fetched, stored locally,
 * and an Inbox with a positive id becomes the current folder.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.MessageActionModel;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.util.List;

public class FetchDBFolderTask extends BaseAsyncTask {
	
	public static final String TAG = FetchDBFolderTask.class.getName();
    private NetworkOperations no;
    private Context mContext;
    private int networkAction;
    private DBAdapter db;
    private int dbMessageOffset;
    private MessageActionModel messageActionModel;
    private int pageLimit;
    private Constants.MessageSortingParams sortingParams;

    /**
     * pageLimit is both the local query limit and part of the test that decides whether the local
     * results are enough.
     */
    public FetchDBFolderTask(Context context, int dbOffset,  final int action, Constants.MessageSortingParams params, IResponse response, int pageLimit) {
        mContext = context;
        this.db = DBAdapter.getInstance(mContext.getApplicationContext());
        no = new NetworkOperations(mContext);
        this.networkAction = action;
        this.dbMessageOffset = dbOffset;
        messageActionModel = new MessageActionModel();
        this.sortingParams = params;
        this.pageLimit = pageLimit;
        setResponse(response);
    }
    
    @Override
	protected void onPreExecute() {
		super.onPreExecute();

		getResponse().onStarted(TAG);
	}

    @Override
    protected Void doInBackground(Object... arg0) {

    	FolderInfo currentfolderInfo = Utility.getInstance().getCurrentFolder();
            List<BaseModel> messages = db
                    .getFolderMessages(dbMessageOffset, currentfolderInfo, sortingParams, pageLimit);

            // Local results are used only when non-empty and their count differs from pageLimit -
            // 15. Example: with pageLimit 30, 15 local rows gives 15 == 15, so the server is asked
            // instead; 30 or 12 rows keep the local list.
            if (messages != null && !messages.isEmpty() && messages.size() != pageLimit - 15) {
                messageActionModel = new MessageActionModel(messages, "");
            } else if (Utility.getInstance().isNetworkAvailable(mContext)) {
                FolderInfo networkFolderInfo = Utility.getInstance()
                        .getCurrentFolder();
                // Folder ids not known yet: load folders from the server and pick the inbox
                if (networkFolderInfo.getFolderId() <= 0) {
                    List<FolderInfo> folderInfo = no.fetchFolders();
                    db.setFolders(folderInfo);
                    // If several folders are named Inbox with positive ids, the last one wins; if
                    // none matches, networkFolderInfo keeps its non-positive id and the request
                    // below uses it.
                    for (FolderInfo ff : folderInfo) {
                        if ("Inbox".equalsIgnoreCase(ff
                                .getFolderName()) && ff.getFolderId() > 0) {
                            Utility.getInstance().setCurrentFolder(ff);
                            networkFolderInfo = ff;
                        }
                    }
                }
                // A cancelled task skips the server request, keeping the empty model from the
                // constructor, which leads to the toast.
                if (!getCancelled()) {
                    messageActionModel = no
                            .getMessagesPaginated(networkAction,
                                    networkFolderInfo.getFolderId(),
                                    "received_messages"
                                    , "");
                }
            }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The null check covers a model replaced by the server request; the constructor's model is
        // never null.
        if (messageActionModel != null && !messageActionModel.getMessages().isEmpty()) {
            MessageViewObservable.getInstance().onUpdate(messageActionModel.getMessages(),
                    Constants.VIEW_ADD_MESSAGES,
                    1);
        } else {
        	Utility.getInstance().showToast(mContext, R.string.no_more_messages);
        }
    }

}
