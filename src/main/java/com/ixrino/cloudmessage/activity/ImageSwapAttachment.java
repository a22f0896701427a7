/*
 * Displays a swipeable, zoomable pager of images. The image list is read from the shared
 * ExtendedDataHolder under "images", and the starting page comes from the intent's
 * "selectedImageIndex" extra. The pager's locked flag is written to the instance-state bundle and
 * read back when the activity is re-created.
 */
package com.ixrino.cloudmessage.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.ImagePagerAdapter;
import com.ixrino.cloudmessage.base.ZoomableViewPager;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;

import java.util.List;

public class ImageSwapAttachment extends FragmentActivity {
	private static final String ISLOCKED_ARG = "isLocked";
	private ZoomableViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_image_swap);

		viewPager = (ZoomableViewPager) findViewById(R.id.vp_images);

		List images = (List) ExtendedDataHolder.getInstance().getExtra("images");

		Bundle b = getIntent().getExtras();

		// With no extras at all, or no such key, the pager opens on page 0.
		int position = b != null ? b.getInt("selectedImageIndex", 0) : 0;

		ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), images);
		viewPager.setAdapter(imagePagerAdapter);
		viewPager.setCurrentItem(position);

		// Lock state is restored only on re-creation; a fresh launch keeps the pager's default
		// lock state.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG,
					false);
			viewPager.setLocked(isLocked);
		}
	}

	private boolean isViewPagerActive() {
		// The field's declared type is ZoomableViewPager, so this is false only while viewPager is
		// still null.
		return (viewPager instanceof ZoomableViewPager);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (isViewPagerActive()) {
			outState.putBoolean(ISLOCKED_ARG,
					viewPager.isLocked());
		}
		super.onSaveInstanceState(outState);
	}
}
