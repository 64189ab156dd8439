/*
 * Holds typed references to the two image views of the flashlight_widget layout, whose root is a
 * RelativeLayout. inflate builds the layout detached and hands the root to bind. bind finds the
 * off image, then the on image, and throws naming the first ID that is absent.
 */
package net.norraria.taclight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.norraria.taclight.R;

public final class FlashlightWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iWidgetFlashOff;

  @NonNull
  public final ImageView iWidgetFlashOn;

  private FlashlightWidgetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iWidgetFlashOff, @NonNull ImageView iWidgetFlashOn) {
    this.rootView = rootView;
    this.iWidgetFlashOff = iWidgetFlashOff;
    this.iWidgetFlashOn = iWidgetFlashOn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlashlightWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlashlightWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params, since attaching happens below; with
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.flashlight_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlashlightWidgetBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failed ID survives the break and can be named in the message.
    int id;
    missingId: {
      id = R.id.iWidgetFlashOff;
      ImageView iWidgetFlashOff = (ImageView) rootView.findViewById(id);
      if (iWidgetFlashOff == null) {
        break missingId;
      }

      id = R.id.iWidgetFlashOn;
      ImageView iWidgetFlashOn = (ImageView) rootView.findViewById(id);
      if (iWidgetFlashOn == null) {
        break missingId;
      }

      // The root cast throws ClassCastException, not the missing-view exception, when the root is
      // not a RelativeLayout.
      return new FlashlightWidgetBinding((RelativeLayout) rootView, iWidgetFlashOff,
          iWidgetFlashOn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
