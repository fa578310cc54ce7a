/*
 * Shows a full-screen layout with an asset image as its background and starts an UpdateDownloader
 * with the type, updatePath and fileName from the launching intent, using the default style. The
 * type falls back to 1 when absent; the two strings are passed on as read, possibly null.
 */
package com.meltevia.integrate.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

public class UpdateActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setBackground(getbackground("update_background.jpg"));
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		setContentView(linearLayout);

		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 1);
		String updatePath = intent.getStringExtra("updatePath");
		String fileName = intent.getStringExtra("fileName");
		UpdateDownloader downloader = new UpdateDownloader(this);
		downloader.download( type, updatePath,fileName, UpdateConfig.STYLE_DEFAULT);  
	}
	 
	

	
	/**
	 * Loads the named asset as a Drawable; if the asset cannot be opened, the error is logged and
	 * null is returned, leaving the layout without a background.
	 */
	private Drawable getbackground(String fileName) {
		Resources r = getResources();
		AssetManager am = r.getAssets();
		InputStream is = null;
		Drawable bg = null;
		try {
			is = am.open(fileName);
			 
			 bg =Drawable.createFromStream(is, fileName);
			 
			is.close();
		} catch (IOException e) {
			Log.e("INTEGRATESDK", "未发现背景图片===" + e.getMessage());
		}
		return bg;
	}

	/**
	 * The empty override does not call super, so the back key does not close this screen.
	 */
	@Override
	public void onBackPressed() {

	}
}
