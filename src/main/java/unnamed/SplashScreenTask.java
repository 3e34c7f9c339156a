/*
 * Works in AsyncTask's three steps. onPreExecute shows a progress dialog and stores it in the
 * activity. doInBackground checks each category and imports the missing ones on a worker thread.
 * onPostExecute fetches the stored dialog back from the activity and closes it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.galridor.mapoffline.R;
import com.galridor.mapoffline.SplashScreenActivity;
import com.galridor.mapoffline.database.Databasehandler;
import com.galridor.mapoffline.utils.LoadTextFiles;

/**
 * First-run import: the six category files of the assets go into SQLite while a progress dialog
 * shows. Category N is read from the file named by string mapN+1; a category that already has rows
 * is not imported again. NoteDialog, not this task, goes on to HomeActivity.
 */
public class SplashScreenTask extends AsyncTask<Void, Void, Void> {
    /**
     * Index i is both the position of the file name and the category id passed to the importer as
     * a string; for example, i = 2 reads the file named by map3 into category "2".
     */
    static final int[] DATA_FILES = {R.string.map1, R.string.map2, R.string.map3, R.string.map4,
            R.string.map5, R.string.map6};
    final SplashScreenActivity activity;

    public SplashScreenTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.loaddb));
        progressDialog.setMessage(activity.getString(R.string.process));
        // Not cancelable, so a back press can't close it while the import runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Stored on the activity; onPostExecute reads it back from there rather than keeping it in
        // this task.
        SplashScreenActivity.setProgressDialog(activity, progressDialog);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Databasehandler databaseHandler = new Databasehandler(activity);
        for (int i = 0; i < DATA_FILES.length; i++) {
            // Only a count exactly equal to "0" triggers an import; any other value, including
            // null, skips the category.
            if ("0".equals(databaseHandler.ReportNumberOfCategory(i))) {
                new LoadTextFiles().TxtToSQLite(activity, activity.getString(DATA_FILES[i]), "" + i);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ProgressDialog progressDialog = SplashScreenActivity.getProgressDialog(activity);
        // The null and isShowing checks cover a dialog that was never stored or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
