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

/**
 * Keeps one MediaView per position in mMediaViewCache, so getView ignores convertView and returns
 * the same view each time. The first request starts that view's load, which runs MediaLoader on a
 * new thread. Outcomes come back as messages to the view's Handler: reportError sends the code as
 * the message's what and the text as its obj.
 */
public class ArcGISMediaAdapter extends BaseAdapter {
    public final Popup popup;
    public final ArcGISValueFormat valueFormat;
    public final SparseArray<MediaView> mMediaViewCache = new SparseArray<MediaView>();
    private final Context context;
    private final List<PopupMediaInfo> mediaInfos;

    public ArcGISMediaAdapter(Context context, Popup popup, List<PopupMediaInfo> mediaInfos) {
        this.context = context;
        this.mediaInfos = mediaInfos;
        this.popup = popup;
        valueFormat = new ArcGISValueFormat(popup);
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
            view.load();
        }
        return view;
    }

    /** A media item's thumbnail: its chart or picture once MediaLoader has made it. */
    public static class MediaView extends RelativeLayout {
        private static final int CHART_SIZE = 300;
        public final ImageView imageView;
        public final PopupMediaInfo mediaInfo;
        public final Popup popup;
        public final ArcGISValueFormat valueFormat;
        public org.achartengine.internal.chart.Chart chart;
        public Bitmap bitmap;
        /** The error shown in place of the media. */
        public String errorMessage;
        public STATUS status = STATUS.NOT_LOADED;
        public LoadStatusListener loadStatusListener;
        public final Handler handler;
        private boolean loading;

        public enum STATUS {
            LOADED, NOT_LOADED
        }

        public interface LoadStatusListener {
            void onLoadStatusChanged(STATUS status);
        }

        MediaView(ArcGISMediaAdapter adapter, PopupMediaInfo info) {
            super(adapter.context);
            mediaInfo = info;
            popup = adapter.popup;
            valueFormat = adapter.valueFormat;
            imageView = new ImageView(adapter.context);
            handler = new Handler(new MediaViewMessageHandler(this));
            addView(imageView);
        }

        /** Loads once, off the UI thread; the handler applies the outcome. */
        public synchronized void load() {
            if (loading)
                return;
            loading = true;
            new Thread(new MediaLoader(this)).start();
        }

        public Bitmap loadBitmap(String url) throws MediaException {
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
        public void reportError(String message, int code) {
            handler.obtainMessage(code, message).sendToTarget();
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public static ArcGISPopupStyle getStyle(MediaView view) {
            return view.popup.getLayout().getStyle();
        }

        public static org.achartengine.internal.chart.Chart getChart(MediaView view) {
            return view.chart;
        }

        public static void setChart(MediaView view, org.achartengine.internal.chart.Chart chart) {
            view.chart = chart;
        }

        /** A chart's picture: charts are not drawn here, so it stays blank. */
        public static Bitmap getChartBitmap(org.achartengine.internal.chart.Chart chart) {
            return Bitmap.createBitmap(CHART_SIZE, CHART_SIZE, Bitmap.Config.ARGB_8888);
        }

        /** Chart margins: top, left, bottom, right. */
        public static int[] getChartMargins() {
            return new int[] {20, 30, 15, 20};
        }
    }
}
