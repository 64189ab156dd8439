/*
 * Gathers typed references to the views of the fragment_settings layout so callers use fields
 * rather than id lookups. A binding is built only by bind, either on a view tree the caller
 * already has or through the inflate overloads, which inflate the layout and then hand its root to
 * bind. bind looks up each of its 28 view ids once, in a fixed order, and throws on the first one
 * absent; the private constructor only copies the found views into final fields. Unlike the
 * flashlight binding there are no optional views here, so every public field is non-null once bind
 * returns.
 */
package net.norraria.taclight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import net.norraria.taclight.R;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Holds the exact view passed to bind, cast to ConstraintLayout; getRoot returns it and every
   * other field was searched for beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bWidgetPinOnHome;

  /**
   * The six background image buttons are separate required fields; bind checks them in numeric
   * order, so if 003 and 005 were both missing only 003 would be reported.
   */
  @NonNull
  public final AppCompatImageButton imgBackground001;

  @NonNull
  public final AppCompatImageButton imgBackground002;

  @NonNull
  public final AppCompatImageButton imgBackground003;

  @NonNull
  public final AppCompatImageButton imgBackground004;

  @NonNull
  public final AppCompatImageButton imgBackground005;

  @NonNull
  public final AppCompatImageButton imgBackground006;

  @NonNull
  public final AppCompatTextView lSettingsBackground;

  @NonNull
  public final AppCompatTextView lSettingsBackgroundIcon;

  @NonNull
  public final AppCompatTextView lSettingsInfo;

  @NonNull
  public final AppCompatTextView lSettingsInfoIcon;

  @NonNull
  public final AppCompatTextView lSettingsLabels;

  @NonNull
  public final AppCompatTextView lSettingsLabelsIcon;

  @NonNull
  public final AppCompatTextView lSettingsScreenRotation;

  @NonNull
  public final AppCompatTextView lSettingsScreenRotationIcon;

  @NonNull
  public final AppCompatTextView lSettingsValues;

  @NonNull
  public final AppCompatTextView lSettingsValuesIcon;

  @NonNull
  public final AppCompatTextView lSettingsWidget;

  @NonNull
  public final AppCompatTextView lSettingsWidgetIcon;

  @NonNull
  public final LinearLayout layoutWidget;

  /**
   * Found by id under the root, not the root itself, which is the ConstraintLayout.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwitchCompat settingsTrueNorth;

  @NonNull
  public final AppCompatSeekBar sldBackgroundBrightness;

  @NonNull
  public final AppCompatSeekBar sldControlsOpacity;

  @NonNull
  public final AppCompatSeekBar sldLabelsOpacity;

  @NonNull
  public final SwitchCompat swLabelsOn;

  @NonNull
  public final SwitchCompat swScreenRotation;

  @NonNull
  public final AppCompatTextView txtVersion;

  /**
   * Only bind calls this, and it has already null-checked all 28 view arguments, so assignments
   * happen without checks.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bWidgetPinOnHome, @NonNull AppCompatImageButton imgBackground001,
      @NonNull AppCompatImageButton imgBackground002,
      @NonNull AppCompatImageButton imgBackground003,
      @NonNull AppCompatImageButton imgBackground004,
      @NonNull AppCompatImageButton imgBackground005,
      @NonNull AppCompatImageButton imgBackground006,
      @NonNull AppCompatTextView lSettingsBackground,
      @NonNull AppCompatTextView lSettingsBackgroundIcon,
      @NonNull AppCompatTextView lSettingsInfo, @NonNull AppCompatTextView lSettingsInfoIcon,
      @NonNull AppCompatTextView lSettingsLabels, @NonNull AppCompatTextView lSettingsLabelsIcon,
      @NonNull AppCompatTextView lSettingsScreenRotation,
      @NonNull AppCompatTextView lSettingsScreenRotationIcon,
      @NonNull AppCompatTextView lSettingsValues, @NonNull AppCompatTextView lSettingsValuesIcon,
      @NonNull AppCompatTextView lSettingsWidget, @NonNull AppCompatTextView lSettingsWidgetIcon,
      @NonNull LinearLayout layoutWidget, @NonNull ScrollView scrollView,
      @NonNull SwitchCompat settingsTrueNorth,
      @NonNull AppCompatSeekBar sldBackgroundBrightness,
      @NonNull AppCompatSeekBar sldControlsOpacity,
      @NonNull AppCompatSeekBar sldLabelsOpacity, @NonNull SwitchCompat swLabelsOn,
      @NonNull SwitchCompat swScreenRotation, @NonNull AppCompatTextView txtVersion) {
    this.rootView = rootView;
    this.bWidgetPinOnHome = bWidgetPinOnHome;
    this.imgBackground001 = imgBackground001;
    this.imgBackground002 = imgBackground002;
    this.imgBackground003 = imgBackground003;
    this.imgBackground004 = imgBackground004;
    this.imgBackground005 = imgBackground005;
    this.imgBackground006 = imgBackground006;
    this.lSettingsBackground = lSettingsBackground;
    this.lSettingsBackgroundIcon = lSettingsBackgroundIcon;
    this.lSettingsInfo = lSettingsInfo;
    this.lSettingsInfoIcon = lSettingsInfoIcon;
    this.lSettingsLabels = lSettingsLabels;
    this.lSettingsLabelsIcon = lSettingsLabelsIcon;
    this.lSettingsScreenRotation = lSettingsScreenRotation;
    this.lSettingsScreenRotationIcon = lSettingsScreenRotationIcon;
    this.lSettingsValues = lSettingsValues;
    this.lSettingsValuesIcon = lSettingsValuesIcon;
    this.lSettingsWidget = lSettingsWidget;
    this.lSettingsWidgetIcon = lSettingsWidgetIcon;
    this.layoutWidget = layoutWidget;
    this.scrollView = scrollView;
    this.settingsTrueNorth = settingsTrueNorth;
    this.sldBackgroundBrightness = sldBackgroundBrightness;
    this.sldControlsOpacity = sldControlsOpacity;
    this.sldLabelsOpacity = sldLabelsOpacity;
    this.swLabelsOn = swLabelsOn;
    this.swScreenRotation = swScreenRotation;
    this.txtVersion = txtVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance bind received, so repeated calls give the same view.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the caller to add the returned root
    // to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root with the parent's layout params, and false
    // stops it from attaching; with true the inflater would return the parent and bind would
    // search from the wrong view.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // When the flag is true the parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind runs, so a missing view throws only after the root has been
    // added to the parent.
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, not only one produced by the inflate
   * overloads; the tree is searched from rootView downward for each id.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // id is overwritten before each lookup, so at any break it names the view that was just
      // found missing; lookups after that point never run.
      id = R.id.bWidgetPinOnHome;
      MaterialButton bWidgetPinOnHome = rootView.findViewById(id);
      if (bWidgetPinOnHome == null) {
        break missingId;
      }

      id = R.id.imgBackground001;
      AppCompatImageButton imgBackground001 = rootView.findViewById(id);
      if (imgBackground001 == null) {
        break missingId;
      }

      id = R.id.imgBackground002;
      AppCompatImageButton imgBackground002 = rootView.findViewById(id);
      if (imgBackground002 == null) {
        break missingId;
      }

      id = R.id.imgBackground003;
      AppCompatImageButton imgBackground003 = rootView.findViewById(id);
      if (imgBackground003 == null) {
        break missingId;
      }

      id = R.id.imgBackground004;
      AppCompatImageButton imgBackground004 = rootView.findViewById(id);
      if (imgBackground004 == null) {
        break missingId;
      }

      id = R.id.imgBackground005;
      AppCompatImageButton imgBackground005 = rootView.findViewById(id);
      if (imgBackground005 == null) {
        break missingId;
      }

      id = R.id.imgBackground006;
      AppCompatImageButton imgBackground006 = rootView.findViewById(id);
      if (imgBackground006 == null) {
        break missingId;
      }

      // The twelve text views are required too; a layout variant lacking, say, lSettingsInfoIcon
      // would fail here even if all background buttons were present.
      id = R.id.lSettingsBackground;
      AppCompatTextView lSettingsBackground = rootView.findViewById(id);
      if (lSettingsBackground == null) {
        break missingId;
      }

      id = R.id.lSettingsBackgroundIcon;
      AppCompatTextView lSettingsBackgroundIcon = rootView.findViewById(id);
      if (lSettingsBackgroundIcon == null) {
        break missingId;
      }

      id = R.id.lSettingsInfo;
      AppCompatTextView lSettingsInfo = rootView.findViewById(id);
      if (lSettingsInfo == null) {
        break missingId;
      }

      id = R.id.lSettingsInfoIcon;
      AppCompatTextView lSettingsInfoIcon = rootView.findViewById(id);
      if (lSettingsInfoIcon == null) {
        break missingId;
      }

      id = R.id.lSettingsLabels;
      AppCompatTextView lSettingsLabels = rootView.findViewById(id);
      if (lSettingsLabels == null) {
        break missingId;
      }

      id = R.id.lSettingsLabelsIcon;
      AppCompatTextView lSettingsLabelsIcon = rootView.findViewById(id);
      if (lSettingsLabelsIcon == null) {
        break missingId;
      }

      id = R.id.lSettingsScreenRotation;
      AppCompatTextView lSettingsScreenRotation = rootView.findViewById(id);
      if (lSettingsScreenRotation == null) {
        break missingId;
      }

      id = R.id.lSettingsScreenRotationIcon;
      AppCompatTextView lSettingsScreenRotationIcon = rootView.findViewById(id);
      if (lSettingsScreenRotationIcon == null) {
        break missingId;
      }

      id = R.id.lSettingsValues;
      AppCompatTextView lSettingsValues = rootView.findViewById(id);
      if (lSettingsValues == null) {
        break missingId;
      }

      id = R.id.lSettingsValuesIcon;
      AppCompatTextView lSettingsValuesIcon = rootView.findViewById(id);
      if (lSettingsValuesIcon == null) {
        break missingId;
      }

      id = R.id.lSettingsWidget;
      AppCompatTextView lSettingsWidget = rootView.findViewById(id);
      if (lSettingsWidget == null) {
        break missingId;
      }

      id = R.id.lSettingsWidgetIcon;
      AppCompatTextView lSettingsWidgetIcon = rootView.findViewById(id);
      if (lSettingsWidgetIcon == null) {
        break missingId;
      }

      id = R.id.layoutWidget;
      LinearLayout layoutWidget = rootView.findViewById(id);
      if (layoutWidget == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Found as a SwitchCompat; a view with this id but of another type would fail at this
      // assignment rather than at the null check.
      id = R.id.settingsTrueNorth;
      SwitchCompat settingsTrueNorth = rootView.findViewById(id);
      if (settingsTrueNorth == null) {
        break missingId;
      }

      id = R.id.sldBackgroundBrightness;
      AppCompatSeekBar sldBackgroundBrightness = rootView.findViewById(id);
      if (sldBackgroundBrightness == null) {
        break missingId;
      }

      id = R.id.sldControlsOpacity;
      AppCompatSeekBar sldControlsOpacity = rootView.findViewById(id);
      if (sldControlsOpacity == null) {
        break missingId;
      }

      id = R.id.sldLabelsOpacity;
      AppCompatSeekBar sldLabelsOpacity = rootView.findViewById(id);
      if (sldLabelsOpacity == null) {
        break missingId;
      }

      id = R.id.swLabelsOn;
      SwitchCompat swLabelsOn = rootView.findViewById(id);
      if (swLabelsOn == null) {
        break missingId;
      }

      id = R.id.swScreenRotation;
      SwitchCompat swScreenRotation = rootView.findViewById(id);
      if (swScreenRotation == null) {
        break missingId;
      }

      // Last required check; only if every one of the 28 lookups found a view does control reach
      // the constructor below.
      id = R.id.txtVersion;
      AppCompatTextView txtVersion = rootView.findViewById(id);
      if (txtVersion == null) {
        break missingId;
      }

      // The cast is applied after all lookups succeed, so a root of the wrong type throws
      // ClassCastException rather than the missing-view exception.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, bWidgetPinOnHome,
          imgBackground001, imgBackground002, imgBackground003, imgBackground004, imgBackground005,
          imgBackground006, lSettingsBackground, lSettingsBackgroundIcon, lSettingsInfo,
          lSettingsInfoIcon, lSettingsLabels, lSettingsLabelsIcon, lSettingsScreenRotation,
          lSettingsScreenRotationIcon, lSettingsValues, lSettingsValuesIcon, lSettingsWidget,
          lSettingsWidgetIcon, layoutWidget, scrollView, settingsTrueNorth, sldBackgroundBrightness,
          sldControlsOpacity, sldLabelsOpacity, swLabelsOn, swScreenRotation, txtVersion);
    }
    // Only a break reaches this point; getResourceName maps the stored integer id to its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with NullPointerException instead of returning null, so no caller ever holds a binding
    // with an unset field; for a missing txtVersion the message ends with the name of the
    // txtVersion id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
