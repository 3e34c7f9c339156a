/*
 * Shows the details of one identify result in a dialog. onPreExecute shows a loading dialog and
 * creates the empty details dialog. doInBackground builds a scrollable IdentifyResultView for the
 * result at the given position in the spinner's adapter and sets it as that dialog's view.
 * onPostExecute shows the details and dismisses the loading dialog. detailsDialog must exist
 * before doInBackground runs, and onPreExecute creates it first.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.esri.android.action.IdentifyResultSpinner;
import com.esri.android.action.IdentifyResultSpinnerAdapter;
import com.esri.android.action.IdentifyResultView;

public final class DetailsLoadTask extends AsyncTask
{

  private DetailsLoadTask(IdentifyResultSpinner identifyresultspinner)
  {
    super();
    spinner = identifyresultspinner;
  }
  
/**
 * The byte argument is ignored; this just calls the private constructor.
 */
public DetailsLoadTask(IdentifyResultSpinner identifyresultspinner, byte marker)
  {
  this(identifyresultspinner);
  }

  protected final Object doInBackground(Object params[])
  {
    // Only the first Integer is read; it indexes the adapter's results list.
    Integer positions[] = (Integer[])params;
    position = positions[0];
    scrollView = new ScrollView(spinner.getContext());
    // Wrapped in horizontal, then vertical scrolling, so both wide and long details can scroll.
    HorizontalScrollView detailsView = new HorizontalScrollView(spinner.getContext());
    IdentifyResultView identifyresultview = new IdentifyResultView(spinner.getContext(), ((IdentifyResultSpinnerAdapter)spinner.getAdapter()).results.get(position.intValue()));

    detailsView.addView(identifyresultview);
    
    scrollView.addView(detailsView);
    
    detailsDialog.setView(scrollView);
    
    return null;
  }

  protected final void onPostExecute(Object obj)
  {
    detailsDialog.show();
    loadingDialog.dismiss();
  }

  protected final void onPreExecute()
  {
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(spinner.getContext());
    builder.setTitle("Details");
    loadingDialog = builder.create();
    TextView textview = new TextView(spinner.getContext());
    textview.setText("Loading details...");
    
    loadingDialog.setView(textview);
    loadingDialog.show();
    android.app.AlertDialog.Builder detailsBuilder = new android.app.AlertDialog.Builder(spinner.getContext());
    
    detailsBuilder.setTitle("Details");
    detailsDialog = detailsBuilder.create();
  }

  ScrollView scrollView;
  final IdentifyResultSpinner spinner;
  Integer position;
  
  AlertDialog loadingDialog;
  AlertDialog detailsDialog;
}
