/*
 * Feeds a ListView with card views. mAllWidgets holds every card, sorted by position, while
 * mLayouts holds the rows actually shown: only activated cards normally, and every card in
 * overview. getView hands back the card object itself as the row view. A swap reorders both lists,
 * stores the new positions on the two cards, then calls GeniusPage, which builds a fresh adapter
 * over the same card list.
 */
package com.welrotor.android.inspirelauncher.genius.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.genius.page.widgets.GeniusWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GeniusListAdapter extends BaseAdapter {

    /**
     * setAllItems assigns the caller's list without copying it, so sorting and swap edits here
     * change GeniusPage's card list as well.
     */
    public ArrayList<GeniusWidget> mAllWidgets = new ArrayList<>();
    private ArrayList<GeniusWidget> mLayouts = new ArrayList<>();
    private Launcher mLauncher;
    /**
     * Only getTotalWidgetsCount reads this; it is not tied to the size of either list.
     */
    private int MAX_COUNT = 3;
    private GeniusPage geniusPage;

    public GeniusListAdapter(Launcher launcher, GeniusPage page) {
        mLauncher = launcher;
        geniusPage = page;
    }

    public void setAllItems(ArrayList<GeniusWidget> widgets) {
        mAllWidgets = widgets;
        reOrder();
        // geniusPage.isInOverview picks the shown set, so an adapter built during overview starts
        // with every card.
        stripItems(geniusPage.isInOverview);
    }

    private void reOrder() {
        Collections.sort(mAllWidgets, new Comparator<GeniusWidget>() {
            @Override
            public int compare(GeniusWidget lhs, GeniusWidget rhs) {
                // Sorts ascending by position; Collections.sort is stable, so two cards that both
                // hold 1 stay in the order they were added.
                return lhs.position - rhs.position;
            }
        });
    }

    private void stripItems(boolean inOverView) {
        mLayouts.clear();
        if (!inOverView) {
            for (GeniusWidget widget : mAllWidgets) {
                if (widget.isActivated) mLayouts.add(widget);
            }
        } else {
            mLayouts.addAll(mAllWidgets);
        }
        // notifyDataSetInvalidated tells the list its data is no longer valid, which is a heavier
        // signal than the notifyDataSetChanged the other edits send.
        notifyDataSetInvalidated();
    }

    public void addItem(GeniusWidget layout) {
        addItem(layout, false);
    }

    public void addItem(GeniusWidget layout, boolean clickableOnAdd) {
        mLayouts.add(layout);
        // A card added this way takes no clicks unless the caller asks for them.
        layout.setClickable(clickableOnAdd);
        notifyDataSetChanged();
    }

    public void addItem(GeniusWidget layout, int position) {
        mLayouts.add(position, layout);
        notifyDataSetChanged();
    }

    public void addItemWithoutInvalidate(GeniusWidget widget) {
        // No notify is sent; the caller must call notifyDataSetChanged before the list shows the
        // new row.
        mLayouts.add(widget);
    }

    public void addItemForSwapping(int position, GeniusWidget widget) {
        // The same index is used in both lists, which holds only while they line up; the swaps
        // ensure this by calling stripItems(true) first.
        mLayouts.add(position, widget);
        mAllWidgets.add(position, widget);
    }

    public void invalidateAllItems() {
        // Removing from the last index down keeps the lower indices valid; each removal sends its
        // own change notice.
        for (int i = getCount() - 1; i >= 0; i--) {
            removeItem(i);
        }
    }

    public void invalidateAllItems(int exclusion) {
        // With four rows and exclusion 2, rows 3, 1 and 0 are removed, leaving only the old row 2.
        for (int i = getCount() - 1; i >= 0; i--) {
            if (i != exclusion) {
                removeItem(i);
            }
        }
    }

    public void removeItem(int position) {
        mLayouts.remove(position);
        notifyDataSetChanged();
    }

    public void removeItem(GeniusWidget layout) {
        mLayouts.remove(layout);
        notifyDataSetChanged();
    }

    public void removeItemForSwapping(GeniusWidget widget) {
        mLayouts.remove(widget);
        mAllWidgets.remove(widget);
    }

    public void swapDown(int position) {
        // The cards call the adapter they were built with, which the page no longer shows and never
        // puts in overview: its rows are lined up with every widget first, as in overview.
        stripItems(true);
        try {
            // On the last row getItem(position + 1) throws before anything is removed, and the
            // catch below makes the call a no-op.
            GeniusWidget swapItem = getItem(position), passiveItem = getItem(position + 1);
            // With rows [A, B, C] and position 1: B and C are removed, then C goes back in at 1
            // and B at 2, giving [A, C, B] in both lists.
            removeItemForSwapping(swapItem);
            removeItemForSwapping(passiveItem);
            addItemForSwapping(position, passiveItem);
            addItemForSwapping(position + 1, swapItem);
            swapItem.setPosition(position + 1);
            passiveItem.setPosition(position);
            swapItem.checkArrows();
            passiveItem.checkArrows();
            // The page rebuilds its adapter and scrolls to the old index, where the passive card
            // now sits.
            geniusPage.itemSwappedCallback(position);
        } catch (IndexOutOfBoundsException ignored) {
        }
    }

    public void swapUp(int position) {
        stripItems(true);
        try {
            // At position 0, getItem(-1) throws before any edit, so the top card cannot move up.
            GeniusWidget swapItem = getItem(position), passiveItem = getItem(position - 1);
            removeItemForSwapping(swapItem);
            removeItemForSwapping(passiveItem);
            addItemForSwapping(position - 1, swapItem);
            addItemForSwapping(position, passiveItem);
            swapItem.setPosition(position - 1);
            passiveItem.setPosition(position);
            swapItem.checkArrows();
            passiveItem.checkArrows();
            geniusPage.itemSwappedCallback(position);
        } catch (IndexOutOfBoundsException ignored) {
        }
    }

    public void enterOverview() {
        mLayouts.clear();
        mLayouts.addAll(mAllWidgets);
        // The list is notified before the cards run onEnterOverview; exitOverview below runs the
        // card callbacks first and only then shrinks the shown set.
        notifyDataSetChanged();
        for (GeniusWidget widget : mAllWidgets) {
            widget.onEnterOverview();
        }
    }

    public void exitOverview() {
        for (GeniusWidget widget : mAllWidgets) {
            widget.onExitOverview();
        }
        stripItems(false);
    }

    @Override
    public int getCount() {
        return mLayouts.size();
    }

    @Override
    public GeniusWidget getItem(int position) {
        return mLayouts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it changes whenever rows move.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, which change with swaps and with the shown set.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GeniusWidget item = getItem(position);
        // The card's view id is set to its current row index on every bind. convertView is ignored
        // because each card is its own row view.
        item.setId(position);

        return item;
    }

    public int getTotalWidgetsCount() {
        return MAX_COUNT;
    }
}
