/*
 * AlphabetIndexer whose comparisons run on MediaStore.Audio.keyFor keys, so section lookups follow
 * the media store's sort keys rather than raw strings.
 */
package com.rensalio.mediaplayer.util;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

public class MediaAlphabetIndexer extends AlphabetIndexer {

	public MediaAlphabetIndexer(Cursor cursor, int sortedColumnIndex,
			CharSequence alphabet) {
		super(cursor, sortedColumnIndex, alphabet);
	}

	@Override
	protected int compare(String word, String letter) {
		String wordKey = MediaStore.Audio.keyFor(word);
		String letterKey = MediaStore.Audio.keyFor(letter);

		if (wordKey.startsWith(letter)) {
			return 0;
		}

		// Negative, zero or positive as the word's key sorts before, equal to or after the
		// letter's key.
		return wordKey.compareTo(letterKey);
	}
}
