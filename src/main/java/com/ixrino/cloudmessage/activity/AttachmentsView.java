/*
 * Opens one message attachment passed in the launching intent, either straight away or after a
 * download through DownloadService. onCreate builds the progress dialog and registers this
 * activity as the only DOWNLOAD listener. init then either acts on an existing file or link, or
 * reads the attachment's database row, checks storage and starts or reports a download. Download
 * events come back through broadCastEvent, and a DONE path goes through
 * fetchAttachmentPostListener into takeAction, which picks the viewer by media type. Shared state
 * is the Utility singleton's download lock, its current download id and its
 * media-attachment-visible flag, plus the database download flags.
 */
package com.ixrino.cloudmessage.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.ActionbarBaseActivity;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.OldAttachment;
import com.ixrino.cloudmessage.observable.ChangeEvents;
import com.ixrino.cloudmessage.observable.EventObserver;
import com.ixrino.cloudmessage.observable.EventsListeners;
import com.ixrino.cloudmessage.observable.ListinerCategory;
import com.ixrino.cloudmessage.services.DownloadService;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.ExternalStorageHandler;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.IntentLabels;
import com.ixrino.cloudmessage.utils.Utility;
import com.velsarix.activity.VideoPlayerActivity;
import com.velsarix.service.MediaService;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.models.Attachment.MediaTypesEnum;
import com.renleTro.fileExplorer.models.NewAttachment;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The AttachmentsView class opens a message's attachment according to its
 * type: audio/video with a player, images through the swap image viewer, web
 * links, SKUs and media links. The attachment is downloaded first when needed.
 */
