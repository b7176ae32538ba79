package com.ixvoro.scare.your.friends.part2.free.ultimate;

import android.app.Application;
import android.graphics.Bitmap;

public class MyApplication extends Application {
	
	/**
	 * Single bitmap shared across activities. It is null until setBitmapImage runs.
	 */
	private Bitmap SetImage ;
	
	public Bitmap getBitmap()
	{	
		return this.SetImage;
	}
	
	
	public void setBitmapImage(Bitmap image )
	{
	        
			this.SetImage = image;
			
	}

}
