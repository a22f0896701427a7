/*
 * Click callback carrying the View and the object that was selected.
 */
package com.tallenia.listener;

import android.view.View;

public interface SimpleClickListener {
    void onSimpleClickListener(View view, Object selectedObject);
}
