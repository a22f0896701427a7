package com.tokenautocomplete;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup window with a custom layout that shows a token's title and a button
 * which removes the token from the TokenCompleteTextView.
 *
 * The layout, the button and the title are taken from the widget's
 * {@code getPopupLayoutId()}, {@code getPopupBtnId()} and {@code getPopupTitleId()}.
 */
public class CustomPopupWindow implements View.OnClickListener {
    protected PopupWindow popupWindow;
    protected PopupTokenCompleteTextView widget;
    protected ImageView insidePopupButton;
    protected TextView popupTitle;
    protected View popupWindowView;
    protected TokenCompleteTextView.TokenImageSpan tokenImageSpan;

    /**
     * The popup is built once per instance and later tokens reuse it through update. The widget
     * must already return valid layout, button and title ids, because all three are read here.
     */
    public CustomPopupWindow(Context context, PopupTokenCompleteTextView widget) {
        this.widget = widget;
        /* Let's create the Popup Window inside constructor, so we will be able
         * to update the Pop up's content with new span every time
         */
        if (popupWindow == null) {
            /* Inflate the View from a resource */
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the layout's root params are not applied, so the popup's size
            // comes from the WRAP_CONTENT values below.
            popupWindowView = layoutInflater.inflate(this.widget.getPopupLayoutId(), null);

            /* Creating the PopupWindow */
            popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            /* Finding inside Image of the popup window in order to handle it's click event */
            insidePopupButton = (ImageView) popupWindowView.findViewById(this.widget.getPopupBtnId());
            /* Finding title of the pop up window */
            popupTitle = (TextView) popupWindowView.findViewById(this.widget.getPopupTitleId());
            /* Setting OnClickListener for inside image button */
            insidePopupButton.setOnClickListener(this);

        }
    }

    /**
     * Updates the popup's title with the given token (every '+' becomes a line break)
     * and keeps the span so the inside button can remove it later.
     * @param tokenImageSpan span of the token the popup belongs to
     */
    public void update(TokenCompleteTextView.TokenImageSpan tokenImageSpan) {
        /* Updating the title text */
        popupTitle.setText(tokenImageSpan.getToken().toString().replace('+', '\n'));
       /* Setting span to use it later when user clicks inside btn */
        this.tokenImageSpan = tokenImageSpan;
    }

    /**
     * This is the delete button's click handler.
     */
    @Override
    public void onClick(View v) {
        // Only the inside button has this listener, so this check is the only path to removal. It
        // removes whichever span was last passed to update.
        if(v.getId() == widget.getPopupBtnId()) {
            /* Removing the span (aka the token inside TokenCompleteTextView) */
            widget.removeSpan(tokenImageSpan);
            /* Dismissing (closing) the pop up window */
            dismiss();
        }
    }

    /**
     * Shows (opens) the PopUp Window.
     *
     * The given x and y are offsets added to the widget's location in its window.
     * @param anchorView view belonging to activity's layout
     * @param x x offset of popup window
     * @param y y offset of popup window
     */
    public void show(View anchorView, int x, int y) {
        if(popupWindow != null) {
            int[] coordinates = new int[2];
            widget.getLocationInWindow(coordinates);
            // Offsets are added to the widget's position in its window, and NO_GRAVITY keeps that
            // point as the popup's top-left corner. For a widget at (40, 300) with x = 10 and y =
            // -50, the popup opens at (50, 250).
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, coordinates[0] + x, coordinates[1] + y);
        }
    }

    /**
     * Dismisses the popup window if it exists.
     */
    public void dismiss() {
        if(popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
