/*
 * Shows GeniusItems as list rows with a title and rounded icon, and gives each row a click action
 * chosen by the item's type. Type 0 rows are bold headings without an action. Types 1 to 7 launch
 * an app, view a contact, search the web, open a map query, search YouTube, search the store or
 * play an audio file. Other type values are drawn but do nothing when clicked. Types 1 to 5 set
 * Launcher.mPausedForLaunch before starting their activity.
 */
package com.welrotor.android.inspirelauncher.sidepanel;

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
import com.welrotor.android.inspirelauncher.widget.ui.GeniusRoundedImage;

import java.io.File;
import java.util.ArrayList;

public class GeniusAdapter extends BaseAdapter{
	
	/**
	 * The Launcher, used to inflate rows, start activities and look up launch intents.
	 */
	private Launcher context;
	private ArrayList<GeniusItems> finderItems;
	
	public GeniusAdapter(Launcher c, ArrayList<GeniusItems> items){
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
		// The id is the position, so it changes when the list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.finder_adapter_row, null);
        }
        final GeniusItems item = finderItems.get(position);
        
        final View mItemView = convertView.findViewById(R.id.genius_item_container);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.finder_title);
        // Cleared each bind, since a recycled row may still be bold from a heading.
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
        
        // Re-registered on every bind so a recycled row acts on its current item.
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
    				 // The item's string is used as the contact id, appended to the Contacts URI.
    				 Uri uriLook = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, item.getIdOrPackName());
    				
    				Intent i = new Intent(Intent.ACTION_VIEW);
    				i.setData(uriLook);
    				context.startActivity(i);
    				
    			} else if (item.getType() == 3){
    				Launcher.mPausedForLaunch = true;
    				// Uses http here; the text is encoded, e.g. "red fox" becomes "red%20fox".
    				Uri uri = Uri.parse("http://www.google.com/#q=" + Uri.encode(item.getIdOrPackName())); 
            		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            		context.startActivity(intent);
            		
    			} else if (item.getType() == 4) {
    				Launcher.mPausedForLaunch = true;
    				// Spaces become '+', e.g. "a b c" gives "geo:0,0?q=a+b+c"; other reserved
    				// characters are percent-encoded.
    				String address = Uri.encode(item.getIdOrPackName().replace(" ", "+"), "+");
    		    	context.startActivity(new Intent(Intent.ACTION_VIEW, 
    		    	Uri.parse("geo:0,0?q=" + address)));
    		    	
    			} else if (item.getType() == 5){
    				Launcher.mPausedForLaunch = true;
    				Intent intent = new Intent(Intent.ACTION_SEARCH);
    				// Only the YouTube app may handle this search; the text travels in the "query"
    				// extra.
    				intent.setPackage("com.google.android.youtube");
    				intent.putExtra("query", item.getIdOrPackName());
    				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				context.startActivity(intent);
    			} else if (item.getType() == 6){
    				context.startActivity(new Intent(Intent.ACTION_VIEW)
    			    .setData(Uri.parse("market://search?q=" + Uri.encode(item.getIdOrPackName()))));
    				
    			} else if (item.getType() == 7){
    				// Here the item's string is a file path.
    				playSong(item.getIdOrPackName());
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
