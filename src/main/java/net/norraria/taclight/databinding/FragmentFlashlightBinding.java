/*
 * Keeps typed references to the views of the fragment_flashlight layout so callers read fields
 * instead of looking views up by id. Instances come only from bind, called either directly on an
 * existing view tree or through the inflate overloads, which inflate the layout and pass its root
 * to bind. bind resolves each id once and throws on the first required view it cannot find; the
 * private constructor then stores the results in final fields. A binding therefore stays tied to
 * the one tree it was built from, and wrapLine0 and wrapLine1 are the only fields that may hold
 * null.
 */
package net.norraria.taclight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import net.norraria.taclight.R;

public final class FragmentFlashlightBinding implements ViewBinding {
  /**
   * The view handed to bind, already cast, and the only thing getRoot returns; every other field
   * is a descendant found under it, or the root itself if its id matched.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bFlash;

  @NonNull
  public final MaterialButton bLightSourceBack;

  @NonNull
  public final MaterialButton bLightSourceFront;

  @NonNull
  public final MaterialButton bLightTypeConstant;

  @NonNull
  public final MaterialButton bLightTypeFlash;

  @NonNull
  public final MaterialButtonToggleGroup btnGroupLightSource;

  @NonNull
  public final MaterialButtonToggleGroup btnGroupLightType;

  @NonNull
  public final Guideline guideline20;

  @NonNull
  public final Guideline guideline80;

  @NonNull
  public final AppCompatTextView lFlash;

  @NonNull
  public final AppCompatTextView lLightSourceBack;

  @NonNull
  public final AppCompatTextView lLightSourceFront;

  @NonNull
  public final AppCompatTextView lLightTypeConstant;

  @NonNull
  public final AppCompatTextView lLightTypeFlash;

  @NonNull
  public final AppCompatTextView lStrobe;

  @NonNull
  public final AppCompatTextView lStrobeCurrent;

  @NonNull
  public final AppCompatTextView lStrobeMax;

  @NonNull
  public final AppCompatTextView lStrobeMin;

  @NonNull
  public final AppCompatSeekBar sldStrobe;

  @NonNull
  public final LinearLayout wrapLight;

  @NonNull
  public final LinearLayout wrapLightSource;

  @NonNull
  public final LinearLayout wrapLightType;

  /**
   * May be null when the inflated layout has no view with this id, because bind looks it up
   * without the missing-view check; callers must null-check before use.
   */
  @Nullable
  public final LinearLayout wrapLine0;

  /**
   * Same rule as wrapLine0: nullable, never validated, so any use needs a null check.
   */
  @Nullable
  public final LinearLayout wrapLine1;

  @NonNull
  public final LinearLayout wrapStrobe;

