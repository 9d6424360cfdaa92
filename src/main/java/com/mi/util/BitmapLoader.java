/*
 * Loads images from the app's assets and wraps them as drawables scaled for the screen.
 * loadAssetBitmap keeps each decoded bitmap in a static map keyed by asset path for the life of
 * the process. toDensityDrawable reads the display density once into a static field.
 * loadAssetDrawable chains the two and is what AppUtils uses for button images.
 */
package com.mi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class BitmapLoader {
	
	private static int densityDpi;
	private static Map cache = new HashMap();
	
	public static Bitmap loadAssetBitmap(Context context, String path) {
		if (cache.containsKey(path))
			return (Bitmap)cache.get(path);
		
		Bitmap bitmap = null;
		InputStream is = null;
		
		try {
			is = context.getAssets().open(path);
			bitmap = BitmapFactory.decodeStream(is);
			// A null result from decodeStream is stored too, so later calls for that path get null
			// from the cache.
			cache.put(path, bitmap);
		}
		catch (IOException e) {
			// placeholder bitmap when the asset cannot be read; not cached
			bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
		}
		finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		return bitmap;
	}
	
	public static Drawable toDensityDrawable(Context context, Bitmap bitmap) {
		// 0 marks the density as not yet read; the first context's display then fixes it for all
		// later calls.
		if (densityDpi == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			densityDpi = dm.densityDpi;
		}
		
		// assets are designed for 240 dpi; scale the target density accordingly
		float ds = (densityDpi * 1.0F) / 240F;
		BitmapDrawable tmpBitmapDrawable = new BitmapDrawable(bitmap);
		// Example: at 320 dpi, ds = 320 / 240 ≈ 1.333 and the target density is (int)(1.333 * 320)
		// = 426, while at 240 dpi it stays 240.
		int rightDensityDpi = (int)(ds * densityDpi);
		tmpBitmapDrawable.setTargetDensity(rightDensityDpi);
		return tmpBitmapDrawable;
	}
	
	public static Drawable loadAssetDrawable(Context context, String path) {
		Bitmap bitmap = loadAssetBitmap(context, path);
		return toDensityDrawable(context, bitmap);
	}
}
