/*
 * Holds one drawer row's icon, title and count views, so the adapter can reuse them without
 * looking them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.galridor.mapoffline.adapter.NavDrawerListAdapter;

/**
 * The views of one drawer row, kept as the row's tag.
 */
public class NavDrawerViewHolder {
    final NavDrawerListAdapter outer;
    public ImageView imgIcon;
    public TextView txtTitle, txtCount;

    public NavDrawerViewHolder(NavDrawerListAdapter outer) {
        this.outer = outer;
    }
}