public class AttachmentsView extends ActionbarBaseActivity implements
		View.OnClickListener, EventObserver {

	/**
	 * Extra key used both for the incoming NewAttachment parcelable and for the serializable
	 * OldAttachment handed to DownloadService.
	 */
	public static final String ATTACHMENT = "attachment";
	private static final String AUDIO = "audio";
	private static final String VIDEO = "video";
	private static final String ACTION_TYPE_SPECIFIER = "/*";

	/**
	 * Stays -1 unless getAttachmentsOfType finds the selected attachment in the shared list, and
	 * it is passed to the image viewer either way.
	 */
	private int selectedImageIndex = -1;

	private Dialog downloadProgessDialog;
	private Button stopDownloadBtn;
	private Button restartDownloadBtn;
	private Button okDownloadBtn;
	private RelativeLayout downloadProgressRl;
	private TextView txtViewUp;
	private TextView txtViewDown;
	private ProgressBar progressBar;
	private AlertDialog alert;
	/**
	 * String form of the attachment ID, used as the database key; attachmentAlreadyInProgress may
	 * replace it with the id of the download already running.
	 */
	private String attachmentId;

	private NewAttachment selectedAttachment;
	/**
	 * Built only on the download path in handleAttachments, either from the database row or from
	 * selectedAttachment.
	 */
	private OldAttachment attObj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setCustomView(
				R.layout.ui_actionbar_attachments_view);

		// Cancelling the progress dialog, e.g. with back, opens the stop-download confirmation
		// instead of closing quietly.
		downloadProgessDialog = new Dialog(AttachmentsView.this);
		downloadProgessDialog.setContentView(R.layout.ui_download_progressbar);
		downloadProgessDialog.setTitle(getString(R.string.label_downloading));
		downloadProgessDialog
				.setOnCancelListener(dialog -> doConfirm());

		txtViewUp = (TextView) downloadProgessDialog
				.findViewById(R.id.downloading_progress_txt_det_up);
		txtViewDown = (TextView) downloadProgessDialog
				.findViewById(R.id.downloading_progress_txt_det_down);
		progressBar = (ProgressBar) downloadProgessDialog
				.findViewById(R.id.downloading_progress_bar);
		okDownloadBtn = (Button) downloadProgessDialog
				.findViewById(R.id.download_ok_btn);
		stopDownloadBtn = (Button) downloadProgessDialog
				.findViewById(R.id.download_stop_btn);
		restartDownloadBtn = (Button) downloadProgessDialog
				.findViewById(R.id.download_restart_btn);
		downloadProgressRl = (RelativeLayout) downloadProgessDialog
				.findViewById(R.id.download_rl);

		// The buttons must already be found before listeners are added. The visible flag must be
		// set before init, because takeAction runs only while it is true. Registration must also
		// come before init, so events from a download that init starts reach this activity.
		addListeners();
		Utility.getInstance().setMediaAttachmentState(true);
		registerReceivers();
		init();
	}

	/**
	 * A web link, SKU or media link needs no download even when no such file exists, because its
	 * path is used as a link or value.
	 */
	private boolean isDownloadNotRequired(String filePath,
			MediaTypesEnum fileType) {
		return (new File(filePath).exists()
				|| fileType == MediaTypesEnum.WEBLINK
				|| fileType == MediaTypesEnum.SKU || fileType == MediaTypesEnum.MEDIA_LINK);
	}

	private void init() {
		initializeConfirmDialog();

		Bundle bundle = getIntent().getExtras();
		selectedAttachment = bundle.getParcelable(ATTACHMENT);
		attachmentId = Integer.toString(selectedAttachment.getID());

		String filePath = selectedAttachment.getFilePath();
		MediaTypesEnum fileType = selectedAttachment.getFileType();
		// A non-empty path that exists or is a link type is acted on, and a PHOTO is always acted
		// on, even with a null path. A non-empty path with no file ends with a toast, and a null
		// or empty path goes to the download flow.
		if ((filePath != null && filePath.length() > 0 && isDownloadNotRequired(
				filePath, fileType)) || fileType == MediaTypesEnum.PHOTO) {
			if (Utility.getInstance().getMediaAttachmentState()) {
				takeAction(filePath, fileType);
			}
		} else if (filePath != null && filePath.length() != 0) {
			Utility.getInstance().showToast(this,
					R.string.error_no_file_exist_storage);
			finish();
		} else {
			handleAttachments();
		}
	}

	private void handleAttachments() {
		boolean isDownloaded = false;
		boolean isQueued = false;
		// Columns are read by index: 1 name, 2 type, 3 size as a string parsed to long, 4 a
		// further string, 5 downloaded flag and 6 queued flag. A non-numeric size throws
		// NumberFormatException.
		Cursor attachmentDetail = DBAdapter.getInstance(this)
				.getAttachmentDetail(attachmentId);
		if (attachmentDetail != null && attachmentDetail.getCount() > 0) {
			attObj = new OldAttachment(attachmentDetail.getString(1),
					MediaTypesEnum.toEnum(attachmentDetail.getString(2)),
					Long.parseLong(attachmentDetail.getString(3)),
					attachmentDetail.getString(4));
			isDownloaded = attachmentDetail.getInt(5) > 0;
			isQueued = attachmentDetail.getInt(6) > 0;
			attachmentDetail.close();
		} else {
			// With no database row the attachment is rebuilt from the intent's data, with an empty
			// fourth field and both flags false.
			attObj = new OldAttachment(selectedAttachment.getFileName(),
					selectedAttachment.getFileType(),
					selectedAttachment.getFileSize(), "");
			if (attachmentDetail != null) {
				attachmentDetail.close();
			}
		}
		// Checks run in order: storage present, enough room for the file size, then writable. The
		// first failure toasts and finishes.
		if (!ExternalStorageHandler.isExternalStorageAvailable()) {
			Utility.getInstance().showToast(this,
					getString(R.string.msg_storage_na));
			finish();
		} else if (!ExternalStorageHandler.isMemorySizeAvailable(
				attObj.getFileSize(), true)) {
			Utility.getInstance().showToast(this,
					getString(R.string.msg_storage_full));
			finish();
		} else if (!ExternalStorageHandler.isExternalStorageWritable()) {
			Utility.getInstance().showToast(this,
					getString(R.string.msg_storage_nw));
			finish();
		} else {
			handleAttachmentDownloading(isDownloaded, isQueued);
		}
	}

	private void handleAttachmentDownloading(boolean isDownloaded,
			boolean isQueued) {
		// Downloaded means open or re-fetch the local copy. Neither downloaded nor queued means
		// start a download if online. Queued only reshows the progress dialog with the queued
		// label.
		if (isDownloaded) {
			handleDownloadedAttachment();
		} else if (!isQueued) {
			if (!Utility.getInstance().isNetworkAvailable(this)) {
				// An empty result with no network hits the first branch of
				// fetchAttachmentPostListener, which toasts, resets the status flags and finishes.
				fetchAttachmentPostListener("");
			} else {
				handleIfNotDownloadingAlready();
			}
		} else if (!downloadProgessDialog.isShowing()) {
			txtViewUp.setText(getString(R.string.label_dialog_queued));
			downloadProgessDialog.show();
		}
	}

	private void handleDownloadedAttachment() {
		if (attObj.getFileType() == MediaTypesEnum.WEBLINK
				|| attObj.getFileType() == MediaTypesEnum.SKU) {
			fetchAttachmentPostListener(attObj.getFileName());
		} else {
			// Only the last path segment is kept: "a/b/clip.mp4" gives "clip.mp4", and "clip.mp4"
			// has a single part, so it is used whole. It is then prefixed with the external files
			// dir and the type's media directory.
			String[] split = attObj.getFileName().split("/");
			String finalPath;
			if (split.length < 2) {
				finalPath = attObj.getFileName();
			} else {
				finalPath = split[split.length - 1];
			}
			finalPath = Utility.getExternalFileDir()
					+ Attachment.getMediaDirectories().get(attObj.getFileType())
					+ finalPath;

			File sdcardFile = new File(finalPath);
			// A zero-length file counts as missing, so it is downloaded again when online.
			if (sdcardFile.exists() && sdcardFile.length() > 0) {
				fetchAttachmentPostListener(finalPath);
			} else if (Utility.getInstance().isNetworkAvailable(this)) {
				// Unlike showDownloadDialog, this start passes only the attachment and leaves the
				// lock, the recorded id and the dialog untouched.
				Intent download = new Intent(this, DownloadService.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(ATTACHMENT, attObj);
				download.putExtras(bundle);
				startService(download);
			} else {
				fetchAttachmentPostListener("");
			}
		}
	}

	private void handleIfNotDownloadingAlready() {
		// The lock is one global flag, so only one attachment download runs at a time.
		if (Utility.getInstance().getDownloadLock()) {
			attachmentAlreadyInProgress();
		} else {
			showDownloadDialog();
		}
	}

	private void showDownloadDialog() {
		Intent download = new Intent(AttachmentsView.this, DownloadService.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ATTACHMENT, attObj);
		bundle.putSerializable("isSourceValueRequired", DBAdapter
				.getInstance(this).isValueRequired(this.attachmentId));
		download.putExtras(bundle);
		startService(download);

		// The lock and id let other openings see a running download. Both status flags are reset
		// here, START later sets them to (false, true) and a successful result sets them to (true,
		// false).
		Utility.getInstance().setDownloadLock(true);
		Utility.getInstance().setDownloadAttachId(attachmentId);
		DBAdapter.getInstance(this).updateDownloadStatus(attachmentId, false,
				false);
		downloadProgessDialog.show();
	}

	/**
	 * Shows a dialog telling the user that another attachment download is
	 * already in progress.
	 */
	private void attachmentAlreadyInProgress() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
		builder1.setCancelable(false);
		builder1.setMessage(getString(R.string.label_downloading_queued));
		builder1.setTitle(getString(R.string.label_download_title));
		builder1.setPositiveButton(getString(R.string.label_dialog_ok),
				(dialog, id) -> {
					dialog.dismiss();
					finish();
				});

		builder1.setNegativeButton(
				getString(R.string.label_dialog_details),
				(dialog, id) -> {
					downloadProgressRl.setVisibility(View.VISIBLE);
					txtViewUp.setText(getString(R.string.label_dialog_queued));
					downloadProgessDialog.show();
				});
		AlertDialog alert11 = builder1.create();
		alert11.show();
		// "0" is the id written when the lock is released. Any other value points attachmentId at
		// the running download, so later status updates and the Details view refer to it.
		String downloadAttchId = Utility.getInstance().getDownloadAttchId();
		if (!"0".equals(downloadAttchId)) {
			attachmentId = downloadAttchId;
		}
	}

	private void registerReceivers() {
		// Clearing all DOWNLOAD listeners first leaves this activity as the only receiver, so an
		// older instance stops getting events.
		EventsListeners.getInstance().unRegisterAllListener(
				ListinerCategory.DOWNLOAD);
		EventsListeners.getInstance().registerListeners(AttachmentsView.this,
				ListinerCategory.DOWNLOAD);
	}

	/**
	 * It handles the result of the attachment download.
	 * 
	 * @param result
	 *            download result from attachment
	 */
	public void fetchAttachmentPostListener(String result) {
		// Network is checked first, so even a successful path is dropped when offline. The error
		// words match case-insensitively, any other non-empty string is treated as a path or link,
		// and null or empty only resets status and keeps the activity open.
		if (!Utility.getInstance().isNetworkAvailable(this)) {
			Utility.getInstance().showToast(this,
					getString(R.string.error_network_unavailable));
			DBAdapter.getInstance(this).updateDownloadStatus(attachmentId,
					false, false);
			finish();
		} else if (result != null
				&& result.equalsIgnoreCase("FILE_NOT_FOUND")) {
			Utility.getInstance().showToast(this,
					getString(R.string.warning_attach_not_available));
			DBAdapter.getInstance(this).updateDownloadStatus(attachmentId,
					false, false);
			finish();
		} else if (result != null
				&& result.equalsIgnoreCase("INSUFFICIENT_SPACE")) {
			Utility.getInstance().showToast(this,
					getString(R.string.msg_no_space));
			DBAdapter.getInstance(this).updateDownloadStatus(attachmentId,
					false, false);
			finish();
		} else if (result != null
				&& result.equalsIgnoreCase("GENERAL_EXCEPTION")) {
			DBAdapter.getInstance(this).updateDownloadStatus(attachmentId,
					false, false);

			Cursor messageDetail = DBAdapter.getInstance(this)
					.getMessageDetail(attObj.getMessageID());
			// Column 7 of the message row is formatted, then parsed by Date.parse into epoch
			// milliseconds. A message sent 30 minutes ago gives 1,800,000 ms, which is under
			// 3,600,000, so the processing toast is shown.
			Long timeStamp = Date.parse(Utility.getInstance().formatTimestamp(
					messageDetail.getString(7), this));
			messageDetail.close();

			// Messages younger than an hour may still be processed
			if ((System.currentTimeMillis() - timeStamp) < 60 * 60 * 1000L) {
				Utility.getInstance().showToast(this,
						getString(R.string.msg_media_processing));
			} else {
				Utility.getInstance().showToast(this,
						getString(R.string.msg_media_processing_general_exception));
			}
			finish();
		} else if (result != null && !"".equals(result)) {
			// Marks the attachment downloaded. The HIDE broadcast returns to this activity's
			// broadCastEvent and closes both dialogs before the viewer opens.
			DBAdapter.getInstance(this).updateDownloadStatus(attachmentId, true,
					false);
			EventsListeners.getInstance().broadCastEvent(
					ListinerCategory.DOWNLOAD, ChangeEvents.HIDE, null);
			if (Utility.getInstance().getMediaAttachmentState()) {
				takeAction(result, attObj.getFileType());
			}
		} else {
			DBAdapter.getInstance(this).updateDownloadStatus(attachmentId,
					false, false);
		}
	}

	private void launchPlayer(String filePath, int playerType) {
		// playerType 0 is audio and 1 is video. With the external-player preference the in-app
		// MediaService is stopped and a generic ACTION_VIEW intent is used. Otherwise video goes
		// to VideoPlayerActivity and audio to MediaService.
		boolean isExternalPlayer = AppPreference.getInstance().getBoolean(
				MessageApplication.getMessageApplicationContext(),
				"isExternalPlayer", false);

		// A path beginning with "http" gets a parsed remote URI only when the "downloadOptions"
		// preference is true. Every other case wraps the path as a file URI.
		boolean isLocalPath = !filePath.startsWith("http");
		boolean streamOnly = !AppPreference.getInstance().getBoolean(
				MessageApplication.getMessageApplicationContext(),
				"downloadOptions", false);
		boolean isPlayBackSpeedAllowed = FunctionalityReader.getInstance()
				.getConstantBooleanValue("IS_PLAYBACK_SPEED_ALLOWED");
		Intent mediaIntent = null;
		if (isExternalPlayer) {
			if (MediaService.getInstance() != null) {
				MediaService.getInstance().stopSelf();
			}
			mediaIntent = new Intent(Intent.ACTION_VIEW);
		} else {
			mediaIntent = new Intent(this,
					playerType == 1 ? VideoPlayerActivity.class
							: MediaService.class);
		}

		File mediaFile;
		if (!streamOnly && !isLocalPath) {
			mediaIntent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(),
					Uri.parse(filePath));
			mediaIntent.setDataAndType(Uri.parse(filePath),
					getTypeLabel(playerType) + ACTION_TYPE_SPECIFIER);
		} else {
			mediaFile = new File(filePath);
			mediaIntent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(),
					Uri.fromFile(mediaFile));
			mediaIntent.setDataAndType(Uri.fromFile(mediaFile),
					getTypeLabel(playerType) + ACTION_TYPE_SPECIFIER);
		}
		mediaIntent.putExtra(IntentLabels.MEDIA_FILE_NAME.getKey(),
				selectedAttachment.getDisplayFileName());
		mediaIntent.putExtra(IntentLabels.IS_PLAY_BACK_SPEED_ALLOWED.getKey(),
				isPlayBackSpeedAllowed);
		startActivityOrService(playerType, isExternalPlayer, mediaIntent);
	}

	private void startActivityOrService(int playerType,
			boolean isExternalPlayer, Intent mediaIntent) {
		// Only in-app audio runs as a service, after stopping any running MediaService instance.
		// Video and any external player start an activity.
		if (playerType == 0 && !isExternalPlayer) {
			if (MediaService.getInstance() != null) {
				MediaService.getInstance().stopSelf();
			}
			startService(mediaIntent);
		} else {
			startActivity(mediaIntent);
		}
	}

	public void showWebView(String url) {
		// finish only marks the activity to close, so the ACTION_VIEW intent below still starts.
		finish();
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	@Override
	protected void onResume() {
		// Restores the visible flag cleared in onStop, so takeAction is allowed again.
		Utility.getInstance().setMediaAttachmentState(true);
		super.onResume();
		((MessageApplication) getApplicationContext()).checkForUpdates(this,
				false);
	}

	/**
	 * Updates the two detail lines of the download progress dialog on the
	 * main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String line1 = bundle.getString("line1");
			String line2 = bundle.getString("line2");
			// Details with null elements give text like "null of null (null)". Such updates are
			// skipped and the old labels are kept.
			if (line1.contains("null")) {
				return;
			}
			txtViewUp.setText(line1);
			txtViewDown.setText(line2);
		}
	};

	/**
	 * Needs at least four elements. For {"2 MB","10 MB","20%","1 min"} it gives "2 MB of 10 MB
	 * (20%)" and "1 min". The text goes through the main-looper handler, so the labels are always
	 * set on the UI thread.
	 */
	public void updateTheDownloadingDetails(String[] strings) {
		if (strings != null) {
			String line1 = strings[0] + " of " + strings[1] + " (" + strings[2]
					+ ")";
			String line2 = "" + strings[3];
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("line1", line1);
			bundle.putString("line2", line2);
			message.setData(bundle);
			handler.sendMessage(message);
		} else {
			DebugHelper.printErrorLog("GroupResponseData", "Details are null");
		}
	}

	/**
	 * Builds the confirmation dialog shown when the user wants to stop or
	 * cancel the download progress.
	 */
	private void initializeConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AttachmentsView.this);
		builder.setMessage(getString(R.string.confirm_confirm_download_quit))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.label_dialog_yes),
						(dialog, id) -> {
							// Yes kills the download, clears its status, releases the global lock
							// and resets the id to "0" before closing.
							EventsListeners.getInstance().broadCastEvent(
									ListinerCategory.DOWNLOAD,
									ChangeEvents.KILL, null);
							downloadProgessDialog.dismiss();
							DBAdapter.getInstance(AttachmentsView.this)
									.updateDownloadStatus(attachmentId, false,
											false);
							Utility.getInstance().setDownloadLock(false);
							Utility.getInstance().setDownloadAttachId("0");
							finish();
						})

				.setNegativeButton(getString(R.string.label_dialog_no),
						(dialog, id) -> {
							// The progress dialog was cancelled to reach this prompt, so No shows
							// it again.
							dialog.cancel();
							downloadProgessDialog.show();
						});
		alert = builder.create();
	}

	private void doConfirm() {
		// Keeps the confirmation from being shown twice when back and Stop both ask for it.
		if (alert != null && !alert.isShowing()) {
			alert.show();
		}
	}

	@Override
	protected void onStop() {
		// Clearing the flag stops a later result from opening a viewer. The dialogs are dismissed
		// and the activity finishes, so it never waits in the background.
		Utility.getInstance().setMediaAttachmentState(false);
		super.onStop();
		if (downloadProgessDialog != null && downloadProgessDialog.isShowing()) {
			downloadProgessDialog.dismiss();
		}
		if (alert != null && alert.isShowing()) {
			alert.dismiss();
		}
		finish();
	}

	@Override
	public void addBackgroundTasks() {
	}

	@Override
	public void onClick(View v) {
		// OK leaves the download running and only closes, Stop asks for confirmation, and Restart
		// kills and restarts the download.
		int id = v.getId();
		if (id == R.id.download_ok_btn) {
			downloadProgessDialog.dismiss();
			finish();
		} else if (id == R.id.download_stop_btn) {
			doConfirm();
		} else if (id == R.id.download_restart_btn) {
			startDownloadService();
		}
	}

	/**
	 * It stops the running download and starts the service again with the
	 * attachment object
	 */
	private void startDownloadService() {
		EventsListeners.getInstance().broadCastEvent(
				ListinerCategory.DOWNLOAD, ChangeEvents.KILL, null);
		Intent download = new Intent(AttachmentsView.this, DownloadService.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(ATTACHMENT, attObj);
		download.putExtras(bundle);
		startService(download);
	}

	@Override
	public void broadCastEvent(ListinerCategory category, ChangeEvents change,
			Bundle bundle) {
		// Only DOWNLOAD events are handled. STATUS updates the bar and detail lines, START sets
		// the lock and flags (false, true), FAIL releases the lock and clears the flags with the
		// dialog left open, and HIDE closes both dialogs.
		if (category == ListinerCategory.DOWNLOAD) {
			if (change == ChangeEvents.STATUS) {
				// A missing progress value counts as 0, and the long is cut to int for the bar.
				Long prog = bundle.getLong("progress", 0);
				String[] details = bundle.getStringArray("details");
				progressBar.setProgress(prog.intValue());
				updateTheDownloadingDetails(details);
			} else if (change == ChangeEvents.DONE) {
				// DONE frees the lock and id before the result is handled, and the path is handed
				// to fetchAttachmentPostListener on the UI thread.
				Utility.getInstance().setDownloadLock(false);
				Utility.getInstance().setDownloadAttachId("0");
				final String attachment_no = bundle.getString("path");
				runOnUiThread(() -> 
						fetchAttachmentPostListener(attachment_no) );
			} else if (change == ChangeEvents.START) {
				Utility.getInstance().setDownloadLock(true);
				DBAdapter.getInstance(this).updateDownloadStatus(attachmentId,
						false, true);
			} else if (change == ChangeEvents.FAIL) {
				Utility.getInstance().setDownloadLock(false);
				DBAdapter.getInstance(this).updateDownloadStatus(attachmentId,
						false, false);
			} else if (change == ChangeEvents.HIDE) {
				if (downloadProgessDialog != null
						&& downloadProgessDialog.isShowing()) {
					downloadProgessDialog.dismiss();
				}
				if (alert != null && alert.isShowing()) {
					alert.dismiss();
				}
			}
		}
	}

	public void takeAction(String filePath, MediaTypesEnum fileType) {
		// The intent only carries the media path back as the result in proceedWithMedia. Unknown
		// types just finish.
		Intent intent = new Intent();
		switch (fileType) {
		case AUDIO:
			proceedWithMedia(filePath, intent, 0);
			break;
		case VIDEO:
			proceedWithMedia(filePath, intent, 1);
			break;
		case PHOTO:
			startImageSwapActivity(selectedAttachment);
			break;
		case WEBLINK:
			showWebView(filePath);
			break;
		case SKU:
			proceedWithSKUs(filePath);
			break;
		case MEDIA_LINK:
			proceedWithMediaApp();
			break;
		default:
			finish();
		}
	}

	private void proceedWithMediaApp() {
		// The activity is finished first, and the feature flag and preference then choose the web
		// route, the native app or a toast.
		this.finish();
		if (FunctionalityReader.getInstance().getConstantBooleanValue(
				"ENABLE_MEDIA_LINKS")) {
			if (AppPreference.getInstance().getBoolean(this,
					"SHOULD_ROUTE_MEDIALINK_TO_REACT")) {
				openReactApp();
			} else {
				openNativeApp();
			}
		} else {
			Toast.makeText(this, getString(R.string.no_media_link_supported),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void openReactApp() {
		// Query values come from the attachment: unique name as attachment_type and file name as
		// media_link_id.
		String url = String
				.format("%s%s?attachment_type=%s&media_link_id=%s&member_id=%s",
						BuildConfigurations.getInstance().getReactUrl(),
						"attached_sku",
						selectedAttachment.getUniqueName(),
						selectedAttachment.getFileName(),
						Utility.getInstance().getPrimaryMemberId());
		showWebView(url);
	}

	private void openNativeApp() {
		// The action is the lowercased short app name plus "media.messaging.links", so a short
		// name "Abc" gives "abcmedia.messaging.links". If no app handles it, the toast names the
		// configured media link app in place of the wildcard.
		String actionName = FunctionalityReader.getInstance()
				.getConstantStringValue("SHORT_APP_NAME")
				.toLowerCase()
				+ "media.messaging.links";
		Intent intent = new Intent(actionName);
		try {
			intent.putExtra("member_id", Utility
					.getInstance().getPrimaryMemberId());
			intent.putExtra("media_link_id",
					selectedAttachment.getFileName());
			intent.putExtra("attachment_type",
					selectedAttachment.getUniqueName());
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(
					this,
					getString(
							R.string.no_media_app)
							.replace(
									getString(R.string.app_name_wild_card),
									FunctionalityReader
											.getInstance()
											.getConstantStringValue(
													"MEDIA_LINK_APP")),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void proceedWithSKUs(String filePath) {
		this.finish();
		Intent intent = new Intent(this, ProductDetail.class);
		// For SKU attachments the path value is the SKU itself.
		intent.putExtra("SKU", filePath);
		startActivity(intent);
	}

	private void proceedWithMedia(String filePath, Intent intent, int playerType) {
		// The player is started, then the path is returned with RESULT_OK before finishing.
		launchPlayer(filePath, playerType);
		intent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), filePath);
		setResult(RESULT_OK, intent);
		finish();
	}

	private String getTypeLabel(int playerType) {
		return playerType == 0 ? AUDIO : VIDEO;
	}

	private List<NewAttachment> getAttachmentsOfType(
			MediaTypesEnum fileType, NewAttachment attachment) {
		ArrayList<NewAttachment> arrayList = null;
		String stArrayList = "filteredFollowersList";
		boolean value;
		int index = 0;

		// Filters the shared list to non-broken attachments of the type and records the selected
		// one's position in the filtered list by ID and path. [photo A, audio B, photo C selected]
		// gives [A, C] with index 1. A missing or empty shared list returns null.
		ArrayList<NewAttachment> list = (ArrayList<NewAttachment>) ExtendedDataHolder
				.getInstance().getExtra(stArrayList);
		if (list != null && !list.isEmpty()) {
			arrayList = new ArrayList<NewAttachment>();
			for (NewAttachment newAttachment : list) {
				value = newAttachment.getFileType() == fileType
						&& !newAttachment.isBroken();
				if (value) {
					// The index always equals the list size here, so this appends.
					arrayList.add(index, newAttachment);

					value = newAttachment.getID() == attachment.getID()
							&& newAttachment.getFilePath().equals(
									attachment.getFilePath());
					if (value) {
						selectedImageIndex = index;
					}
					index++;
				}
			}
		}
		return arrayList;
	}

	public void startImageSwapActivity(NewAttachment attachment) {
		if (attachment.isBroken()) {
			Utility.getInstance().showToast(this,
					R.string.error_no_file_exist_storage);
			finish();
		} else {
			Bundle bundle = new Bundle();
			// The image list goes through the shared holder and only the index goes in the bundle.
			// NO_HISTORY drops the viewer from the back stack once it is left.
			ExtendedDataHolder.getInstance().putExtra("images",
					getAttachmentsOfType(MediaTypesEnum.PHOTO, attachment));
			bundle.putInt("selectedImageIndex", selectedImageIndex);
			Intent intent = new Intent(AttachmentsView.this,
					ImageSwapAttachment.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Called once from onCreate, after the buttons are found in the dialog layout.
	 */
	private void addListeners() {
		okDownloadBtn.setOnClickListener(this);
		stopDownloadBtn.setOnClickListener(this);
		restartDownloadBtn.setOnClickListener(this);
	}
}
