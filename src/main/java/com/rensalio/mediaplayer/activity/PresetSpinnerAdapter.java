package com.rensalio.mediaplayer.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows the names of a preset spinner's entries with the platform's spinner rows. The activity and
 * the id of the spinner it fills are taken but not needed for that.
 */
class PresetSpinnerAdapter extends ArrayAdapter<CharSequence> {

	PresetSpinnerAdapter(EqualizerActivity activity, Context context, int spinnerId, List<CharSequence> names) {
		super(context, android.R.layout.simple_spinner_item, names);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
