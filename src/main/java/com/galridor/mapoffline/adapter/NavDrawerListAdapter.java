/*
 * Fills navigation drawer rows with an icon, a title and an optional counter from NavDrawerItem
 * entries. A row is inflated only when no recycled view is passed in. Its three child views are
 * then cached in a NavDrawerViewHolder stored as the view's tag, and later calls read them back
 * from that tag instead of searching again.
 */
package com.galridor.mapoffline.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galridor.mapoffline.R;
import com.galridor.mapoffline.model.NavDrawerItem;

import java.util.ArrayList;

import unnamed.NavDrawerViewHolder;

public class NavDrawerListAdapter extends ArrayAdapter<NavDrawerItem>{
	private Activity activity;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private int ItemLayoutResId;
	
	public NavDrawerListAdapter(Activity context, int ItemLayoutResId, ArrayList<NavDrawerItem> navDrawerItems) {
		super(context, ItemLayoutResId, navDrawerItems);
		this.activity = context;
		this.navDrawerItems = navDrawerItems;
		this.ItemLayoutResId = ItemLayoutResId;
	 } 
	 
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {    
	    	NavDrawerViewHolder holder = null; 
	        LayoutInflater inflater = activity.getLayoutInflater(); 
	        if (convertView == null) { 
	            holder = new NavDrawerViewHolder(this);         
	            convertView = inflater.inflate(this.ItemLayoutResId, null); 
	            holder.imgIcon = (ImageView) convertView.findViewById(R.id.icon);
	            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
	            holder.txtCount = (TextView) convertView.findViewById(R.id.counter);
	            convertView.setTag(holder); 
	        } else{ 
	            // Every recycled view must have been created by the branch above, because its tag
	            // is cast straight to NavDrawerViewHolder.
	            holder = (NavDrawerViewHolder) convertView.getTag(); 
	        }
	            //ViewHolder info
	            holder.imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
	            holder.txtTitle.setText(navDrawerItems.get(position).getTitle());
	            // The counter's visibility is set on every call because a recycled row may still
	            // show the previous item's counter; INVISIBLE keeps its space so the titles stay
	            // aligned.
	            if(navDrawerItems.get(position).getCounterVisibility()){
	            	holder.txtCount.setText(navDrawerItems.get(position).getCount());
	            	holder.txtCount.setVisibility(View.VISIBLE);
	            }else{
	            	holder.txtCount.setVisibility(View.INVISIBLE);
	            }

	        return convertView; 
	    }
}
