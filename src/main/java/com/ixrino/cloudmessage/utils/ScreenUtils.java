/*
 * Shows alert dialogs whose buttons or list items run ICommand callbacks. The title, message and
 * button labels are read by fixed index from a string array. Button variants enlarge the message
 * text after showing; list variants map the tapped position to a command.
 */
package com.ixrino.cloudmessage.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.commands.ICommand;
import com.ixrino.cloudmessage.commands.ISingleCommandOverDataArray;

public class ScreenUtils {

    private ScreenUtils()
    {
        throw new IllegalStateException("QCUtility class");
    }
    /**
     * Expects textArray to hold the title, message, positive label and negative label at indexes 0
     * to 3; a shorter array throws ArrayIndexOutOfBoundsException before anything is shown. Only
     * this overload applies MyAlertDialogTheme. With setCancelable(false), back presses and
     * outside taps do not close the dialog.
     */
    public static void executeCommandAlert(Context context, String[] textArray, ICommand positiveCommand, final ICommand negativeCommand) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MyAlertDialogTheme);
        builder.setMessage(textArray[1]).setCancelable(false).setPositiveButton(textArray[2], (dialog, which) -> positiveCommand.executeCommand())
                .setNegativeButton(textArray[3], (dialog, which) -> {
                    negativeCommand.executeCommand();
                    // cancel() dismisses the dialog and also fires any cancel listener; the
                    // positive button relies on the dialog's default dismissal instead.
                    dialog.cancel();
                });
        AlertDialog alert = builder.create();
            alert.setTitle(textArray[0]);

        alert.show();
        // Must follow show(), because the message TextView is created only when the dialog is
        // shown; called earlier, findViewById would find nothing and the size would not change.
        changeTextSize(alert);

    }

    /**
     * Single-button form that reads indexes 0 to 2 and uses the default theme. Pressing the button
     * is the only way to close the dialog.
     */
    public static void executeCommandAlert(Context context, String[] textArray, ICommand positiveCommand) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(textArray[1]).setCancelable(false).setPositiveButton(textArray[2], (dialog, which) -> positiveCommand.executeCommand());
        AlertDialog alert = builder.create();
        alert.setTitle(textArray[0]);
        alert.show();
        changeTextSize(alert);
    }

    /**
     * Three-button form that needs five strings; index 4 is the neutral label.
     */
    public static void executeCommandAlert(Context context, String[] textArray, ICommand positiveCommand, final ICommand negativeCommand, final ICommand neutralCommand) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(textArray[1]).setCancelable(false).setPositiveButton(textArray[2], (dialog, which) -> positiveCommand.executeCommand())
                .setNegativeButton(textArray[3], (dialog, which) -> {
                    negativeCommand.executeCommand();
                    dialog.cancel();
                }).setNeutralButton(textArray[4], (dialog, which) -> {
                    neutralCommand.executeCommand();
                    dialog.cancel();
                });
        AlertDialog alert = builder.create();
        alert.setTitle(textArray[0]);
        alert.show();
        changeTextSize(alert);


    }



    /**
     * Only stringArray[0] is read, as the title. The list dialog stays cancelable, so it can close
     * without running any command. options needs at least as many entries as optionArray, because
     * the tapped position indexes it directly: tapping the third item runs options[2].
     */
    public static void executeCommandAlert(Context context, String[] stringArray, CharSequence[] optionArray, final ICommand... options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(stringArray[0]);

                    builder.setAdapter(getArrayAdapter(context,optionArray), (dialog, which) -> {
                        options[which].executeCommand();
                        dialog.dismiss();
                    });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void executeCommandAlert(Context context, String[] stringArray, CharSequence[] optionArray, final ISingleCommandOverDataArray options) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(stringArray[0]);
        builder.setAdapter(getArrayAdapter(context,optionArray), (dialog, which) -> {
            // One command receives the tapped position instead of the dialog choosing among
            // several commands.
            options.executeCommand(which);
            dialog.dismiss();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Copies each option's text, as a String, into an adapter that uses the platform's dialog item
     * layout; a null element would throw on toString().
     */
    private static ListAdapter getArrayAdapter(Context context, CharSequence[] arr) {

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item);
        for (CharSequence option : arr) {
            arrayAdapter.add(option.toString());
        }
        return arrayAdapter;
    }

    private static void changeTextSize(AlertDialog dialog) {
        if (dialog != null) {
            TextView textView = dialog.findViewById(android.R.id.message);
            // The null checks make this do nothing when there is no dialog or no message view.
            // setTextSize(float) takes the value in scale-independent pixels.
            if (textView != null) {
                textView.setTextSize(18.0F);
            }
        }
    }
}
