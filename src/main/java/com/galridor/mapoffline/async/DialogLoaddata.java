/*
 * Shows a progress dialog titled with R.string.loaddb that the user cannot cancel while the task
 * runs, and dismisses it when the task finishes.
 */
package com.galridor.mapoffline.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.galridor.mapoffline.R;

public class DialogLoaddata extends AsyncTask<String, String, String>{
	private Activity activity = null;
	private ProgressDialog progress = null;
	
	public DialogLoaddata(Activity activity){
		this.activity = activity;
	}
	
    /**
     * AsyncTask calls this on the UI thread after doInBackground returns, so the dialog is
     * dismissed on the thread that showed it.
     */
    protected void onPostExecute(String file_url) { 
        if(progress != null) progress.dismiss();
    } 
 
    @Override 
    protected void onPreExecute() { 
    	progress = new ProgressDialog(activity); 
	    progress.setTitle(activity.getResources().getString(R.string.loaddb));
	    progress.setMessage(activity.getResources().getString(R.string.process));
	    progress.setCancelable(false); 
	    progress.show();
    } 
 
    @Override 
    protected String doInBackground(String... params) { 
        return null; 
    } 
}
