/*
 * The indexer is rebuilt whenever a cursor arrives, through the constructor or swapCursor, and it
 * is dropped when the cursor is null. The three SectionIndexer methods pass through to it and fall
 * back to empty or zero answers when there is no cursor.
 */
package com.rensalio.mediaplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;

import com.rensalio.mediaplayer.R;
import com.rensalio.mediaplayer.util.MediaAlphabetIndexer;

/**
 * A cursor adapter whose fast-scroll sections are the letters of a name column, for rows sorted
 * by that name's MediaStore key.
 */
abstract class SectionCursorAdapter extends SimpleCursorAdapter implements SectionIndexer {
    private final String nameColumn;
    private final String alphabet;
    private MediaAlphabetIndexer indexer;

    SectionCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to,
            int flags, String nameColumn) {
        super(context, layout, c, from, to, flags);
        this.nameColumn = nameColumn;
        this.alphabet = context.getString(R.string.fast_scroll_alphabet);
        // The constructor's cursor does not pass through swapCursor, so it is indexed here.
        index(c);
    }

    private void index(Cursor c) {
        // A cursor without the name column throws here, at construction or at swap time.
        indexer = c == null ? null
                : new MediaAlphabetIndexer(c, c.getColumnIndexOrThrow(nameColumn), alphabet);
    }

    @Override
    public Cursor swapCursor(Cursor c) {
        // Indexing comes before the swap so that the new rows never appear with the old sections;
        // CursorAdapter.changeCursor also routes through here.
        index(c);
        return super.swapCursor(c);
    }

    @Override
    public Object[] getSections() {
        // With no cursor, fast scroll gets no sections, and both lookups below answer 0.
        return indexer == null ? new Object[0] : indexer.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return indexer == null ? 0 : indexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return indexer == null ? 0 : indexer.getSectionForPosition(position);
    }
}
