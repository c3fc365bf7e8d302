package com.welmetix.datastatus.contextMenu.interfaces;

import android.view.View;

/**
 * Gets only the clicked view; the menu item listeners also pass an index.
 */
public interface OnItemClickListener {

    /**
     * Called when single item receive click
     */
    void onClick(View v);
}
