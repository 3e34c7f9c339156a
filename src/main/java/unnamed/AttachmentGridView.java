package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.esri.android.map.popup.ArcGISAbstractMediaView;
import com.esri.android.map.popup.PopupUtil;

public final class AttachmentGridView extends GridView {
	final ArcGISAbstractMediaView view;

	public AttachmentGridView(ArcGISAbstractMediaView abstractView, Context context) {
		super(context);
		view = abstractView;
	}

	// Fits as many 150 dp columns as the measured width allows (at least one), widens them to
	// fill the remaining space (5 between columns) and lets the grid take its
	// full height.
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a very large size makes the grid measure all its rows instead of
		// scrolling itself.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
				0x1fffffff,
				View.MeasureSpec.AT_MOST));
		view.mAdjustedColumnWidth = PopupUtil.convertDpInPixels(getContext(), 150);
		view.mNumberOfColumns = Math.max(1, getMeasuredWidth()
				/ view.mAdjustedColumnWidth);
		// For example, a width of 1000 px with 300 px columns gives 3 columns. The spare
		// (1000-910)/3=30 widens each column to 330. A width narrower than one column gives
		// one column of that width.
		int spareWidth = (getMeasuredWidth() - (view.mAdjustedColumnWidth
				* view.mNumberOfColumns + 5 * (view.mNumberOfColumns - 1)))
				/ view.mNumberOfColumns;
		view.mAdjustedColumnWidth += spareWidth;
		view.mGrid.setColumnWidth(view.mAdjustedColumnWidth);
		getLayoutParams().height = getMeasuredHeight();
	}
}
