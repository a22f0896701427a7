/*
 * Shows one outbox message's recipients, subject, attachment count and body, taken from the extras
 * that Outbox puts on the intent. initUIComponents has to run before handleIntent, because
 * handleIntent writes into the views it looks up. Without extras, the views keep their layout
 * text.
 */
package com.ixrino.cloudmessage.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.RenleTroActivity;

/**
 * Class is used as a Activty for Outbox Detail List View.
 * <p>
 */
public class OutboxDetail extends RenleTroActivity {
    private TextView toTV, subjectTV, attachmentCountTV, bodyTV;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);

        setContentView(R.layout.ui_activity_outbox_detail);


        initUIComponents();
        handleIntent();
    }

    private void handleIntent() {

        Bundle intentExtras = getIntent().getExtras();

        if (intentExtras != null) {

            toTV.setText(intentExtras.getString("to"));
            subjectTV.setText(intentExtras.getString("subject"));
            // The count is joined to the label text, for example 2 followed by the attached label.
            attachmentCountTV.setText(intentExtras.getInt("attachmentCount") + getString(R.string.label_attached));
            bodyTV.setText(intentExtras.getString("body"));

        }

    }


    @Override
    protected void setAdapterIfAny() {

    }


    @Override
    protected void initUIComponents() {
        toTV = findViewById(R.id.out_to_text);
        subjectTV = findViewById(R.id.out_subject_text);
        attachmentCountTV = findViewById(R.id.out_no_attachment_label);
        bodyTV = findViewById(R.id.out_body_text);
    }

    @Override
    protected void addListeners() {

    }

    @Override
    public void addBackgroundTasks() {

    }

}
