// Stand-in for the mapping library's popup media adapter: one MediaView a media item, loading its chart or picture.
package com.esri.android.map.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.esri.core.map.popup.PopupMediaInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import unnamed.MediaException;
import unnamed.MediaLoader;
import unnamed.MediaViewMessageHandler;

public class ArcGISMediaAdapter extends BaseAdapter {
    public final Popup a;
    public final ArcGISValueFormat b;
    public final SparseArray<MediaView> mMediaViewCache = new SparseArray<MediaView>();
    private final Context context;
    private final List<PopupMediaInfo> mediaInfos;

    public ArcGISMediaAdapter(Context context, Popup popup, List<PopupMediaInfo> mediaInfos) {
        this.context = context;
        this.mediaInfos = mediaInfos;
        a = popup;
        b = new ArcGISValueFormat(popup);
    }

    @Override
    public int getCount() {
        return mediaInfos.size();
    }

    @Override
    public PopupMediaInfo getItem(int position) {
        return mediaInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Each item's view is made and loaded once, then kept. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaView view = mMediaViewCache.get(position);
        if (view == null) {
            view = new MediaView(this, getItem(position));
            mMediaViewCache.put(position, view);
            view.a();
        }
        return view;
    }

    /** A media item's thumbnail: its chart or picture once MediaLoader has made it. */
    public static class MediaView extends RelativeLayout {
        private static final int CHART_SIZE = 300;
        public final ImageView b;
        public final PopupMediaInfo c;
        public final Popup d;
        public final ArcGISValueFormat e;
        public org.achartengine.internal.chart.Chart f;
        public Bitmap g;
        /** The error shown in place of the media. */
        public String h;
        public STATUS i = STATUS.NOT_LOADED;
        public LoadStatusListener j;
        public final Handler k;
        private boolean loading;

        public enum STATUS {
            LOADED, NOT_LOADED
        }

        public interface LoadStatusListener {
            void onLoadStatusChanged(STATUS status);
        }

        MediaView(ArcGISMediaAdapter adapter, PopupMediaInfo info) {
            super(adapter.context);
            c = info;
            d = adapter.a;
            e = adapter.b;
            b = new ImageView(adapter.context);
            k = new Handler(new MediaViewMessageHandler(this));
            addView(b);
        }

        /** Loads once, off the UI thread; the handler applies the outcome. */
        public synchronized void a() {
            if (loading)
                return;
            loading = true;
            new Thread(new MediaLoader(this)).start();
        }

        public Bitmap a(String url) throws MediaException {
            try {
                InputStream in = new URL(url).openStream();
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap == null)
                        throw new MediaException(this, "Not a picture: " + url);
                    return bitmap;
                } finally {
                    in.close();
                }
            } catch (IOException ex) {
                throw new MediaException(this, "Could not load " + url + ": " + ex.getMessage());
            }
        }

        /** Reports a failure with its code (see MediaLoader). */
        public void a(String message, int code) {
            k.obtainMessage(code, message).sendToTarget();
        }

        public Bitmap b() {
            return g;
        }

        public static ArcGISPopupStyle a(MediaView view) {
            return view.d.getLayout().getStyle();
        }

        public static org.achartengine.internal.chart.Chart b(MediaView view) {
            return view.f;
        }

        public static void a(MediaView view, org.achartengine.internal.chart.Chart chart) {
            view.f = chart;
        }

        /** A chart's picture: charts are not drawn here, so it stays blank. */
        public static Bitmap a(org.achartengine.internal.chart.Chart chart) {
            return Bitmap.createBitmap(CHART_SIZE, CHART_SIZE, Bitmap.Config.ARGB_8888);
        }

        /** Chart margins: top, left, bottom, right. */
        public static int[] c() {
            return new int[] {20, 30, 15, 20};
        }
    }
}
