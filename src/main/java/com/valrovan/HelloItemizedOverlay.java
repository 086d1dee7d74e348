/*
 * Keeps a list of map pins and, when one is tapped, opens BussProjectActivity with that pin's
 * title passed as the "URL" extra. addOverlay appends a pin and calls populate, after which the
 * map library reads the pins back through size and createItem.
 */
package com.valrovan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class HelloItemizedOverlay extends ItemizedOverlay<OverlayItem> 
{
	 private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	    private final Context context;
	public HelloItemizedOverlay(Context context, Drawable defaultMarker) {
		  super(boundCenterBottom(defaultMarker));
		  this.context = context;
		 }

		 @Override
		 protected OverlayItem createItem(int i) {
		  return mOverlays.get(i);
		 }

		 
		 public void addOverlay(OverlayItem overlay) {
		  mOverlays.add(overlay);
		  // populate must run after each add, or the new pin is neither drawn nor tappable.
		  populate();
		 }
		 @Override
		 public int size() {
		  return mOverlays.size();
		 }
		 
	    @Override
	    protected boolean onTap(int index) {
	    	
	    	
	      Intent Details = new Intent(context, BussProjectActivity.class);
	      Details.putExtra("URL",mOverlays.get(index).getTitle());
	      
	      context.startActivity(Details);
	      return true;
	    }
}
