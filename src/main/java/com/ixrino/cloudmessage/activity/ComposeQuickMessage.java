/*
 * Editor for a quick message body. It loads the text passed under QUICK_MESSAGE_BODY into an
 * emoji-capable editor with the cursor at the end. When the done button is tapped, it returns the
 * edited text to the caller under the same key with RESULT_OK. The text is encoded to non-lossy
 * ASCII first, so the caller must decode it. onCreate reads the extra before initUIComponents
 * because that method writes the stored text into the editor.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.IntentLabels;
import com.mobile.emojis.view.RichEditText;
import com.tallenia.utils.QCUtility;

import java.util.Objects;

public class ComposeQuickMessage extends RenleTroActivity implements View.OnClickListener {

    private RichEditText messageBody;
    private Button doneBtn;
    private String messageBodyText ="";

    @Override
    public void addBackgroundTasks() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the activity has no support action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();

        setContentView(R.layout.ui_activity_compose_quick_message);
        // The value is null when the caller passed no body.
        messageBodyText = getIntent().getStringExtra(IntentLabels.QUICK_MESSAGE_BODY.getKey());
        initUIComponents();
        addListeners();
    }

    @Override
    protected void initUIComponents() {
        messageBody = findViewById(R.id.cqm_body);
        doneBtn = findViewById(R.id.cqm_send_btn);
        // Custom emoji support follows the ENABLE_CUSTOM_EMOJI constant.
        messageBody.customEmojiEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_CUSTOM_EMOJI"));
        messageBody.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        messageBody.setControlBar(findViewById(R.id.controlbar));
        messageBody.setText( messageBodyText);
        messageBody.setSelection(messageBody.getText().length());
    }


    @Override
    protected void addListeners() {

        doneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cqm_send_btn) {
            onSendBtnClicked();
        }
    }

    private void onSendBtnClicked() {
        QCUtility.hideKeyboard(this, messageBody);
        Intent intent = new Intent();
        // The result uses the same key as the input, so the caller reads it back symmetrically.
        intent.putExtra(IntentLabels.QUICK_MESSAGE_BODY.getKey(), QCUtility.encodeToNonLossyAscii(messageBody.getText().toString()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void setAdapterIfAny() {

    }
}
