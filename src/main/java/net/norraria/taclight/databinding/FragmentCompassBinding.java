/*
 * Collects the views of the fragment_compass layout, whose root is a LinearLayout, into one object
 * of typed fields. inflate builds the layout without attaching it through the inflater and passes
 * the root to bind. bind runs thirty findViewById lookups in a fixed order, holding each in a
 * local, and builds the binding only once all of them succeed. The first lookup that returns null
 * ends the search, and its resource name goes into a NullPointerException. Because the constructor
 * is private, any instance that exists has every field filled.
 */
package net.norraria.taclight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import net.norraria.taclight.ImageViewCompass;
import net.norraria.taclight.R;

public final class FragmentCompassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnGPSAction;

  /**
   * Typed as the app's own ImageViewCompass, so the layout must declare that class for this ID,
   * not a plain image view.
   */
  @NonNull
  public final ImageViewCompass iCompass;

  @NonNull
  public final AppCompatImageView iCompassLines;

  @NonNull
  public final AppCompatTextView lAccuracy;

  @NonNull
  public final AppCompatTextView lAltitude;

  @NonNull
  public final AppCompatTextView lLocGPS;

  @NonNull
  public final AppCompatTextView lPitch;

  @NonNull
  public final AppCompatTextView lProvider;

  @NonNull
  public final AppCompatTextView lRoll;

  @NonNull
  public final AppCompatTextView lTime;

  @NonNull
  public final RelativeLayout ltCompass;

  @NonNull
  public final ConstraintLayout ltCompassWrapper;

  @NonNull
  public final LinearLayout ltGPS;

  @NonNull
  public final LinearLayout ltGPS1;

  @NonNull
  public final LinearLayout ltGPS2;

  @NonNull
  public final LinearLayout ltGPS3;

  @NonNull
  public final LinearLayout ltGPS4;

  @NonNull
  public final LinearLayout ltLevel;

  @NonNull
  public final ScrollView svCompassScroller;

  @NonNull
  public final AppCompatTextView tAccuracy;

  @NonNull
  public final AppCompatTextView tAccuracyGravity;

  @NonNull
  public final AppCompatTextView tAccuracyMagnetic;

  @NonNull
  public final AppCompatTextView tAltitude;

  @NonNull
  public final AppCompatTextView tLat;

  @NonNull
  public final AppCompatTextView tLng;

  @NonNull
  public final AppCompatTextView tPitch;

  @NonNull
  public final AppCompatTextView tProvider;

  @NonNull
  public final AppCompatTextView tRoll;

  @NonNull
  public final AppCompatTextView tTime;

  @NonNull
  public final AppCompatTextView tYaw;

  /**
   * Reached only from bind after every lookup has succeeded, which is what makes the NonNull
   * annotations on the fields hold.
   */
  private FragmentCompassBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnGPSAction, @NonNull ImageViewCompass iCompass,
      @NonNull AppCompatImageView iCompassLines, @NonNull AppCompatTextView lAccuracy,
      @NonNull AppCompatTextView lAltitude, @NonNull AppCompatTextView lLocGPS,
      @NonNull AppCompatTextView lPitch, @NonNull AppCompatTextView lProvider,
      @NonNull AppCompatTextView lRoll, @NonNull AppCompatTextView lTime,
      @NonNull RelativeLayout ltCompass, @NonNull ConstraintLayout ltCompassWrapper,
      @NonNull LinearLayout ltGPS, @NonNull LinearLayout ltGPS1, @NonNull LinearLayout ltGPS2,
      @NonNull LinearLayout ltGPS3, @NonNull LinearLayout ltGPS4, @NonNull LinearLayout ltLevel,
      @NonNull ScrollView svCompassScroller, @NonNull AppCompatTextView tAccuracy,
      @NonNull AppCompatTextView tAccuracyGravity, @NonNull AppCompatTextView tAccuracyMagnetic,
      @NonNull AppCompatTextView tAltitude, @NonNull AppCompatTextView tLat,
      @NonNull AppCompatTextView tLng, @NonNull AppCompatTextView tPitch,
      @NonNull AppCompatTextView tProvider, @NonNull AppCompatTextView tRoll,
      @NonNull AppCompatTextView tTime, @NonNull AppCompatTextView tYaw) {
    this.rootView = rootView;
    this.btnGPSAction = btnGPSAction;
    this.iCompass = iCompass;
    this.iCompassLines = iCompassLines;
    this.lAccuracy = lAccuracy;
    this.lAltitude = lAltitude;
    this.lLocGPS = lLocGPS;
    this.lPitch = lPitch;
    this.lProvider = lProvider;
    this.lRoll = lRoll;
    this.lTime = lTime;
    this.ltCompass = ltCompass;
    this.ltCompassWrapper = ltCompassWrapper;
    this.ltGPS = ltGPS;
    this.ltGPS1 = ltGPS1;
    this.ltGPS2 = ltGPS2;
    this.ltGPS3 = ltGPS3;
    this.ltGPS4 = ltGPS4;
    this.ltLevel = ltLevel;
    this.svCompassScroller = svCompassScroller;
    this.tAccuracy = tAccuracy;
    this.tAccuracyGravity = tAccuracyGravity;
    this.tAccuracyMagnetic = tAccuracyMagnetic;
    this.tAltitude = tAltitude;
    this.tLat = tLat;
    this.tLng = tLng;
    this.tPitch = tPitch;
    this.tProvider = tProvider;
    this.tRoll = tRoll;
    this.tTime = tTime;
    this.tYaw = tYaw;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCompassBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no container layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when parent is given, so parent serves only to build layout
    // params; attachment, if asked for, is done by addView below, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_compass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout missing one of the views fails at inflate time
    // rather than on first use.
    return bind(root);
  }

  @NonNull
  public static FragmentCompassBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so that after a break it still names the lookup that failed.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported: if btnGPSAction and tYaw were
      // both missing, the search breaks at btnGPSAction and never reaches tYaw.
      id = R.id.btnGPSAction;
      MaterialButton btnGPSAction = (MaterialButton) rootView.findViewById(id);
      if (btnGPSAction == null) {
        break missingId;
      }

      id = R.id.iCompass;
      // If a view with this ID exists but is not an ImageViewCompass, the cast throws
      // ClassCastException instead of the missing-view message.
      ImageViewCompass iCompass = (ImageViewCompass) rootView.findViewById(id);
      if (iCompass == null) {
        break missingId;
      }

      id = R.id.iCompassLines;
      AppCompatImageView iCompassLines = (AppCompatImageView) rootView.findViewById(id);
      if (iCompassLines == null) {
        break missingId;
      }

      id = R.id.lAccuracy;
      AppCompatTextView lAccuracy = (AppCompatTextView) rootView.findViewById(id);
      if (lAccuracy == null) {
        break missingId;
      }

      id = R.id.lAltitude;
      AppCompatTextView lAltitude = (AppCompatTextView) rootView.findViewById(id);
      if (lAltitude == null) {
        break missingId;
      }

      id = R.id.lLocGPS;
      AppCompatTextView lLocGPS = (AppCompatTextView) rootView.findViewById(id);
      if (lLocGPS == null) {
        break missingId;
      }

      id = R.id.lPitch;
      AppCompatTextView lPitch = (AppCompatTextView) rootView.findViewById(id);
      if (lPitch == null) {
        break missingId;
      }

      id = R.id.lProvider;
      AppCompatTextView lProvider = (AppCompatTextView) rootView.findViewById(id);
      if (lProvider == null) {
        break missingId;
      }

      id = R.id.lRoll;
      AppCompatTextView lRoll = (AppCompatTextView) rootView.findViewById(id);
      if (lRoll == null) {
        break missingId;
      }

      id = R.id.lTime;
      AppCompatTextView lTime = (AppCompatTextView) rootView.findViewById(id);
      if (lTime == null) {
        break missingId;
      }

      id = R.id.ltCompass;
      // findViewById searches the whole subtree under rootView, so views nested inside these
      // layouts are found from the root as well.
      RelativeLayout ltCompass = (RelativeLayout) rootView.findViewById(id);
      if (ltCompass == null) {
        break missingId;
      }

      id = R.id.ltCompassWrapper;
      // Unlike the activity binding, whose container is the root itself, this wrapper is looked up
      // by its own ID.
      ConstraintLayout ltCompassWrapper = (ConstraintLayout) rootView.findViewById(id);
      if (ltCompassWrapper == null) {
        break missingId;
      }

      id = R.id.ltGPS;
      LinearLayout ltGPS = (LinearLayout) rootView.findViewById(id);
      if (ltGPS == null) {
        break missingId;
      }

      id = R.id.ltGPS1;
      LinearLayout ltGPS1 = (LinearLayout) rootView.findViewById(id);
      if (ltGPS1 == null) {
        break missingId;
      }

      id = R.id.ltGPS2;
      LinearLayout ltGPS2 = (LinearLayout) rootView.findViewById(id);
      if (ltGPS2 == null) {
        break missingId;
      }

      id = R.id.ltGPS3;
      LinearLayout ltGPS3 = (LinearLayout) rootView.findViewById(id);
      if (ltGPS3 == null) {
        break missingId;
      }

      id = R.id.ltGPS4;
      LinearLayout ltGPS4 = (LinearLayout) rootView.findViewById(id);
      if (ltGPS4 == null) {
        break missingId;
      }

      id = R.id.ltLevel;
      LinearLayout ltLevel = (LinearLayout) rootView.findViewById(id);
      if (ltLevel == null) {
        break missingId;
      }

      id = R.id.svCompassScroller;
      // A view of another type under this ID fails the cast with ClassCastException, and the
      // search stops without a message naming the ID.
      ScrollView svCompassScroller = (ScrollView) rootView.findViewById(id);
      if (svCompassScroller == null) {
        break missingId;
      }

      id = R.id.tAccuracy;
      AppCompatTextView tAccuracy = (AppCompatTextView) rootView.findViewById(id);
      if (tAccuracy == null) {
        break missingId;
      }

      id = R.id.tAccuracyGravity;
      AppCompatTextView tAccuracyGravity = (AppCompatTextView) rootView.findViewById(id);
      if (tAccuracyGravity == null) {
        break missingId;
      }

      id = R.id.tAccuracyMagnetic;
      AppCompatTextView tAccuracyMagnetic = (AppCompatTextView) rootView.findViewById(id);
      if (tAccuracyMagnetic == null) {
        break missingId;
      }

      id = R.id.tAltitude;
      AppCompatTextView tAltitude = (AppCompatTextView) rootView.findViewById(id);
      if (tAltitude == null) {
        break missingId;
      }

      id = R.id.tLat;
      AppCompatTextView tLat = (AppCompatTextView) rootView.findViewById(id);
      if (tLat == null) {
        break missingId;
      }

      id = R.id.tLng;
      AppCompatTextView tLng = (AppCompatTextView) rootView.findViewById(id);
      if (tLng == null) {
        break missingId;
      }

      id = R.id.tPitch;
      AppCompatTextView tPitch = (AppCompatTextView) rootView.findViewById(id);
      if (tPitch == null) {
        break missingId;
      }

      id = R.id.tProvider;
      AppCompatTextView tProvider = (AppCompatTextView) rootView.findViewById(id);
      if (tProvider == null) {
        break missingId;
      }

      id = R.id.tRoll;
      AppCompatTextView tRoll = (AppCompatTextView) rootView.findViewById(id);
      if (tRoll == null) {
        break missingId;
      }

      id = R.id.tTime;
      AppCompatTextView tTime = (AppCompatTextView) rootView.findViewById(id);
      if (tTime == null) {
        break missingId;
      }

      // Last of the thirty lookups; reaching the return below means every one returned a view.
      id = R.id.tYaw;
      AppCompatTextView tYaw = (AppCompatTextView) rootView.findViewById(id);
      if (tYaw == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here. Arguments must follow the constructor's parameter
      // order, and since most are AppCompatTextView, swapping two of them would still compile but
      // wire the wrong views into those fields.
      return new FragmentCompassBinding((LinearLayout) rootView, btnGPSAction, iCompass,
          iCompassLines, lAccuracy, lAltitude, lLocGPS, lPitch, lProvider, lRoll, lTime, ltCompass,
          ltCompassWrapper, ltGPS, ltGPS1, ltGPS2, ltGPS3, ltGPS4, ltLevel, svCompassScroller,
          tAccuracy, tAccuracyGravity, tAccuracyMagnetic, tAltitude, tLat, tLng, tPitch, tProvider,
          tRoll, tTime, tYaw);
    }
    // getResourceName turns the failed ID into its full name of the form package:type/entry, which
    // the message appends after its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