  /**
   * Reached only from bind, which has already null-checked every argument except wrapLine0 and
   * wrapLine1, so the constructor copies references without further checks.
   */
  private FragmentFlashlightBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bFlash, @NonNull MaterialButton bLightSourceBack,
      @NonNull MaterialButton bLightSourceFront, @NonNull MaterialButton bLightTypeConstant,
      @NonNull MaterialButton bLightTypeFlash,
      @NonNull MaterialButtonToggleGroup btnGroupLightSource,
      @NonNull MaterialButtonToggleGroup btnGroupLightType, @NonNull Guideline guideline20,
      @NonNull Guideline guideline80, @NonNull AppCompatTextView lFlash,
      @NonNull AppCompatTextView lLightSourceBack, @NonNull AppCompatTextView lLightSourceFront,
      @NonNull AppCompatTextView lLightTypeConstant, @NonNull AppCompatTextView lLightTypeFlash,
      @NonNull AppCompatTextView lStrobe, @NonNull AppCompatTextView lStrobeCurrent,
      @NonNull AppCompatTextView lStrobeMax, @NonNull AppCompatTextView lStrobeMin,
      @NonNull AppCompatSeekBar sldStrobe, @NonNull LinearLayout wrapLight,
      @NonNull LinearLayout wrapLightSource, @NonNull LinearLayout wrapLightType,
      @Nullable LinearLayout wrapLine0, @Nullable LinearLayout wrapLine1,
      @NonNull LinearLayout wrapStrobe) {
    this.rootView = rootView;
    this.bFlash = bFlash;
    this.bLightSourceBack = bLightSourceBack;
    this.bLightSourceFront = bLightSourceFront;
    this.bLightTypeConstant = bLightTypeConstant;
    this.bLightTypeFlash = bLightTypeFlash;
    this.btnGroupLightSource = btnGroupLightSource;
    this.btnGroupLightType = btnGroupLightType;
    this.guideline20 = guideline20;
    this.guideline80 = guideline80;
    this.lFlash = lFlash;
    this.lLightSourceBack = lLightSourceBack;
    this.lLightSourceFront = lLightSourceFront;
    this.lLightTypeConstant = lLightTypeConstant;
    this.lLightTypeFlash = lLightTypeFlash;
    this.lStrobe = lStrobe;
    this.lStrobeCurrent = lStrobeCurrent;
    this.lStrobeMax = lStrobeMax;
    this.lStrobeMin = lStrobeMin;
    this.sldStrobe = sldStrobe;
    this.wrapLight = wrapLight;
    this.wrapLightSource = wrapLightSource;
    this.wrapLightType = wrapLightType;
    this.wrapLine0 = wrapLine0;
    this.wrapLine1 = wrapLine1;
    this.wrapStrobe = wrapStrobe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object passed to bind, so its identity is stable for the lifetime of the
    // binding.
    return rootView;
  }

  @NonNull
  public static FragmentFlashlightBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the root then gets no layout params
    // from a parent and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFlashlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, while false
    // keeps the inflater from attaching; with true the inflater would return the parent instead of
    // the layout root, and bind would search from the wrong view.
    View root = inflater.inflate(R.layout.fragment_flashlight, parent, false);
    // A true flag requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before bind, so a missing required view throws after the root is already
    // in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFlashlightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // Required ids are checked in this fixed order, and only the first absent one is reported:
      // if both lStrobe and sldStrobe were missing, id stops at R.id.lStrobe and sldStrobe is
      // never looked up.
      id = R.id.bFlash;
      MaterialButton bFlash = rootView.findViewById(id);
      if (bFlash == null) {
        break missingId;
      }

      id = R.id.bLightSourceBack;
      MaterialButton bLightSourceBack = rootView.findViewById(id);
      if (bLightSourceBack == null) {
        break missingId;
      }

      id = R.id.bLightSourceFront;
      MaterialButton bLightSourceFront = rootView.findViewById(id);
      if (bLightSourceFront == null) {
        break missingId;
      }

      id = R.id.bLightTypeConstant;
      MaterialButton bLightTypeConstant = rootView.findViewById(id);
      if (bLightTypeConstant == null) {
        break missingId;
      }

      id = R.id.bLightTypeFlash;
      MaterialButton bLightTypeFlash = rootView.findViewById(id);
      if (bLightTypeFlash == null) {
        break missingId;
      }

      id = R.id.btnGroupLightSource;
      MaterialButtonToggleGroup btnGroupLightSource = rootView.findViewById(id);
      if (btnGroupLightSource == null) {
        break missingId;
      }

      id = R.id.btnGroupLightType;
      MaterialButtonToggleGroup btnGroupLightType = rootView.findViewById(id);
      if (btnGroupLightType == null) {
        break missingId;
      }

      id = R.id.guideline20;
      Guideline guideline20 = rootView.findViewById(id);
      if (guideline20 == null) {
        break missingId;
      }

      id = R.id.guideline80;
      Guideline guideline80 = rootView.findViewById(id);
      if (guideline80 == null) {
        break missingId;
      }

      id = R.id.lFlash;
      AppCompatTextView lFlash = rootView.findViewById(id);
      if (lFlash == null) {
        break missingId;
      }

      id = R.id.lLightSourceBack;
      AppCompatTextView lLightSourceBack = rootView.findViewById(id);
      if (lLightSourceBack == null) {
        break missingId;
      }

      id = R.id.lLightSourceFront;
      AppCompatTextView lLightSourceFront = rootView.findViewById(id);
      if (lLightSourceFront == null) {
        break missingId;
      }

      id = R.id.lLightTypeConstant;
      AppCompatTextView lLightTypeConstant = rootView.findViewById(id);
      if (lLightTypeConstant == null) {
        break missingId;
      }

      id = R.id.lLightTypeFlash;
      AppCompatTextView lLightTypeFlash = rootView.findViewById(id);
      if (lLightTypeFlash == null) {
        break missingId;
      }

      id = R.id.lStrobe;
      AppCompatTextView lStrobe = rootView.findViewById(id);
      if (lStrobe == null) {
        break missingId;
      }

      id = R.id.lStrobeCurrent;
      AppCompatTextView lStrobeCurrent = rootView.findViewById(id);
      if (lStrobeCurrent == null) {
        break missingId;
      }

      id = R.id.lStrobeMax;
      AppCompatTextView lStrobeMax = rootView.findViewById(id);
      if (lStrobeMax == null) {
        break missingId;
      }

      id = R.id.lStrobeMin;
      AppCompatTextView lStrobeMin = rootView.findViewById(id);
      if (lStrobeMin == null) {
        break missingId;
      }

      id = R.id.sldStrobe;
      AppCompatSeekBar sldStrobe = rootView.findViewById(id);
      if (sldStrobe == null) {
        break missingId;
      }

      id = R.id.wrapLight;
      LinearLayout wrapLight = rootView.findViewById(id);
      if (wrapLight == null) {
        break missingId;
      }

      id = R.id.wrapLightSource;
      LinearLayout wrapLightSource = rootView.findViewById(id);
      if (wrapLightSource == null) {
        break missingId;
      }

      id = R.id.wrapLightType;
      LinearLayout wrapLightType = rootView.findViewById(id);
      if (wrapLightType == null) {
        break missingId;
      }

      // Optional views: absent in some layout variants.
      LinearLayout wrapLine0 = rootView.findViewById(R.id.wrapLine0);

      // The two optional lookups never assign id, so they can never appear in the exception; id is
      // set again just below before the next required check.
      LinearLayout wrapLine1 = rootView.findViewById(R.id.wrapLine1);

      id = R.id.wrapStrobe;
      LinearLayout wrapStrobe = rootView.findViewById(id);
      if (wrapStrobe == null) {
        break missingId;
      }

      // Reached only when every required lookup found a view; the cast throws ClassCastException
      // if the root passed in is not a ConstraintLayout, even though all children were found.
      return new FragmentFlashlightBinding((ConstraintLayout) rootView, bFlash, bLightSourceBack,
          bLightSourceFront, bLightTypeConstant, bLightTypeFlash, btnGroupLightSource,
          btnGroupLightType, guideline20, guideline80, lFlash, lLightSourceBack, lLightSourceFront,
          lLightTypeConstant, lLightTypeFlash, lStrobe, lStrobeCurrent, lStrobeMax, lStrobeMin,
          sldStrobe, wrapLight, wrapLightSource, wrapLightType, wrapLine0, wrapLine1, wrapStrobe);
    }
    // Reached only through a break, with id holding the first missing required view;
    // getResourceName turns the integer into a readable package:type/entry name such as one ending
    // in id/lStrobe.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding; the
    // message reads "Missing required view with ID: " followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
