/*
 * Spinner positions index straight into the activity's reverbPresetIds, so the spinner's entries
 * must keep the same order as that array.
 */
package com.rensalio.mediaplayer.activity;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;

/**
 * Sets the reverb preset at the chosen spinner position of reverbPresetIds.
 */
class ReverbPresetSelectedListener implements AdapterView.OnItemSelectedListener {
	final EqualizerActivity activity;

	ReverbPresetSelectedListener(EqualizerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			// A failed remote call is ignored, and the spinner still shows the new choice.
			activity.equalizerService.setReverbPreset(activity.reverbPresetIds[position]);
		} catch (RemoteException e) {
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
}
