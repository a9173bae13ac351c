/*
 * Shows a list of GeniusItems as grid cells, each with a title and a rounded icon, and gives each
 * cell a click action chosen by the item's integer type. The actions launch an app, open a
 * contact, run a web, image or Wikipedia search, open a map query, search in YouTube or the store,
 * or play an audio file. Types 8 to 10 switch the Launcher's mGeniusSearch pager to a page
 * instead. Types 1 to 5, 11 and 12 set Launcher.mPausedForLaunch before starting their activity.
 * Type 0 rows are drawn bold and have no click action. The list is read on every getCount and
 * getView, so changes to it show once the host refreshes the grid.
 */
package com.welrotor.android.inspirelauncher.geniuspage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.sidepanel.GeniusItems;
import com.welrotor.android.inspirelauncher.widget.ui.GeniusRoundedImage;

import java.io.File;
import java.util.ArrayList;

public class GeniusGridAdapter extends BaseAdapter{
	
	/**
	 * The Launcher itself, used to inflate rows, start activities, reach the package manager and
	 * drive its mGeniusSearch pager.
	 */
	private Launcher context;
	/**
	 * Held as passed in; the adapter never changes it.
	 */
	private ArrayList<GeniusItems> finderItems;
	
	public GeniusGridAdapter(Launcher c, ArrayList<GeniusItems> items){
        context = c;
        finderItems = items;
	}
	
	@Override
	public int getCount() {
		return finderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return finderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; only a missing one is inflated.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.finder_grid_adapter_row, null);
        }
        final GeniusItems item = finderItems.get(position);
        
        final View mItemView = convertView.findViewById(R.id.genius_item_container);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.finder_title);
        // Reset to normal first, because a recycled cell may still be bold from a type 0 heading.
        txtTitle.setTypeface(null, Typeface.NORMAL);

        GeniusRoundedImage mIcon = (GeniusRoundedImage) convertView.findViewById(R.id.finder_icon);
             
        txtTitle.setText(item.getTitle());
        mIcon.setImageDrawable(item.getIcon());
        
        // type 0 is a section heading
        switch (item.getType()){
        case 0:
        	txtTitle.setTypeface(null, Typeface.BOLD);
        	break;
        }
        
        // The listener is replaced on every bind, so a recycled cell runs the action of the item
        // it now shows, captured in the final item.
        mItemView.setOnClickListener(new OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			if (item.getType() == 1) {
    				Launcher.mPausedForLaunch = true;
    				Intent LaunchIntent = context.getPackageManager()
    	                    .getLaunchIntentForPackage(item.getIdOrPackName());
    				// Null when the package is gone or has no launcher activity: nothing opens.
    				if (LaunchIntent != null) {
    				LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		context.startActivity(LaunchIntent);
    				}
    				
    			} else if (item.getType() == 2) {
    				Launcher.mPausedForLaunch = true;
    				 Uri uriLook = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, item.getIdOrPackName());
    				
    				Intent i = new Intent(Intent.ACTION_VIEW);
    				i.setData(uriLook);
    				context.startActivity(i);
    				
    			} else if (item.getType() == 3){
    				Launcher.mPausedForLaunch = true;
    				Uri uri = Uri.parse("https://www.google.com/#q=" + Uri.encode(item.getIdOrPackName())); 
            		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            		context.startActivity(intent);
            		
    			} else if (item.getType() == 4) {
    				Launcher.mPausedForLaunch = true;
    				// Spaces become '+' in the geo query, e.g. "a b c" gives "geo:0,0?q=a+b+c"; other
    				// reserved characters are percent-encoded.
    				String address = Uri.encode(item.getIdOrPackName().replace(" ", "+"), "+");
    		    	context.startActivity(new Intent(Intent.ACTION_VIEW, 
    		    	Uri.parse("geo:0,0?q=" + address)));
    		    	
    			} else if (item.getType() == 5){
    				Launcher.mPausedForLaunch = true;
    				Intent intent = new Intent(Intent.ACTION_SEARCH);
    				// Limits the search intent to the YouTube app, which takes the text from the
    				// "query" extra.
    				intent.setPackage("com.google.android.youtube");
    				intent.putExtra("query", item.getIdOrPackName());
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				context.startActivity(intent);
    			} else if (item.getType() == 6){
    				context.startActivity(new Intent(Intent.ACTION_VIEW)
    			    .setData(Uri.parse("market://search?q=" + Uri.encode(item.getIdOrPackName()))));
    				
    			} else if (item.getType() == 7){
    				playSong(item.getIdOrPackName());

    			} else if (item.getType() == 8){
    				// Shows page 1 of the search pager; a null page leaves the current page
    				// unchanged.
    				View view = context.mGeniusSearch.getPage(1);
                    if (view != null) {
                    	context.mGeniusSearch.setCurrentPage(view);
                    }
    			
    			} else if (item.getType() == 9){
    				// fall back to an earlier page when this one doesn't exist
    				try {
                        View view = context.mGeniusSearch.getPage(2);
                        if (view != null) {
                        	context.mGeniusSearch.setCurrentPage(view);
                        }
                    } catch (IndexOutOfBoundsException ex) {
                        View view = context.mGeniusSearch.getPage(1);
                        if (view != null) {
                        	context.mGeniusSearch.setCurrentPage(view);
                        }
                    }
    			} else if (item.getType() == 10){
    				// Tries page 3, then page 2, then page 1, moving on only when getPage throws
    				// IndexOutOfBoundsException; a null page at any step changes nothing.
    				try {
                        View view = context.mGeniusSearch.getPage(3);
                        if (view != null) {
                        	context.mGeniusSearch.setCurrentPage(view);
                        }
                    } catch (IndexOutOfBoundsException ex) {
                    	try {
                            View view = context.mGeniusSearch.getPage(2);
                            if (view != null) {
                            	context.mGeniusSearch.setCurrentPage(view);
                            }
                        } catch (IndexOutOfBoundsException dex) {
                            View view = context.mGeniusSearch.getPage(1);
                            if (view != null) {
                            	context.mGeniusSearch.setCurrentPage(view);
                            }
                        }
                    }
        		} else if (item.getType() == 11){
        			Launcher.mPausedForLaunch = true;
        			// The tbm=isch parameter asks for image results; the text is encoded as in
        			// type 3.
        			Uri uri = Uri.parse("https://www.google.com/search?tbm=isch&q=" + Uri.encode(item.getIdOrPackName())); 
            		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            		context.startActivity(intent);
        		} else if (item.getType() == 12){	
        			Launcher.mPausedForLaunch = true;
        			Uri uri = Uri.parse("http://wikipedia.org/wiki/" + Uri.encode(item.getIdOrPackName())); 
            		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            		context.startActivity(intent);
            	}
    		}
    	});
        
        return convertView;
	}
	
 	private void playSong(String title) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(Uri.fromFile(new File(title)),"audio/*");
        context.startActivity(Intent.createChooser(viewIntent, null));
    }
}
