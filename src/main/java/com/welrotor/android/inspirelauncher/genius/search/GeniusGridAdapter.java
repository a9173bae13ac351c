/*
 * Feeds a grid of search results from a list of GeniusItems, binding each row's title and icon and
 * attaching a click handler that opens the result according to its numeric type. Before any
 * dispatch the handler sets the search panel's keepItUp flag and fades out its image progress bar.
 * For app, contact, image-search and article results it also sets Launcher.mPausedForLaunch. A
 * type that matches no branch only gets the flag and the fade.
 */
package com.welrotor.android.inspirelauncher.genius.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.genius.GeniusUtils;
import com.welrotor.android.inspirelauncher.widget.ui.GeniusRoundedImage;

import java.io.File;
import java.util.ArrayList;

public class GeniusGridAdapter extends BaseAdapter {

	private GeniusSearch geniusSearch;
	
    private Launcher context;
    private ArrayList<GeniusItems> finderItems;

    public GeniusGridAdapter(Launcher context, ArrayList<GeniusItems> finderItems) {
        this.context = context;
        this.finderItems = finderItems;
        
        // Read once here, so the launcher's search panel must exist before this adapter is built.
        this.geniusSearch =  context.mGeniusSearch;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Reuses convertView when given, otherwise inflates a new row with no parent.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.finder_grid_adapter_row, null);
        }

    	final GeniusItems item = finderItems.get(position);
    	
        View mItemView = v.findViewById(R.id.genius_item_container);
        
        TextView txtTitle = (TextView) v.findViewById(R.id.finder_title);
        // Reset on each bind so a recycled row keeps no typeface style from an earlier item.
        txtTitle.setTypeface(null, Typeface.NORMAL);
        
        GeniusRoundedImage mIcon = (GeniusRoundedImage) v.findViewById(R.id.finder_icon);
        
        txtTitle.setText(item.getTitle());
        mIcon.setImageDrawable(item.getIcon());
        
        // Replaced on every bind, so a recycled row always opens the item now at this position.
        mItemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				geniusSearch.keepItUp = true;
				
				GeniusUtils.fadeOut(geniusSearch.mGoogleImageProgress);
				
				if(item.getType() == 1) {
					Launcher.mPausedForLaunch = true;
					
					// Type 1 treats the string as a package name and starts that package's launch
					// activity in a new task.
					Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(item.getIdOrPackName());
				    // Null when the package is gone or has no launchable activity: nothing opens.
				    if (LaunchIntent != null) {
				    LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    context.startActivity(LaunchIntent);
				    }
				}
				
				else if(item.getType() == 2) {
					Launcher.mPausedForLaunch = true;
					
					// Type 2 appends the string as a contact id, so an id of 42 gives the contacts
					// content URI ending in /42.
					Uri uriLook = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, item.getIdOrPackName());
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(uriLook);
					context.startActivity(i);
				}
				
				else if(item.getType() == 7) {
					// Type 7 treats the string as an audio file path.
					playSong(item.getIdOrPackName());
				}
				
				else if(item.getType() == 8) {
					geniusSearch.keepItUp = true;
					
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + item.getIdOrPackName()), "image/*");
					context.startActivity(intent);
				}
				
				else if(item.getType() == 9) {
					geniusSearch.keepItUp = true;
					
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse("file://" + item.getIdOrPackName()), "application/*");
					context.startActivity(intent);
				}
				
				else if(item.getType() == 10) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					// Type 10 opens the string unchanged as a URI.
					i.setData(Uri.parse(item.getIdOrPackName()));
					context.startActivity(i);
				}
				
				else if(item.getType() == 11) {
					Launcher.mPausedForLaunch = true;
					
					// Type 11 runs a web image search, and Uri.encode escapes the text, so "red
					// car" is sent as red%20car.
					Uri uri = Uri.parse("https://www.google.it/search?q=" + Uri.encode(item.getIdOrPackName()) + "&source=lnms&tbm=isch");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(intent);
				}
				
				else if(item.getType() == 12) {
					Launcher.mPausedForLaunch = true;
	          	   	
					// Type 12 opens an encyclopedia article named by the encoded text.
					Uri uri = Uri.parse("http://wikipedia.org/wiki/" + Uri.encode(item.getIdOrPackName()));
	              	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	              	context.startActivity(intent);
				}
				
			}
		});
        
        return v;
    }
    
    private void playSong(String path) {
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        viewIntent.setDataAndType(Uri.fromFile(new File(path)), "audio/*");
        // Wraps the audio intent in a chooser with no title, so the user picks the player on each
        // play.
        context.startActivity(Intent.createChooser(viewIntent, null));
    }
    
}
