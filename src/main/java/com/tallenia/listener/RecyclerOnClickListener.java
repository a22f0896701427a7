/*
 * Click callback passing the clicked View plus an arbitrary associated object.
 */
package com.tallenia.listener;

import android.view.View;

public interface RecyclerOnClickListener {
    void onClickListener(View view, Object object);
}
