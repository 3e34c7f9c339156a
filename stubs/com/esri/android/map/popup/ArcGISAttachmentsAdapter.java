// Stand-in for the mapping library's popup attachments adapter: the feature's attachments and their states, one view each.
package com.esri.android.map.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.esri.android.map.AttachmentManager;
import com.esri.core.map.AttachmentInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AttachmentClickListener;
import unnamed.AttachmentItemView;
import unnamed.AttachmentRetrievalAdapter;
import unnamed.AttachmentState;
import unnamed.AttachmentViewHandler;
import unnamed.AttachmentsStateCallback;

public class ArcGISAttachmentsAdapter extends BaseAdapter {
    public final Context context;
    public final Popup popup;
    public final AttachmentManager attachmentManager;
    /** The manager's folder of downloaded attachments. */
    public final String downloadFolder;
    public AttachmentsStateCallback stateCallback;
    public final Map<AttachmentInfo, AttachmentState> mAttachmentInfos = new LinkedHashMap<AttachmentInfo, AttachmentState>();
    private final int objectId;

    public ArcGISAttachmentsAdapter(Context context, Popup popup, AttachmentManager manager, int objectId) {
        this.context = context;
        this.popup = popup;
        attachmentManager = manager;
        File folder = manager.getAttachmentFile("");
        downloadFolder = folder == null ? null : folder.getPath();
        this.objectId = objectId;
    }

    /** Asks the manager for the feature's attachments; the view starts this once it listens (stateCallback). */
    void retrieve() {
        attachmentManager.retrieveAttachmentInfos(objectId, new AttachmentRetrievalAdapter(this));
    }

    /** The id of the feature whose attachments these are. */
    public static int getObjectId(ArcGISAttachmentsAdapter adapter) {
        return adapter.objectId;
    }

    /** The local file name; the ids keep the files of features and attachments apart. */
    public String getFileName(AttachmentInfo info) {
        return objectId + "_" + info.getId() + "_" + info.getName();
    }

    private List<AttachmentInfo> shown() {
        List<AttachmentInfo> shown = new ArrayList<AttachmentInfo>();
        for (Map.Entry<AttachmentInfo, AttachmentState> e : mAttachmentInfos.entrySet())
            if (e.getValue() != AttachmentState.DELETED)
                shown.add(e.getKey());
        return shown;
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public AttachmentInfo getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return new AttachmentView(this, getItem(position));
    }

    /** One attachment: a thumbnail, or its type until a picture is downloaded, with its name and size below. */
    public static class AttachmentView extends RelativeLayout {
        public final ImageView imageView;
        public final View typeView;
        public final AttachmentInfo info;
        /** Whether the file is on the device. */
        public boolean downloaded;
        /** The spinner shown while downloading. */
        public ImageView progressView;
        public final AttachmentItemView itemView;
        /** 1 for pictures. */
        public final int attachmentType;
        public final Handler handler;
        public final ArcGISAttachmentsAdapter adapter;

        public AttachmentView(ArcGISAttachmentsAdapter adapter, AttachmentInfo info) {
            super(adapter.context);
            this.adapter = adapter;
            this.info = info;
            String type = info.getContentType();
            attachmentType = type != null && type.startsWith("image/") ? 1 : 0;
            downloaded = new File(adapter.downloadFolder, adapter.getFileName(info)).exists();
            imageView = new ImageView(adapter.context);
            TextView typeView = new TextView(adapter.context);
            typeView.setText(type);
            this.typeView = typeView;
            itemView = new AttachmentItemView(this, adapter.context);
            handler = new Handler(new AttachmentViewHandler(this));
            addView(imageView);
            addView(typeView);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            addView(itemView, params);
            setOnClickListener(new AttachmentClickListener(this, adapter));
        }

        /** A downloaded picture at a quarter of its size, enough for a thumbnail. */
        public Bitmap decodeThumbnail(File file) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            return BitmapFactory.decodeFile(file.getPath(), options);
        }

        /** Shows why a download failed. */
        public static void showError(AttachmentView view, String message) {
            Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
        }

        /** The row's background, outlined while editing. */
        public static class AttachmentMenuBackgroundDrawable extends GradientDrawable {
            public AttachmentMenuBackgroundDrawable(AttachmentView view) {
                setColor(Color.argb(160, 0, 0, 0));
            }

            public void setEditMode(boolean editMode) {
                setStroke(editMode ? 3 : 0, Color.WHITE);
            }
        }
    }
}
