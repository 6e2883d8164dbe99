package com.rensalio.mediaplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * A round button floating over a list, shown or hidden as the list scrolls.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param animate whether the button fades in
     */
    public void show(boolean animate) {
        setVisibility(View.VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f);
        }
    }

    /**
     * @param animate whether the button fades out first
     */
    public void hide(boolean animate) {
        if (animate) {
            animate().alpha(0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            });
        } else {
            setVisibility(View.GONE);
        }
    }
}
