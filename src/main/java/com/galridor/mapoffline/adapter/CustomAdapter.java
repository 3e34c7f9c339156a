/*
 * Builds one list row per DatamapDTO place, showing its name, address, phone, rank, category
 * avatar and a remote image loaded through Universal Image Loader, plus the distance to it when a
 * current position is known. The constructor also takes a second set of views, animations and map
 * objects that getView never touches. They are kept only so the per-row
 * CustomAdapterClickListener, built with this adapter and the row position, can reach them through
 * the static accessors. The loader and display options those accessors return are set by getView,
 * so they are null until the first row is built.
 */
package com.galridor.mapoffline.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galridor.mapoffline.R;
import com.galridor.mapoffline.model.DatamapDTO;
import com.galridor.mapoffline.utils.Constaint;
import com.galridor.mapoffline.utils.LocationUtils;
import com.galridor.mapoffline.utils.MapHelper;
import com.galridor.mapoffline.utils.Utils;

import java.util.ArrayList;

import org.osmdroid.views.MapView;

import unnamed.CustomAdapterClickListener;

public class CustomAdapter extends ArrayAdapter<DatamapDTO>{ 
	private Activity activity = null;
	/**
	 * items is the caller's own list, the same one given to ArrayAdapter, so later changes to it
	 * show up in getView and getItems; fitems stays null until setFilteredItems stores a list.
	 */
	private ArrayList<DatamapDTO> items,fitems;
	/**
	 * Holds the references that were in places at construction, so it keeps the original entries
	 * even if items changes later.
	 */
	private ArrayList<DatamapDTO> itemsCopy;
	private MapHelper mapHelper;
	private MapView mapView;
	private Animation hide_anima;
	private ObjectAnimator fadeOut;
	/**
	 * The layout inflated for every row must contain the ids looked up in getView, such as img,
	 * tv_namestore, tv_distance and inside_contact, or findViewById returns null and setting that
	 * view fails.
	 */
	private int ItemLayoutResId;
	private LinearLayout phoneBlock,banner;
	private TextView txt_addressStore,txt_nameStore,txtdistance,txt_callAddress,txt_rate;
	private ImageView  img_avatar_storedata,img_storedata;
	
    /**
     * The views passed here are kept apart from the same-named views found inside each row, and
     * are used only through the accessors below.
     */
    public CustomAdapter(Activity context, int ItemLayoutResId, ArrayList<DatamapDTO> places,MapHelper mapHelper, MapView mapView, Animation hide_anima, ObjectAnimator fadeOut, LinearLayout phoneBlock,LinearLayout banner,TextView txt_addressStore,TextView txt_nameStore, TextView txtdistance,TextView txt_callAddress, TextView txt_rate,ImageView img_avatar_storedata,ImageView img_storedata) {
        super(context, ItemLayoutResId, places); 
        this.activity = context; 
        this.ItemLayoutResId = ItemLayoutResId;
        this.items = places;
        itemsCopy = new ArrayList<DatamapDTO>();
        itemsCopy.addAll(places);
        this.mapHelper = mapHelper;
		this.mapView = mapView;
		this.hide_anima = hide_anima;
		this.fadeOut = fadeOut;
		this.phoneBlock = phoneBlock;
		this.banner = banner;	
		this.txt_addressStore = txt_addressStore;
		this.txt_nameStore = txt_nameStore;
		this.txtdistance = txtdistance;
		this.txt_callAddress = txt_callAddress;
		this.txt_rate = txt_rate;
		this.img_avatar_storedata = img_avatar_storedata;
		this.img_storedata = img_storedata;		 
    } 
    
    // accessors used by the row click listener
    public static Activity getActivity(CustomAdapter adapter) {
        return adapter.activity;
    }

    public static ArrayList getItems(CustomAdapter adapter) {
        return adapter.items;
    }

    public static void setFilteredItems(CustomAdapter adapter, ArrayList fitems) {
        adapter.fitems = fitems;
    }

    public static ArrayList getFilteredItems(CustomAdapter adapter) {
        return adapter.fitems;
    }

    /**
     * getView replaces loader and displayOptions on every call, so a value set here lasts only
     * until the next row is built.
     */
    public static void setLoader(CustomAdapter adapter, ImageLoader loader) {
        adapter.loader = loader;
    }

    public static ImageLoader getLoader(CustomAdapter adapter) {
        return adapter.loader;
    }

    public static void setDisplayOptions(CustomAdapter adapter, DisplayImageOptions displayOptions) {
        adapter.displayOptions = displayOptions;
    }

    public static DisplayImageOptions getDisplayOptions(CustomAdapter adapter) {
        return adapter.displayOptions;
    }

    public static MapHelper getMapHelper(CustomAdapter adapter) {
        return adapter.mapHelper;
    }

    public static MapView getMapView(CustomAdapter adapter) {
        return adapter.mapView;
    }

    public static Animation getHideAnimation(CustomAdapter adapter) {
        return adapter.hide_anima;
    }

    public static ObjectAnimator getFadeOut(CustomAdapter adapter) {
        return adapter.fadeOut;
    }

    public static LinearLayout getPhoneBlock(CustomAdapter adapter) {
        return adapter.phoneBlock;
    }

    public static LinearLayout getBanner(CustomAdapter adapter) {
        return adapter.banner;
    }

