/*
 * Shows the images of one folder as a fixed-column grid inside a dialog. onStart builds a
 * LoadImageFromSdcard for the folder, sizes the columns from its screen width and the dip padding,
 * then passes the file paths and column width to a GridViewImageAdapter. This reruns on every
 * start, so the list is reloaded each time the dialog is shown.
 */
package com.galridor.mapoffline.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.GridView;

import com.galridor.mapoffline.R;
import com.galridor.mapoffline.adapter.GridViewImageAdapter;
import com.galridor.mapoffline.utils.Constaint;
import com.galridor.mapoffline.utils.LoadImageFromSdcard;

import java.util.ArrayList;

public class GridviewImageDialog extends Dialog {

	private GridView gridView;
	private GridViewImageAdapter imageAdapter;
	private LoadImageFromSdcard sdcardLoader;
	private int columnWidth;
	private Activity activity;
	private String folderName;
	private ArrayList<String> filePaths = new ArrayList<String>();

	/**
	 * The activity supplies resources and goes to the loader and adapter; the title feature is
	 * requested before setContentView, as Android requires.
	 */
	public GridviewImageDialog(Activity activity, String folderName) {
		super(activity);
		this.activity = activity;
		this.folderName = folderName;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grid_view_image);
	}

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		gridView = (GridView) findViewById(R.id.grid_view);

		// Loader for the image files of the folder
		sdcardLoader = new LoadImageFromSdcard(activity, folderName);

		// We need to get the column width for grid image (3 columns)
		float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				Constaint.GRID_PADDING, activity.getResources().getDisplayMetrics());
		// Four paddings come off the screen width: left and right grid padding plus two gaps
		// between three columns. E.g. 1080 px wide with 12 px padding gives (1080 - 48) / 3 = 344
		// px.
		columnWidth = (int) ((sdcardLoader.getScreenWidth() - (4 * padding)) / Constaint.NUM_OF_COLUMNS);

		gridView.setNumColumns(Constaint.NUM_OF_COLUMNS);
		gridView.setColumnWidth(columnWidth);
		// NO_STRETCH keeps columns at the computed width, the same width handed to the adapter.
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);

		gridView.setHorizontalSpacing((int) padding);
		gridView.setVerticalSpacing((int) padding);

		// loading all image paths from SD card
		filePaths = sdcardLoader.getFilePaths();

		// Gridview adapter
		imageAdapter = new GridViewImageAdapter(activity, filePaths, columnWidth);

		// setting grid view adapter
		gridView.setAdapter(imageAdapter);

	}

}
