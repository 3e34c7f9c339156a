/*
 * Holds one image record: an int imageId plus location, folderName and time strings, each with a
 * getter and setter. get_id/set_id access imageId and getFolder_name/setFolder_name access
 * folderName; the values are stored as given, with no checks.
 */
package com.galridor.mapoffline.model;

public class ImageItems {

	 private int imageId;
	 private String location;
	 private String folderName;
	 private String time;
	 public int get_id() {
			return imageId;
		}
		public void set_id(int imageId) {
			this.imageId = imageId;
		}

		public ImageItems(int imageId, String location, String folderName,
				String time) {
			super();
			this.imageId = imageId;
			this.location = location;
			this.folderName = folderName;
			this.time = time;
		}
		 /**
		  * Leaves imageId at 0 and the three strings null.
		  */
		 public ImageItems() {
				super();
			}
		 public String getLocation() {
				return location;
			}
			public void setLocation(String location) {
				this.location = location;
			}
			
			
			public String getFolder_name() {
				return folderName;
			}
			public void setFolder_name(String folderName) {
				this.folderName = folderName;
			}
			
			public String getTime() {
				return time;
			}
			public void setTime(String time) {
				this.time = time;
			}
	
	
	
	
}
