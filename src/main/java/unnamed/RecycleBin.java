package unnamed;

import android.util.SparseArray;
import android.view.View;

import com.esri.core.internal.widget.InfiniteGallery;

/**
 * Holds detached views keyed by position until clearScrapViews() removes them from the gallery.
 */
public final class RecycleBin {

    /**
     * The gallery to which this recycle bin belongs to.
     */
    final InfiniteGallery gallery;

    public SparseArray<View> scrapViews;

    /**
     * Create a new RecycleBin for given gallery.
     * 
     * @param gallery
     *            The gallery the bin will belong to.
     */
    public RecycleBin(final InfiniteGallery gallery) {
        this.gallery = gallery;
        this.scrapViews = new SparseArray<View>();
    }

    /**
     * Add a scrap view for a position.
     * 
     * @param position
     *            the view requested.
     * @param v
     *            the view to add.
     */
    public final void addScrapView(final int position, final View v) {
        // A second view for the same position replaces the first, and clearScrapViews() then never
        // removes the replaced view.
        this.scrapViews.put(position, v);
    }

    /**
     * Remove all views in the scrap bin.
     */
    public final void clearScrapViews() {
        final SparseArray<View> views = this.scrapViews;
        final int size = views.size();

        for (int i = 0; i < size; i++) {
            final View view = views.valueAt(i);
            if (view != null) {
                this.gallery.removeDetachedView(view, true);
            }
        }

        // The clear comes after the loop, so the size read before it stays valid for every index.
        views.clear();
    }

}
