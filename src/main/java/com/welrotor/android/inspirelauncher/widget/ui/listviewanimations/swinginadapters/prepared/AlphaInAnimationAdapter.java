package com.welrotor.android.inspirelauncher.widget.ui.listviewanimations.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nineoldandroids.animation.Animator;

/**
 * Wraps any given {@link BaseAdapter} in an {@link AnimationAdapter}.
 * No per-item animators are supplied; override
 * {@link #getAnimators(ViewGroup, android.view.View)} to add some.
 */
public class AlphaInAnimationAdapter extends AnimationAdapter {

    /**
     * Creates a new AlphaInAnimationAdapter wrapping a {@link BaseAdapter}
     *
     * @param baseAdapter The BaseAdapter wrapped by this one.
     */
    public AlphaInAnimationAdapter(BaseAdapter baseAdapter) {
        super(baseAdapter);
    }

    /**
     * Both timings are fixed, in milliseconds: 100 ms delay and 300 ms duration.
     */
    @Override
    protected long getAnimationDelayMillis() {
        return 100;
    }

    @Override
    protected long getAnimationDurationMillis() {
        return 300;
    }

    @Override
    public Animator[] getAnimators(final ViewGroup parent, final View view) {
        // Returns an empty array rather than null. Subclasses override this method to supply
        // per-item animators.
        return new Animator[0];
    }
}
