package com.welmetix.datastatus;

import com.welmetix.datastatus.common.Function;

/**
 * What the fragments and dialogs need from the activity that hosts them.
 */
public interface MainActivityInterface {

    Function function();
}
