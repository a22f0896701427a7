/*
 * Pages through NewAttachment items with one new ImagePagerFragment per position.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the visible page's fragment is moved to the
 * resumed state.
 */
package com.ixrino.cloudmessage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixrino.cloudmessage.fragment.ImagePagerFragment;
import com.renleTro.fileExplorer.models.NewAttachment;

import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter{

  private List<NewAttachment> list;
  private int size;

  public ImagePagerAdapter(FragmentManager fm, List<NewAttachment> list) {
    super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

    // The count is taken once here, so getCount keeps reporting this size even if the list changes
    // later.
    size = list.size();
    this.list = list;
  }

  @Override
  public Fragment getItem(int position) {
    return new ImagePagerFragment(list.get(position));
  }

  @Override
  public int getCount() {
    return size;
  }

}
