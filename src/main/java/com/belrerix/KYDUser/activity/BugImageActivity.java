/*
 * Shows the image whose address arrives in the "url" intent extra, using Universal Image Loader.
 * Tapping the image closes the screen.
 */
package com.belrerix.KYDUser.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrerix.KYDUser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BugImageActivity extends BaseActivity implements View.OnClickListener {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_image);
        init();
    }

    private void init() {
        ImageView biv = (ImageView) findViewById(R.id.iv_bugimage);
        biv.setOnClickListener(this);
        // An empty or null url shows the launcher icon and a failed load shows badloadimage.
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving bitmap
        // memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
          .showImageForEmptyUri(R.drawable.ic_launcher)
          .showImageOnFail(R.drawable.badloadimage)
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .build();
        // ImageLoader requires a configuration to have been set through init before displayImage
        // is called.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), biv, options);
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_bugimage:
            finish();
            break;

        default:
            break;
        }
    }
}
