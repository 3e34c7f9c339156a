/*
 * Handles taps on the navigation drawer list. The tapped position picks one of HomeActivity's
 * category lists, and the map fragment in content_frame draws that list as markers and list rows.
 * Then the drawer closes, the action bar shows that position's title, the banner closes and shared
 * Constaint flags are set for later search and location use.
 */
package com.galridor.mapoffline;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.galridor.mapoffline.fragment.MapViewFragment;
import com.galridor.mapoffline.utils.Constaint;

/**
 * Maps drawer positions 0–5 to the category lists loaded in HomeActivity.onCreate, in the same
 * order as the drawer items.
 */
public class SlideMenuClickListener implements AdapterView.OnItemClickListener {

	final HomeActivity activity;
	Context context;
	
	public SlideMenuClickListener(HomeActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		FragmentManager fm = activity.getFragmentManager();
		// The fragment is looked up on each tap rather than stored, so whichever fragment is in
		// content_frame at that moment receives the places.
		MapViewFragment mapViewFragment = (MapViewFragment) fm.findFragmentById(R.id.content_frame);
		switch (position) {
		case 0:
			mapViewFragment.putOnmapView(activity.category2Maps);
			break;
		case 1:
			mapViewFragment.putOnmapView(activity.category3Maps);
			break;
		case 2:
			mapViewFragment.putOnmapView(activity.category4Maps);
			break;
		case 3:
			mapViewFragment.putOnmapView(activity.category5Maps);
			break;
		case 4:
			mapViewFragment.putOnmapView(activity.category0Maps);
			break;
		case 5:
			mapViewFragment.putOnmapView(activity.category1Maps);
			break;
		default:
			break;
		}

		activity.drawerLayout.closeDrawer(activity.drawerList);
		// position indexes navTitles even when the switch hit default, so every list position
		// needs a title.
		activity.getActionBar().setTitle(activity.navTitles[position]);
		// Asks the activity to rebuild its options menu after the drawer and title have changed.
		activity.invalidateOptionsMenu();
		// dong hinh anh chi tiet
		mapViewFragment.clodeBannerThongtinchitiet();
		// This shared static flag is set on every drawer tap, whatever the position.
		Constaint.isSEARCH_TOP = true;
		// isnewOpenApp is set only when both current coordinates are nonzero.
		if (Constaint.current_lat != 0 && Constaint.current_lng != 0){
			Constaint.isnewOpenApp = true;
		}
	}
}
