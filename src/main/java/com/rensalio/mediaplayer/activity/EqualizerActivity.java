/*
 * Shows and edits the playback service's audio effects: equalizer bands and presets, reverb
 * preset, bass boost and virtualizer, each with an on/off box. onCreate looks up the widgets,
 * wires the listeners and starts the service binding. updateControls does nothing while
 * equalizerService is null; once it is set, updateControls builds one vertical seek bar per band
 * and loads every control from the service. While a bar is dragged only its label changes, and
 * onStopTrackingTouch writes the final value to the service. Band bars hold shifted values,
 * progress = level + |minLevel|, because a seek bar cannot go below zero.
 */
package com.rensalio.mediaplayer.activity;

import android.content.ServiceConnection;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensalio.mediaplayer.AdHelper;
import com.rensalio.mediaplayer.IMediaPlaybackService;
import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.util.ContextWrapperHolder;
import com.rensalio.mediaplayer.util.MediaUtils;
import com.rensalio.mediaplayer.widget.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
	
    CheckBox eqEnabledBox;
    CheckBox reverbEnabledBox;
    CheckBox bassEnabledBox;
    CheckBox virtualizerEnabledBox;
    
    SeekBar bassSeekBar;
    SeekBar virtualizerSeekBar;
    TextView bassText;
    TextView virtualizerText;

	/**
	 * Holder returned by the bind call in onCreate; onDestroy needs it to unbind.
	 */
	private ContextWrapperHolder serviceToken;
	/**
	 * Null means not connected: updateControls then skips all work and onStopTrackingTouch writes
	 * nothing. onDestroy sets it back to null.
	 */
	IMediaPlaybackService equalizerService = null;
	
	private Spinner presetSpinner;
	private Spinner reverbSpinner;
	private LinearLayout bandLayout;
	
	int presetIndex = -1;
	/**
	 * bandViews, bandLabels and bandSeekBars are parallel arrays indexed by band number and
	 * rebuilt together by createBandViews; they are null until it first runs.
	 */
	private View[] bandViews = null;
	
	private TextView[] bandLabels = null;
	private VerticalSeekBar[] bandSeekBars = null;

	/**
	 * Band level limits that updateControls caches from the service. The size of minLevel is the
	 * offset between a band level and its bar progress, so updateBandLevels and the touch handler
	 * need updateControls to have run first.
	 */
	private int minLevel;
	private int maxLevel;
	/**
	 * Reverb spinner row i stands for entry i here: updateControls selects the row whose entry
	 * equals the service's preset, so the reverb name array resource must list its names in this
	 * same order.
	 */
	short[] reverbPresetIds = {
			PresetReverb.PRESET_LARGEHALL,
			PresetReverb.PRESET_LARGEROOM,
			PresetReverb.PRESET_MEDIUMHALL,
			PresetReverb.PRESET_MEDIUMROOM,
			PresetReverb.PRESET_NONE,
			PresetReverb.PRESET_PLATE,
			PresetReverb.PRESET_SMALLROOM
	};
	
	

	/**
	 * Built together with the activity object, so it already exists when onCreate passes it to the
	 * bind call.
	 */
	private ServiceConnection serviceConnection = new EqualizerServiceConnection(this);
	
	/**
	 * Values below 1000 print with Hz; otherwise integer division drops the remainder, so 14000
	 * gives "14kHz" and 1500 gives "1kHz".
	 */
	private String formatFrequency(int frequency) {
		if(frequency < 1000)
			return Integer.toString(frequency) + "Hz";
		else
			return Integer.toString(frequency / 1000) + "kHz";
	}
	
	final void resetPresetIndex() {
		if(presetIndex != -1) {
			
		}
	}

	/**
	 * Loads every control from the service. In the code here this is the only place that enables
	 * the widgets and fills the spinners. The band views are rebuilt on each call, but each
	 * spinner adapter is created once and kept.
	 */
	final void updateControls() {
		IMediaPlaybackService mpEq = equalizerService;
		
		// Every service call sits in this try. Any exception stops the refresh at that step,
		// leaving the controls already set with their new values and the later ones as they were.
		try {
			if(mpEq != null) {
				// After this call the band arrays are new objects holding freshly inflated bars.
				createBandViews();
				eqEnabledBox.setEnabled(true);
				reverbEnabledBox.setEnabled(true);
				bassEnabledBox.setEnabled(true);
				virtualizerEnabledBox.setEnabled(true);
				presetSpinner.setEnabled(true);
				reverbSpinner.setEnabled(true);
				
				//presetSpinner Load
				if(presetSpinner.getAdapter() == null) {
					int numEqPresets = mpEq.getPresetCount();
					List<CharSequence> presets = new ArrayList<CharSequence>();
					
					if(numEqPresets > 0) {
						presets.add(getString(R.string.lb_preset_custmize));
						for (short i = 0; i < numEqPresets; i++) {
					    	presets.add(mpEq.getPresetName(i));
						}
						
						PresetSpinnerAdapter adapter = new PresetSpinnerAdapter(this, this, R.id.spinPreset, presets);
						presetSpinner.setAdapter(adapter);
					}
				}
				if (presetSpinner.getAdapter() != null) {
			    	// Shifts by one for the custom row: service preset 2 selects row 3, and a
			    	// current preset of -1 selects row 0, the custom entry. An index past the end
			    	// falls back to the last row.
			    	int presetIndex = mpEq.getCurrentPreset() + 1;
			    	if (presetIndex < presetSpinner.getCount())
			    		presetSpinner.setSelection(presetIndex);
			    	else {
			    		presetIndex = presetSpinner.getCount() - 1;
			    		if (presetIndex >= 0)
			    			presetSpinner.setSelection(presetIndex);
			    		else
			    			presetSpinner.setSelection(0);
			    	}
			    }
				
				//reverbSpinner Load
				if (reverbSpinner.getAdapter() == null) {
					// The reverb names come from a resource array and are wrapped in an adapter
					// only the first time through.
					String[] presets = getResources().getStringArray(R.array.listtype_preset_reverb);
					
					List<CharSequence> reverbNames = new ArrayList<CharSequence>();
					for (String s : presets) {
						reverbNames.add(s);
					}
					
					PresetSpinnerAdapter adapter = new PresetSpinnerAdapter(this, this, R.id.spinRvPreset, reverbNames);
					reverbSpinner.setAdapter(adapter);
				}
				if (reverbSpinner.getAdapter() != null) {
					// Selects the row whose preset id equals the service's current reverb preset;
					// if none matches, the selection is left as it was.
					int n = mpEq.getReverbPreset();
					for (int i = 0; i < reverbPresetIds.length; i++) {
						if (reverbPresetIds[i] == n) {
							reverbSpinner.setSelection(i);
							break;
						}
					}
				}
					//bandEnabledBox
				eqEnabledBox.setChecked(mpEq.isEqualizerEnabled());
				bassEnabledBox.setChecked(mpEq.isBassBoostEnabled());
				virtualizerEnabledBox.setChecked(mpEq.isVirtualizerEnabled());
				reverbEnabledBox.setChecked(mpEq.isReverbEnabled());
				
					//bandPosition
				int numberOfFreqBands = mpEq.getBandCount();
				// Indexes the band arrays built by createBandViews, so they must hold at least
				// this many entries.
				if(numberOfFreqBands > 0) {
			    	// get the level limits
			    	minLevel = mpEq.getMinBandLevel();
			    	maxLevel = mpEq.getMaxBandLevel();
		    	
			    	for(int i = 0; i < numberOfFreqBands; i++) {
			    		// The bar range is minLevel..maxLevel shifted up by |minLevel|: with
			    		// limits -1500 and 1500 the max is 3000, and a level of -300 shows as
			    		// progress 1200.
			    		bandSeekBars[i].setMax(maxLevel + Math.abs(minLevel));
			    		        	
			    		// The center frequency is divided by 1000 before formatting, so
			    		// formatFrequency receives the scaled-down value.
			    		int bandFreq = mpEq.getCenterFreq(i) / 1000;
			    		bandLabels[i].setText(formatFrequency(bandFreq));
			    		int bandLevel = mpEq.getBandLevel(i);
			    		bandSeekBars[i].setProgress(bandLevel + Math.abs(minLevel));
			    		bandSeekBars[i].setEnabled(true);
			    	} // for
				} // if>0
				
			    //bassSeekBar Load
			    int curStrength = mpEq.getBassBoostStrength();
				bassSeekBar.setProgress(curStrength);
		    	bassText.setText(Integer.toString(curStrength));
		    	
			    // virtualizerSeekBar Load
			    curStrength = mpEq.getVirtualizerStrength();
		    	virtualizerSeekBar.setProgress(curStrength);
		    	virtualizerText.setText(Integer.toString(curStrength));
			}
		} catch (Exception e) { }
	}
	
	/**
	 * Replaces the band widgets: removes the old views, asks the service for the band count, then
	 * inflates one seek-bar view per band into bandLayout. If getBandCount throws, the old views
	 * are already gone and no new ones are made.
	 */
	private void createBandViews() {
		LayoutInflater layoutInflater = this.getLayoutInflater();
		int numberOfFreqBands;
		
	    try {
	    	removeBandViews();
	    	
	    	numberOfFreqBands = equalizerService.getBandCount();
	    
	    	// create the band views and add them to the seek bar layout
	    	bandViews = new View[numberOfFreqBands];
	    	bandLabels = new TextView[numberOfFreqBands];
	    	bandSeekBars = new VerticalSeekBar[numberOfFreqBands];

		    for(int i = 0; i < numberOfFreqBands; i++) {
		    	// Inflating with attachToRoot false takes layout params from bandLayout, and the
		    	// next line adds the view explicitly.
		    	bandViews[i] = layoutInflater.inflate(
		        		R.layout.equalizer_seekbar_view, bandLayout, false);
		    	bandLayout.addView(bandViews[i]);
		    	
		    	bandLabels[i] = (TextView)bandViews[i].findViewById(R.id.textHz);
		    	bandSeekBars[i] = (VerticalSeekBar)bandViews[i].findViewById(R.id.seekHz);
		    	// Band bars share this listener with the bass and virtualizer bars, so the
		    	// progress and touch handlers must tell them apart.
		    	bandSeekBars[i].setOnSeekBarChangeListener(this);
	    	} // for
	    	
	    } catch (Exception e) {	}
	}
	
	/**
	 * Detaches the old band views from bandLayout and clears only bandViews; the caller replaces
	 * the label and seek-bar arrays.
	 */
	private void removeBandViews() {
		if(bandViews != null) {
			for(int i = 0; i < bandViews.length; i++) {
				if(bandViews[i] != null)
					bandLayout.removeView(bandViews[i]);
			}
			bandViews = null;
		}
	}
	
	/**
	 * Moves the existing band bars to the service's current levels, using the minLevel offset
	 * cached by updateControls. Does nothing before the bars exist, expects equalizerService to be
	 * set, and catches only RemoteException.
	 */
	void updateBandLevels() {
		int numberOfFreqBands;
		
		if(bandSeekBars != null) {
	    	try {
	    		numberOfFreqBands = equalizerService.getBandCount();
		    	for(int i = 0; i < numberOfFreqBands; i++) {
			    	int bandLevel = equalizerService.getBandLevel(i);
			    	bandSeekBars[i].setProgress(bandLevel + Math.abs(minLevel));	    	
			     } // for	    	
	    	}
	    	
	    	catch(RemoteException e) {}
		}// if
	}
	
	 
	
	@Override
        protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.equalizer_view);
	    setTitle(R.string.audiofx_title);
	    	
	    // Starts binding through the connection object; the returned holder is kept for onDestroy.
	    serviceToken = MediaUtils.bindService(this,serviceConnection);
	    	
	    	this.bandLayout = (LinearLayout)findViewById(R.id.seekLayout);
	    	bassText = (TextView)findViewById(R.id.textCurBass);
	    	virtualizerText = (TextView)findViewById(R.id.textCurVirtual);
	    	
	    	eqEnabledBox = (CheckBox)findViewById(R.id.chkEqOn);
		reverbEnabledBox = (CheckBox)findViewById(R.id.chkRvOn);	
		bassEnabledBox = (CheckBox)findViewById(R.id.chkBsOn);
		virtualizerEnabledBox = (CheckBox)findViewById(R.id.chkVrOn);
		
	    presetSpinner = (Spinner)findViewById(R.id.spinPreset);
	    reverbSpinner = (Spinner)findViewById(R.id.spinRvPreset);
		bassSeekBar = (SeekBar)findViewById(R.id.seekBsPreset);
		virtualizerSeekBar = (SeekBar)findViewById(R.id.seekVrPreset);
			   
		presetSpinner.setOnItemSelectedListener(new PresetSelectedListener(this));
		reverbSpinner.setOnItemSelectedListener(new ReverbPresetSelectedListener(this));
			   
		eqEnabledBox.setOnClickListener(new EqualizerSwitchListener(this));
		reverbEnabledBox.setOnClickListener(new ReverbSwitchListener(this));
		virtualizerEnabledBox.setOnClickListener(new VirtualizerSwitchListener(this));
		bassEnabledBox.setOnClickListener(new BassBoostSwitchListener(this));
		
        // The bass and virtualizer bars use a fixed 0..1000 range with no offset, so their values
        // are read from and written to the service as they are.
        bassSeekBar.setMax(1000);
    	bassSeekBar.setProgress(0);
    	bassText.setText(Integer.toString(0));
    	bassSeekBar.setOnSeekBarChangeListener(this);
	    		    	
    	virtualizerSeekBar.setMax(1000);
    	virtualizerSeekBar.setProgress(0);
    	virtualizerText.setText(Integer.toString(0));
    	virtualizerSeekBar.setOnSeekBarChangeListener(this);
    	
    	// Loads a banner into the layout container; the ad helper's pause, resume and destroy
    	// calls follow this activity's lifecycle below.
    	AdHelper.loadBanner(this, R.id.linearLayout_eq, R.string.admob_ban_id1);
	}
	
	@Override
    protected void onDestroy() {
        // Unbinds with the stored holder, then clears the reference so onStopTrackingTouch sees a
        // disconnected state.
        MediaUtils.unbindService(serviceToken);
        this.equalizerService = null;
        AdHelper.destroy();
        super.onDestroy();
    }
	
	@Override
	public void onPause() {
		AdHelper.pause();
		super.onPause();
	}
	
    /**
     * Runs on every change, including during a drag. The bass and virtualizer bars only update
     * their value labels here, and nothing reaches the service until the drag ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	if (seekBar.getId() == R.id.seekBsPreset) {
    		bassText.setText(Integer.toString(seekBar.getProgress()));
	    }
	    else if (seekBar.getId() == R.id.seekVrPreset) {
		    virtualizerText.setText(Integer.toString(seekBar.getProgress()));
	    } else {
    						
	    	int bandChanged = -1;
	    	for (int i = 0; i < bandSeekBars.length; i++) {
	    		if (seekBar == bandSeekBars[i]) {
	    			bandChanged = i;
	    			break;
	    		}
    		}

	    	if(bandChanged != -1) {
		    int level = seekBar.getProgress();
		    level -= Math.abs(minLevel);
	    	}
		}
	}
	
    @Override
    public void onResume() {
    	super.onResume();
    	AdHelper.resume();
    }
    
    @Override
    protected void onStart() {
	    super.onStart();
    }
    
	@Override
    public void onStartTrackingTouch(SeekBar seekBar) { }
    
	@Override
    protected void onStop() {
	    super.onStop();
    }
	
	 /**
	  * Service writes happen only here, when a drag ends, and only while the service is bound.
	  */
	 @Override
	    public void onStopTrackingTouch(SeekBar seekBar) {
		 // With no service there is nothing to write, so the labels keep whatever
		 // onProgressChanged last set.
		 if (equalizerService == null) {
			 return;
		 }
		 if (seekBar.getId() == R.id.seekBsPreset) {
			 int strength = seekBar.getProgress();
			 try {
				bassText.setText(Integer.toString(seekBar.getProgress()));
				equalizerService.setBassBoostStrength(strength);
				
			} catch (RemoteException e) {
			}
		    // Returns so the bass bar skips the band search below.
		    return;
		 }
		 else if (seekBar.getId() == R.id.seekVrPreset) {
			 int strength = seekBar.getProgress();
			 try {
				virtualizerText.setText(Integer.toString(seekBar.getProgress()));
				// This branch does not return, but the band search below finds no match for this
				// bar.
				equalizerService.setVirtualizerStrength(strength);
				
			} catch (RemoteException e) {
			}
		 }
    						
	    	int bandChanged = -1;
	    	// Matches by object identity against the current band bars; the bass and virtualizer
	    	// bars never match, so bandChanged stays -1 for them.
	    	for (int i = 0; i < bandSeekBars.length; i++) {
	    		if (seekBar == bandSeekBars[i]) {
	    			bandChanged = i;
	    			break;
	    		}
    		}

	    	if(bandChanged != -1) {
	    		// Moving a band by hand switches the preset spinner to row 0, the custom entry,
	    		// before the level is written.
	    		presetSpinner.setSelection(0);
		    int level = seekBar.getProgress();
			// Removes the display offset: with minLevel -1500, progress 1200 is sent as level
			// -300.
			level -= Math.abs(minLevel);
		    try {
				equalizerService.setBandLevel(bandChanged, level);
			} catch (RemoteException e) {
			}

	    	}
		}
}
