package com.welmetix.datastatus.contextMenu.interfaces;

import android.view.View;

/**
 * Long-click counterpart of OnItemClickListener; gets the view but no index.
 */
public interface OnItemLongClickListener {

    /**
     * Called when receive a long click
     */
    void onLongClick(View v);
}
