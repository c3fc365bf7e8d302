package com.welmetix.datastatus.widget;

import com.welmetix.datastatus.R;

/**
 * Does what WidgetProviderBlue does, with the purple layout.
 */
public class WidgetProviderPurple extends WidgetProviderBlue {

	@Override
	int layoutId() {
		return R.layout.widget_3_x_2_purple_circ_info;
	}
}
