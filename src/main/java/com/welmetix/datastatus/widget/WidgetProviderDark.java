package com.welmetix.datastatus.widget;

import com.welmetix.datastatus.R;

/**
 * Does what WidgetProviderBlue does, with the dark layout.
 */
public class WidgetProviderDark extends WidgetProviderBlue {

	@Override
	int layoutId() {
		return R.layout.widget_3_x_2_dark_circ_info;
	}
}