    public static TextView getTxtAddressStore(CustomAdapter adapter) {
        return adapter.txt_addressStore;
    }

    public static TextView getTxtNameStore(CustomAdapter adapter) {
        return adapter.txt_nameStore;
    }

    public static TextView getTxtDistance(CustomAdapter adapter) {
        return adapter.txtdistance;
    }

    public static TextView getTxtCallAddress(CustomAdapter adapter) {
        return adapter.txt_callAddress;
    }

    public static TextView getTxtRate(CustomAdapter adapter) {
        return adapter.txt_rate;
    }

    public static ImageView getImgAvatarStoredata(CustomAdapter adapter) {
        return adapter.img_avatar_storedata;
    }

    public static ImageView getImgStoredata(CustomAdapter adapter) {
        return adapter.img_storedata;
    }
    
    // SET UP IMAGE DOWNLOAD MANAGER  
    private DisplayImageOptions displayOptions;
    private ImageLoader loader;
 
    /**
     * Rebuilds the image options and loader for each row; both the loading stub and an empty URI
     * fall back to ic_no_image, and images are cached in memory and on disk.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) { 
    	// UNIVERSAL IMAGE LOADER SETUP 
        displayOptions = new DisplayImageOptions.Builder()
 
               .showStubImage(R.drawable.ic_no_image)
               .cacheOnDisc().cacheInMemory()
               .showImageForEmptyUri(R.drawable.ic_no_image)
 
               .build();
 
         loader = ImageLoader.getInstance();
         loader.init(ImageLoaderConfiguration.createDefault(getContext()));
         // END - UNIVERSAL IMAGE LOADER SETUP
 	
         LayoutInflater inflater = activity.getLayoutInflater();
    	View rowView = inflater.inflate(this.ItemLayoutResId, null); 
        ImageView imageView = (ImageView) rowView.findViewById(R.id.img);
        // These locals shadow the constructor's fields of the same names, so everything below
        // writes only to the freshly inflated row.
        TextView txt_addressStore =(TextView) rowView.findViewById(R.id.tv_locationtion);
        TextView txt_nameStore =(TextView) rowView.findViewById(R.id.tv_namestore);
        TextView txtdistance = (TextView) rowView.findViewById(R.id.tv_distance);
        TextView txt_callAddress  = (TextView) rowView.findViewById(R.id.tv_contact);
        TextView txt_rate  = (TextView) rowView.findViewById(R.id.tv_rank);
        LinearLayout phoneBlock = (LinearLayout) rowView.findViewById(R.id.inside_contact);
        // add image avatar
    	ImageView img_avatar = (ImageView) rowView.findViewById(R.id.img_avatar);
    	// add distance
    	// TÍNH KHOẢNG CÁCH ĐIỂU HÀNH
    	if(Constaint.isnewOpenApp && (Constaint.current_lat != 0 || Constaint.current_lng != 0) ){	    	    
    		// The distance is shown only when Constaint.isnewOpenApp is set and the current
    		// latitude or longitude is non-zero; otherwise the view is set to GONE and takes no
    		// space.
    		String s = items.get(position).getLatlng();
        	double lat=0;
        	double lng=0;
        	// getLatlng is read as "lat,lng", e.g. "21.03,105.85" gives lat 21.03 and lng 105.85;
        	// a missing comma or bad number is swallowed and leaves both at 0.
        	try {
        		String[] array = s.split(",");
        		lat = Double.parseDouble(array[0]);
        		lng = Double.parseDouble(array[1]);
			} catch (Exception e) {
			}
        	double khoangcach = LocationUtils.distance(Constaint.current_lat, lat, Constaint.current_lng, lng, 0, 0);
        	// distance is called with both latitudes first, then both longitudes, then two zeros;
        	// its result is divided by 1000 before convert_khoangcach formats it.
        	khoangcach = khoangcach/ 1000;
        	
    		txtdistance.setText(Utils.convert_khoangcach(khoangcach));
    	}else{
    		txtdistance.setVisibility(View.GONE);
    	}
    	// END -----------------
    	// add avatar 
    	try {
        	// getAnhdaidien indexes Constaint.resImage; a non-numeric value or an out-of-range
        	// index throws and is swallowed, which leaves the layout's own background.
        	int avatar = Integer.parseInt(items.get(position).getAnhdaidien());
        	img_avatar.setBackgroundResource(Constaint.resImage[avatar]);
		} catch (Exception e) {
		}
    	
    	// add image
    	String image_store = items.get(position).getImage().trim();
    	// Trimming first turns a value of only spaces into an empty URI, so it shows ic_no_image.
    	loader.displayImage(image_store, imageView, displayOptions);
     	// end ----
        txt_addressStore.setText(items.get(position).getDiachi());
        txt_nameStore.setText(items.get(position).getDiadiem());
        // Spaces are removed only for this test, e.g. " " becomes "" and hides the whole phone
        // block, while a real number is shown as stored.
        if(items.get(position).getSodienthoai().replace(" ", "").isEmpty()){
        	phoneBlock.setVisibility(View.GONE);
        }else{
        	txt_callAddress.setText(items.get(position).getSodienthoai());
        }
        
        // Rank "3" is shown as "#3 in".
        txt_rate.setText("#"+items.get(position).getRank()+" in");      
        rowView.setOnClickListener(new CustomAdapterClickListener(this, position));
        
        return rowView;
          
    }
    
}
