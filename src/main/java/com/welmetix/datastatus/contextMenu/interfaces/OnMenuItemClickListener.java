package com.welmetix.datastatus.contextMenu.interfaces;

import android.view.View;

/**
 * The index lets one listener tell apart every menu button it is attached to.
 */
public interface OnMenuItemClickListener {

    /**
     * Called when menu item receive click
     *
     * @param view  - is the view of the button that was clicked
     * @param index - item index
     */
    void onMenuItemClick(View view, int index);
}
