/*
 * Shows one square, center-cropped thumbnail per file path in a grid, imageWidth pixels on each
 * side. A recycled ImageView is reused, but its bitmap is decoded from the file again on every
 * getView call, on the calling thread. Each image gets a GridImageClickListener bound to the
 * adapter and the index, which reads the activity and the paths through the static accessors.
 */
package com.galridor.mapoffline.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galridor.mapoffline.utils.BitmapUtils;

import java.util.ArrayList;

import unnamed.GridImageClickListener;

public class GridViewImageAdapter extends BaseAdapter {
	private Activity _activity;
	private ArrayList<String> _filePaths = new ArrayList<String>();
	private int imageWidth;
	
	// accessors used by the image click listener
	public static Activity getActivity(GridViewImageAdapter adapter) {
		return adapter._activity;
	}

	public GridViewImageAdapter(Activity activity, ArrayList<String> filePaths, int imageWidth){
		this._activity = activity;
		this._filePaths = filePaths;
		this.imageWidth = imageWidth;	
	}

	public static ArrayList getFilePaths(GridViewImageAdapter adapter) {
		return adapter._filePaths;
	}

	@Override
	public int getCount() {
		return this._filePaths.size();
	}

	@Override
	public Object getItem(int i){
		return this._filePaths.get(i);	
	}

	@Override
	public long getItemId(int i){
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent) {
		ImageView imageView;
		if(view==null){
			imageView = new ImageView(_activity);		
		// neu convertView khac null
		}
		else{
			imageView = (ImageView)view;
		}
		
		// imageWidth is passed as both target width and height, which matches the square layout
		// params set below.
		Bitmap image = BitmapUtils.decodeFile(_filePaths.get(i), imageWidth, imageWidth);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
		imageView.setImageBitmap(image);

		// image view click listener
		imageView.setOnClickListener(new GridImageClickListener(this, i));
		return imageView;
	}
}
