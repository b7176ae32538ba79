/*
 * Keeps one Bitmap in the application object, so a bitmap set by one activity can later be shown
 * by Ghost_Image.
 */
package com.ixvoro.scare.your.friends.part2.free.ultimate;

import android.app.Application;
import android.graphics.Bitmap;

public class MyApplication extends Application {
	
	private Bitmap bitmapImage;
	
	public Bitmap getBitmap()
	{	
		return this.bitmapImage;
	}
	
	
	public void setBitmapImage(Bitmap image )
	{
	        
			this.bitmapImage = image;
			
	}

}
