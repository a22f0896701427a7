/*
 * Opens message composition for a chosen media source. With mode -1 for photo or video, it asks
 * the user to pick library or camera, and each choice is a new MediaCommand with a concrete mode.
 * With any mode other than -1, it starts ComposeMessage carrying the mode and media type as
 * extras.
 */
package com.ixrino.cloudmessage.commands;

import android.content.Context;
import android.content.Intent;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.ComposeMessage;
import com.ixrino.cloudmessage.utils.ScreenUtils;
import com.renleTro.fileExplorer.models.Attachment;

public class MediaCommand implements ICommand {

    private int mMode;
    private int mMediaType;

    private Context mContext;


    public MediaCommand(Context context,  int mode, int mediaType) {
        this.mContext = context;
        mMode = mode;
        mMediaType = mediaType;
    }

    @Override
    public void executeCommand() {
        // Mode -1 with a media type other than photo or video matches neither branch, so nothing
        // happens.
        boolean imagePickFlag = mMode == -1
                && (mMediaType == Attachment.MediaTypesEnum.VIDEO.ordinal() || mMediaType
                == Attachment.MediaTypesEnum.PHOTO.ordinal());

        if (imagePickFlag) {
            String[] buttonName = { mContext.getResources().getString(
                    R.string.label_choose_medium) };
            CharSequence[] items = { mContext.getResources().getString(R.string.label_library),
                    mContext.getResources().getString(R.string.label_camera)
                   };
            // Library maps to mode 1 and camera to mode 0, in the same order as the items array.
            MediaCommand libraryCommand = new MediaCommand(mContext,1, mMediaType);
            MediaCommand cameraCommand = new MediaCommand(mContext,0, mMediaType);

            ScreenUtils.executeCommandAlert(mContext, buttonName,items,libraryCommand,cameraCommand);
        } else if (mMode != -1) {
            Intent intent = new Intent();
            intent.setClass(mContext, ComposeMessage.class);
            intent.putExtra("mode", mMode);
            intent.putExtra("mediaType", mMediaType);
            mContext.startActivity(intent);
        }

    }





}
