/*
 * Sound model built from a Sound enum constant: the label is the constant's name, the name is its
 * value, and the uri points at a raw resource in the app package named from that value via
 * removeExtension. A separate selected flag can be toggled freely.
 */
package com.tallenia.model;

import android.content.Context;
import android.net.Uri;

import com.renleTro.fileExplorer.utilities.FileExplorerUtils;
import com.tallenia.enums.Sound;

public class SoundData extends BaseObject {
    private String label, name;
    private Uri uri;
    private Sound sound;
    private boolean selected;

    public SoundData(Context context, Sound sound) {
        super();
        this.sound = sound;
        label = sound.name();
        name = sound.getValue();
        uri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + FileExplorerUtils.INSTANCE.removeExtension(name));
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object object) {
        // Equal when either the label or the name matches the other SoundData's; null compares
        // unequal.
        if (object != null) {
            return ((label != null && label.equals(((SoundData) object).getLabel())) ||
                    (name != null && name.equals(((SoundData) object).getName())));
        }
        return false;
    }

    public Sound getSound() {
        return sound;
    }

    // Splits the camel-case label into space-separated words
    public String getDisplayText() {
        // The regex splits before each uppercase letter except at the start, and the words are
        // joined with single spaces, so the label DoorBell becomes Door Bell.
        String text = "";
        for (String split : label.split("(?<!^)(?=[A-Z])")) {
            text += text.length() == 0 ? "" : " ";
            text += split;
        }
        return text;
    }
}
