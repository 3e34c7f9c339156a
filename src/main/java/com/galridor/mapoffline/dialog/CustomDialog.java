/*
 * Shows a place's details in a dialog. The constructor stores the values and sets up the image
 * loader. onStart runs each time the dialog is shown and binds the stored values to the layout's
 * views, which are looked up only there.
 */
package com.galridor.mapoffline.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galridor.mapoffline.R;
import com.galridor.mapoffline.utils.Constaint;

public class CustomDialog extends Dialog {
	private ImageView imageView, typeIconView;
	private TextView nameView, phoneView, addressView, distanceView ,extraView;
	private String title, distance, phone, address,imageUrl;
	private int imageIndex;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	

	/**
	 * The constructor only stores its arguments; none is read until onStart. imageIndex picks an
	 * entry of Constaint.resImage.
	 */
	public CustomDialog(Context context, String imageUrl, String title, String distance, String phoneNumber, String address,int imageIndex) {
		super(context);
		this.imageUrl=imageUrl;
		this.title = title;
		this.distance = distance;
		this.phone = phoneNumber;
		this.address = address;
		this.imageIndex = imageIndex;
		this.setContentView(R.layout.sms_dialog_layout);
		// Both the stub and the empty-URI case show default_icon, and loaded images are cached in
		// memory and on disc.
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_icon)
		.cacheOnDisc()
		.cacheInMemory()
		.showImageForEmptyUri(R.drawable.default_icon)
		.build();
	    imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with a default configuration each time a
		// dialog is constructed.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getContext()));
	}

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		imageView = (ImageView) findViewById(R.id.imageView);
		nameView = (TextView) findViewById(R.id.name);
		distanceView = (TextView) findViewById(R.id.distance);
		phoneView = (TextView) findViewById(R.id.phone);
		addressView = (TextView) findViewById(R.id.address);
		extraView=(TextView) findViewById(R.id.extra);
		typeIconView= (ImageView) findViewById(R.id.typeIcon);
		extraView.setVisibility(View.GONE);
		
		nameView.setText(title);
		// A fixed " in" suffix is appended, so a distance of "2.5" is shown as "2.5 in".
		distanceView.setText(distance+" in");
		// Phone values shorter than three characters, such as "" or "0", are replaced by a
		// placeholder text.
		if(phone.length()<3){
			phone="No phone number";
		}
		phoneView.setText(phone);
		// The address is set only when both current coordinates are nonzero; otherwise the view
		// keeps its layout text.
		if(Constaint.current_lat!=0&&Constaint.current_lng!=0){
			addressView.setText(address);
		}
		
		
		// URLs of five characters or fewer are not loaded, and spaces are stripped before loading.
		if(imageUrl.length()>5)			
			imageLoader.displayImage(imageUrl.replace( " ", "" ), imageView, displayOptions);
	
		// An out-of-range imageIndex throws here and is caught, leaving the type icon without a
		// background.
		try{
		typeIconView.setBackgroundResource(Constaint.resImage[imageIndex]);}catch(Exception e){
			
		}
		
	}
}
