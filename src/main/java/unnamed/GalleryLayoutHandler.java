package unnamed;

import android.os.Handler;

import com.esri.core.internal.widget.InfiniteGallery;

public final class GalleryLayoutHandler extends Handler implements Runnable {

    /**
     * The gallery to which this handler belongs to.
     */
    final InfiniteGallery gallery;

    /**
     * Create a new GalleryLayoutHandler for the given gallery.
     * 
     * @param gallery
     *            The gallery the handler will belong to.
     */
    public GalleryLayoutHandler(final InfiniteGallery gallery) {
        super();
        this.gallery = gallery;
    }

    @Override
    public final void run() {
        // While gallery.inLayout is true the runnable requeues itself, so gallery.relayout() runs only
        // once inLayout is false.
        if (this.gallery.inLayout) {
            this.post(this);
        } else {
            this.gallery.relayout();
        }
    }

}
