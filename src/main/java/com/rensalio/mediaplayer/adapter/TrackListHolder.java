/*
 * Per-row cache that TrackListAdapter.newView puts in the view tag and bindView reads back: the
 * child views, plus a reusable title buffer and artist char array.
 */
package com.rensalio.mediaplayer.adapter;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.TextView;

class TrackListHolder {
	
	
    
    ImageView playIndicator;
    ImageView albumArt;
    CharArrayBuffer titleBuffer;
    
    char[] artistChars;
    TextView title;
    TextView artist;
    TextView duration;
    
}
