/*
 * Wraps the views of the activity_main layout in one object so callers reach them as typed fields
 * instead of repeated lookups. Callers get an instance from inflate, which builds the layout and
 * passes its root to bind, or they call bind directly on a root that is already inflated. bind
 * looks up each child by ID in a fixed order and stops at the first one that is absent, turning
 * that ID into an exception message. The root itself doubles as containerMain.
 */
package net.norraria.taclight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import net.norraria.taclight.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNavCompass;

  @NonNull
  public final MaterialButton btnNavHome;

  @NonNull
  public final MaterialButton btnNavSettings;

  @NonNull
  public final ConstraintLayout containerMain;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final MaterialButtonToggleGroup navMain;

  @NonNull
  public final AppCompatImageView themeBackground;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNavCompass, @NonNull MaterialButton btnNavHome,
      @NonNull MaterialButton btnNavSettings, @NonNull ConstraintLayout containerMain,
      @NonNull FragmentContainerView navHostFragment,
      @NonNull MaterialButtonToggleGroup navMain, @NonNull AppCompatImageView themeBackground) {
    this.rootView = rootView;
    this.btnNavCompass = btnNavCompass;
    this.btnNavHome = btnNavHome;
    this.btnNavSettings = btnNavSettings;
    this.containerMain = containerMain;
    this.navHostFragment = navHostFragment;
    this.navMain = navMain;
    this.themeBackground = themeBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so a non-null parent only supplies layout params;
    // attaching is done by hand below. When attachToParent is true, parent must not be null, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      id = R.id.btnNavCompass;
      MaterialButton btnNavCompass = (MaterialButton) rootView.findViewById(id);
      if (btnNavCompass == null) {
        break missingId;
      }

      id = R.id.btnNavHome;
      MaterialButton btnNavHome = (MaterialButton) rootView.findViewById(id);
      if (btnNavHome == null) {
        break missingId;
      }

      id = R.id.btnNavSettings;
      MaterialButton btnNavSettings = (MaterialButton) rootView.findViewById(id);
      if (btnNavSettings == null) {
        break missingId;
      }

      // containerMain is the root itself, cast rather than looked up; a root that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view exception.
      ConstraintLayout containerMain = (ConstraintLayout) rootView;

      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = (FragmentContainerView) rootView.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.navMain;
      MaterialButtonToggleGroup navMain = (MaterialButtonToggleGroup) rootView.findViewById(id);
      if (navMain == null) {
        break missingId;
      }

      id = R.id.themeBackground;
      AppCompatImageView themeBackground = (AppCompatImageView) rootView.findViewById(id);
      if (themeBackground == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, btnNavCompass, btnNavHome,
          btnNavSettings, containerMain, navHostFragment, navMain, themeBackground);
    }
    // Names the first absent ID in check order: if btnNavHome and navMain were both missing, only
    // btnNavHome is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
