/*
 * Links HomeActivity's drawer to the action bar icon. On each open or close, the base toggle
 * updates its own state first, and then the activity rebuilds its menu.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.galridor.mapoffline.HomeActivity;
import com.galridor.mapoffline.R;

/**
 * Drawer toggle of HomeActivity: the options menu is rebuilt whenever the drawer opens or closes.
 */
public class HomeDrawerToggle extends ActionBarDrawerToggle {
    /**
     * The activity whose menu is invalidated; it is passed separately from the activity given to
     * the base toggle.
     */
    final HomeActivity outer;

    public HomeDrawerToggle(HomeActivity outer, Activity activity, DrawerLayout drawerLayout) {
        // Hands the drawer icon and the open and close description strings to the base toggle.
        super(activity, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        this.outer = outer;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        outer.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        outer.invalidateOptionsMenu();
    }
}
