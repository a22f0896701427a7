/*
 * Binds the ui_media_links_header layout, whose root is a TableLayout holding a TableRow and three
 * Buttons. inflate builds the view tree and passes it to bind. bind takes the root as
 * AudioVideoHeader and then finds the four descendants by id. A binding is returned only when all
 * four are present; otherwise a NullPointerException names the first missing id.
 */
package com.ixrino.cloudmessage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixrino.cloudmessage.R;

@SuppressWarnings("unchecked")
public final class UiMediaLinksHeaderBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Same object as rootView: bind assigns the root here rather than looking it up.
   */
  @NonNull
  public final TableLayout AudioVideoHeader;

  @NonNull
  public final Button viewAudios;

  @NonNull
  public final Button viewCourses;

  @NonNull
  public final TableRow viewSwitcher;

  @NonNull
  public final Button viewVideos;

  private UiMediaLinksHeaderBinding(@NonNull TableLayout rootView,
      @NonNull TableLayout AudioVideoHeader, @NonNull Button viewAudios,
      @NonNull Button viewCourses, @NonNull TableRow viewSwitcher, @NonNull Button viewVideos) {
    this.rootView = rootView;
    this.AudioVideoHeader = AudioVideoHeader;
    this.viewAudios = viewAudios;
    this.viewCourses = viewCourses;
    this.viewSwitcher = viewSwitcher;
    this.viewVideos = viewVideos;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiMediaLinksHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiMediaLinksHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; with attachToParent true the addView call needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.ui_media_links_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiMediaLinksHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a TableLayout throws
      // ClassCastException before a missing child can be reported.
      TableLayout AudioVideoHeader = (TableLayout) rootView;

      // Lookups run in the order view_audios, view_courses, view_switcher, view_videos. If
      // view_courses and view_videos are both absent, the message names view_courses.
      id = R.id.view_audios;
      Button viewAudios = ViewBindings.findChildViewById(rootView, id);
      if (viewAudios == null) {
        break missingId;
      }

      id = R.id.view_courses;
      Button viewCourses = ViewBindings.findChildViewById(rootView, id);
      if (viewCourses == null) {
        break missingId;
      }

      id = R.id.view_switcher;
      TableRow viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      id = R.id.view_videos;
      Button viewVideos = ViewBindings.findChildViewById(rootView, id);
      if (viewVideos == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null views.
      return new UiMediaLinksHeaderBinding((TableLayout) rootView, AudioVideoHeader, viewAudios,
          viewCourses, viewSwitcher, viewVideos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
