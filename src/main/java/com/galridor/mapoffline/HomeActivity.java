/*
 * Main screen of the app, showing a navigation drawer with six map categories and a
 * MapViewFragment in the content frame. onCreate reads each category's maps and counts from
 * Databasehandler, fills the drawer list, wires the drawer toggle and, on first creation only,
 * adds the map fragment. Back presses close the fragment's list first, then its detail banner, and
 * only then exit, which needs two presses within 1200 ms. On exit it sets Constaint.isOUT_APP so
 * SplashScreenActivity finishes itself on resume.
 */
package com.galridor.mapoffline;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.galridor.mapoffline.adapter.NavDrawerListAdapter;
import com.galridor.mapoffline.database.Databasehandler;
import com.galridor.mapoffline.fragment.MapViewFragment;
import com.galridor.mapoffline.model.DatamapDTO;
import com.galridor.mapoffline.model.NavDrawerItem;
import com.galridor.mapoffline.utils.Constaint;
import com.galridor.mapoffline.utils.OSMUtils;

import java.util.ArrayList;

import unnamed.HomeDrawerToggle;

public class HomeActivity extends Activity {
	DrawerLayout drawerLayout;
	ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	private CharSequence title;

	String[] navTitles;
	private TypedArray navIcons;
	private ArrayList<NavDrawerItem> navItems;

	/**
	 * Static, so the last press time outlives this activity instance for as long as the process
	 * lives.
	 */
	private static long lastBackPressTime = 0;
	private Databasehandler databaseHandler;

	ArrayList<DatamapDTO> category2Maps = null;
	ArrayList<DatamapDTO> category3Maps = null;
	ArrayList<DatamapDTO> category4Maps = null;
	ArrayList<DatamapDTO> category5Maps = null;
	ArrayList<DatamapDTO> category0Maps = null;
	ArrayList<DatamapDTO> category1Maps = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView adds content, or Android
		// throws.
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		this.getActionBar().hide();
		databaseHandler = new Databasehandler(getApplicationContext());
		// get file zip
		OSMUtils.getFileZip(this);
		// get layout
		setContentView(R.layout.activity_home);

		// get list name category
		navTitles = getResources().getStringArray(R.array.nav_slerts_array);
		// get icon category
		navIcons = getResources().obtainTypedArray(R.array.nav_icon);
		// get drawerlayout from xml
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// get listview of drawerlayout
		drawerList = (ListView) findViewById(R.id.lst_slide);

		// Categories are fetched in the same order as the drawer rows below, so drawer position i
		// shows category (i + 2) mod 6: row 0 is category 2 and row 4 is category 0.
		category2Maps = databaseHandler.DisplayAllWhereCategoryID(2);
		category3Maps = databaseHandler.DisplayAllWhereCategoryID(3);
		category4Maps = databaseHandler.DisplayAllWhereCategoryID(4);
		category5Maps = databaseHandler.DisplayAllWhereCategoryID(5);
		category0Maps = databaseHandler.DisplayAllWhereCategoryID(0);
		category1Maps = databaseHandler.DisplayAllWhereCategoryID(1);
		// add data category to listview
		navItems = new ArrayList<NavDrawerItem>();
		// The title and icon arrays need at least six entries; a missing icon entry gives resource
		// id -1 through the default passed to getResourceId.
		navItems.add(new NavDrawerItem(navTitles[0], navIcons.getResourceId(0,
				-1), true, databaseHandler.ReportNumberOfCategory(2)));
		navItems.add(new NavDrawerItem(navTitles[1], navIcons.getResourceId(1,
				-1), true, databaseHandler.ReportNumberOfCategory(3)));
		navItems.add(new NavDrawerItem(navTitles[2], navIcons.getResourceId(2,
				-1), true, databaseHandler.ReportNumberOfCategory(4)));
		navItems.add(new NavDrawerItem(navTitles[3], navIcons.getResourceId(3,
				-1), true, databaseHandler.ReportNumberOfCategory(5)));
		navItems.add(new NavDrawerItem(navTitles[4], navIcons.getResourceId(4,
				-1), true, databaseHandler.ReportNumberOfCategory(0)));
		navItems.add(new NavDrawerItem(navTitles[5], navIcons.getResourceId(5,
				-1), true, databaseHandler.ReportNumberOfCategory(1)));

		// get on packet to listview
		drawerList.setAdapter(new NavDrawerListAdapter(this, R.layout.drawer_list_item, navItems));

		drawerList.setOnItemClickListener(new SlideMenuClickListener(this,this));
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		this.getActionBar().setHomeButtonEnabled(true);
		// Recycled only after the last getResourceId call; the TypedArray must not be read after
		// this.
		navIcons.recycle();
 
		// Registering the toggle as the drawer listener lets it follow drawer open and close
		// events; onPostCreate syncs its indicator.
		drawerToggle = new HomeDrawerToggle(this, this, drawerLayout);
		drawerLayout.setDrawerListener(drawerToggle);

		// chay drawerlayout lan dau tien
		if (savedInstanceState == null) {
			Fragment fragment = new MapViewFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(Constaint.KEY_SEND, 10);
			fragment.setArguments(bundle);
			getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
			drawerList.setItemChecked(10, true);

			// change title
			setTitle(getResources().getString(R.string.app_name));
			drawerList.setSelection(10);
			// close dering when frist open
			drawerLayout.closeDrawer(drawerList);
			// Cleared once the first-open setup above has run.
			Constaint.isnewOpenApp = false;
		}

	}

	/**
	 * Public so code outside this activity can open the drawer.
	 */
	public void openDrawer() {
		drawerLayout.openDrawer(drawerList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The method returns true whether or not the toggle handles the item, so every menu item
		// is treated as consumed here.
		if (drawerToggle.onOptionsItemSelected(item)) {

		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Keeps the title in a field and pushes it to the action bar at once.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		getActionBar().setTitle(this.title);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the activity has restored its state, so the toggle indicator matches the
		// drawer's restored open or closed state.
		drawerToggle.syncState();
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		// content_frame must hold a MapViewFragment; any other fragment throws ClassCastException
		// and none gives a NullPointerException on the next line.
		MapViewFragment mapViewFragment = (MapViewFragment) fm.findFragmentById(R.id.content_frame);
		if (mapViewFragment.listviewOpen()) {
			mapViewFragment.closeLISTMAP();
		} else {
			if (mapViewFragment.bannerThongtinchitietOpen()) {
				mapViewFragment.clodeBannerThongtinchitiet();
			} else {
				// Example: a press at 5000 ms shows the toast and stores 5000; a second at 5900 ms
				// passes (6200 > 5900) and exits, but one at 6300 ms only shows the toast again
				// and restarts the window.
				if (lastBackPressTime + 1200 > System.currentTimeMillis()) {
					// Set before leaving so SplashScreenActivity, when it next resumes, sees it
					// and finishes.
					Constaint.isOUT_APP = true;
					super.onBackPressed();
				} else {
					Toast.makeText(getBaseContext(), getString(R.string.toast_exit_app), Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				}
			}
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle can adapt its indicator to the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

}
