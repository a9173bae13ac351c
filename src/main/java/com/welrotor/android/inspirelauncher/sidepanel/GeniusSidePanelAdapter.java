/*
 * Binds GeniusSidePanelItem rows to a side panel layout: title, icon, click listener, a highlight
 * for selected items and a check mark for type 10 items. Only type 1 rows get the item's
 * long-click listener. Every visual property is set on each bind, so a recycled row never keeps
 * the look or actions of the item it showed before.
 */
package com.welrotor.android.inspirelauncher.sidepanel;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.widget.ui.GeniusRoundedImage;

import java.util.List;

public class GeniusSidePanelAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Overwritten on every getView call, so it points to the check mark of whichever row was bound
	 * last.
	 */
	public ImageView mSelected;
	private List<GeniusSidePanelItem> sidepanelItems;

	public GeniusSidePanelAdapter(Context c, List<GeniusSidePanelItem> items) {
		context = c;
		sidepanelItems = items;
	}

	@Override
	public int getCount() {
		return sidepanelItems.size();
	}

	@Override
	public Object getItem(int position) {
		return sidepanelItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.genius_sidepanel_adapter_row, null);
		}
		final GeniusSidePanelItem item = sidepanelItems.get(position);
		
		final int type = item.getType();
		
		RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.genius_sidepanel_item_container);
		// Set on every bind; it may be null when the item was built without a listener.
		container.setOnClickListener(item.getListener());
		
		// only application rows (type 1) react to long clicks
		if (type == 1){
			container.setOnLongClickListener(item.getLongListener());
		} else {
			// A recycled application row must not keep its long-click action.
			container.setOnLongClickListener(null);
		}
		
		// Both branches set a colour, so a recycled row loses the highlight of the item it showed
		// before.
		if (item.getSelected()) {
			container.setBackgroundColor(context.getResources().getColor(R.color.flat_midnight_black));
		} else {
			container.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}

		TextView txtTitle = (TextView) convertView
				.findViewById(R.id.genius_sidepanel_item_title);
		// Reset to normal, in case the recycled row carries another typeface.
		txtTitle.setTypeface(null, Typeface.NORMAL);

		GeniusRoundedImage mIcon = (GeniusRoundedImage) convertView
				.findViewById(R.id.genius_sidepanel_item_icon);

		txtTitle.setText(item.getTitle());
		mIcon.setImageDrawable(item.getIcon());
		
		// the check mark is only shown on type 10 rows, and only when enabled
		mSelected = (ImageView) convertView.findViewById(R.id.selected);
		// E.g. type 10 and enabled gives VISIBLE; type 10 and disabled gives INVISIBLE, which
		// keeps its space; any other type gives GONE.
		mSelected.setVisibility(type == 10 ? (item.getEnabled() ? ImageView.VISIBLE : ImageView.INVISIBLE) : ImageView.GONE);
		return convertView;
	}
	
}
