package com.rensalio.mediaplayer.activity;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;

/**
 * Uses the equalizer preset chosen in the spinner and shows its band levels. Position 0 is the
 * customize entry, so position p is preset p - 1 and position 0 sends -1.
 */
class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
	final EqualizerActivity activity;

	PresetSelectedListener(EqualizerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			activity.equalizerService.setEqualizerPreset(position - 1);
		} catch (RemoteException e) {
		}
		// Only a preset changes the band levels; the customize entry leaves them as they are.
		if (position > 0) {
			activity.updateBandLevels();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
}
