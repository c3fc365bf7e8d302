package com.welmetix.datastatus.contextMenu.interfaces;

import android.view.View;

/**
 * Long-click counterpart of OnMenuItemClickListener, with the same view and index arguments.
 */
public interface OnMenuItemLongClickListener {

    /**
     * Called when receive a long click on menu item
     *
     * @param view  - is the view of the button that was clicked
     * @param index - item index
     */
    void onMenuItemLongClick(View view, int index);
}
