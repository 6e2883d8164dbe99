/*
 * Per-row cache that SongListAdapter stores as the view tag: the row's child views, plus a
 * reusable title buffer and artist char array.
 */
package com.rensalio.mediaplayer.adapter;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.TextView;

class SongListHolder {
	
    TextView title;
    TextView artist;
    TextView duration;
    ImageView albumArt;
    ImageView playIndicator;
    
    char[] artistChars;
    CharArrayBuffer titleBuffer;
    
}
