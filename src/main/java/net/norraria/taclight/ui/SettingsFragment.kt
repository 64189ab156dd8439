/*
 * Shows the settings screen. It reads its starting values from the shared TacLight view model and
 * writes each user change back to it. Changes to the background, opacities and screen rotation
 * also go through MainActivity so they take effect at once. onViewCreated fills in the controls,
 * attaches the listeners, restores the scroll offset that onPause saved for the current
 * orientation, and observes uiSettingsChanged to restyle the labels and controls. The ui* fields
 * remember the last applied values so repeated notifications skip unchanged ones, and the binding
 * exists only between onCreateView and onDestroyView.
 */
package net.norraria.taclight.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import net.norraria.taclight.FlashlightWidget
import net.norraria.taclight.MainActivity
import net.norraria.taclight.TacLight
import net.norraria.taclight.databinding.FragmentSettingsBinding

class SettingsFragment : Fragment(),
    View.OnClickListener, SeekBar.OnSeekBarChangeListener
{

    private var _bnd: FragmentSettingsBinding? = null
    // Throws a NullPointerException if read before onCreateView or after onDestroyView, since it
    // force-unwraps _bnd.
    private val binding get() = _bnd!!

    // Scoped to the activity, so its values and the saved scroll offsets outlive this fragment's
    // views.
    private val tl: TacLight by activityViewModels()

    // Until the observer has run once for the current view, this is false, which makes each setter
    // apply its value even if it matches the cache.
    private var uiValuesSet:        Boolean = false
    private var uiLabelsColor:      Int     = 0
    private var uiLabelsVisible:    Int   = 0
    private var uiControlsOpacity:  Float   = 0F

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        _bnd = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var bnd = binding

        // ###################################################################
        // # Background
        // ###################################################################

        // setting onClickListeners
        bnd.imgBackground001.setOnClickListener(this)
        bnd.imgBackground002.setOnClickListener(this)
        bnd.imgBackground003.setOnClickListener(this)
        bnd.imgBackground004.setOnClickListener(this)
        bnd.imgBackground005.setOnClickListener(this)
        bnd.imgBackground006.setOnClickListener(this) // has no action in onClick

        // Each progress value is set before its listener is attached, so filling in a slider does
        // not call onProgressChanged and write the same value back.
        bnd.sldBackgroundBrightness.progress = tl.settingsBackgroundA
        bnd.sldBackgroundBrightness.setOnSeekBarChangeListener(this)

        // ###################################################################
        // # Labels
        // ###################################################################

        bnd.sldLabelsOpacity.progress = tl.settingsLabelsA - 51
        // The slider shows the stored value minus 51, and onProgressChanged adds 51 back; a stored
        // 255 shows as progress 204.
        bnd.sldLabelsOpacity.setOnSeekBarChangeListener(this)

        bnd.swLabelsOn.isChecked = tl.settingsLabelsOn
        // Writes only to the view model; unlike rotation, MainActivity is not called here.
        bnd.swLabelsOn.setOnCheckedChangeListener{ _, isChecked -> tl.settingsSetLabelsOn(isChecked) }

        // ###################################################################
        // # Controls
        // ###################################################################

        bnd.sldControlsOpacity.progress = tl.settingsCtlA - 20
        // The slider is offset by 20 both ways; a stored 100 shows as progress 80 and is saved
        // again as 100.
        bnd.sldControlsOpacity.setOnSeekBarChangeListener(this)

        // ###################################################################
        // # Screen Rotation
        // ###################################################################

        bnd.swScreenRotation.isChecked = tl.settingsScreenRotation != 0
        // The boolean is stored as 1 or 0; the activity applies it first, then the view model
        // records it.
        bnd.swScreenRotation.setOnCheckedChangeListener{ _, isChecked ->
            (activity as MainActivity).setScreenRotation(if(isChecked) 1 else 0)
            tl.settingsSetScreenRotation(if(isChecked) 1 else 0)
        }

        bnd.settingsTrueNorth.isChecked = tl.settingsTrueNorth != 0
        // Only MainActivity is called here; this fragment does not write the true-north value to
        // the view model.
        bnd.settingsTrueNorth.setOnCheckedChangeListener{ _, isChecked ->
            (activity as MainActivity).settingsSetTrueNorth(if(isChecked) 1 else 0)
        }

        // ###################################################################
        // # Widget
        // ###################################################################

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // Pinning a widget needs API 26, so on older versions the whole widget section is
            // hidden instead of wired.
            bnd.bWidgetPinOnHome.setOnClickListener(this)
        else {
            bnd.layoutWidget.visibility = View.GONE
            bnd.bWidgetPinOnHome.visibility = View.GONE
        }

        // ###################################################################
        // # Scroll View
        // ###################################################################

        // setting the correct scroll position
        bnd.scrollView.post {
            // Posting waits until the view has been laid out, so scrollTo can reach offsets beyond
            // the height the content has before layout.
            bnd.scrollView.scrollTo(0,
                if((activity as MainActivity).landscape) tl.settingsFragmentScrollYL
                else tl.settingsFragmentScrollYP)
        }

        // A view made again from the back stack starts from layout defaults, so every value is
        // applied to it once more.
        uiValuesSet = false
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and never
        // touches a cleared binding.
        tl.uiSettingsChanged.observe(viewLifecycleOwner) {
            setLabelsColor()
            setLabelsVisible()
            setControlsOpacity()
            uiValuesSet = true
        }
    }

    private fun setControlsOpacity() {
        // A null LiveData value leaves the controls as they are.
        tl.controlOpacity.value?.also { alpha ->
            if (!uiValuesSet || tl.controlOpacity.value != uiControlsOpacity) {
                uiControlsOpacity = alpha
                binding.apply {
                    imgBackground001.alpha = alpha
                    imgBackground002.alpha = alpha
                    imgBackground003.alpha = alpha
                    imgBackground004.alpha = alpha
                    imgBackground005.alpha = alpha
                    imgBackground006.alpha = alpha

                    sldBackgroundBrightness.alpha = alpha
                    sldLabelsOpacity.alpha = alpha
                    swLabelsOn.alpha = alpha
                    sldControlsOpacity.alpha = alpha
                    swScreenRotation.alpha = alpha
                    bWidgetPinOnHome.alpha = alpha
                    txtVersion.alpha = alpha
                }

            }
        }
    }

    // Colors only the section header texts and their icons, and skips the call when the color
    // matches the last one applied.
    private fun setLabelsColor() {
        tl.labelsColor.value?.also { color ->
            if (!uiValuesSet || tl.labelsColor.value != uiLabelsColor) {
                uiLabelsColor = color
                binding.apply {
                    lSettingsBackgroundIcon.setTextColor(color)
                    lSettingsBackground.setTextColor(color)
                    lSettingsLabelsIcon.setTextColor(color)
                    lSettingsLabels.setTextColor(color)
                    lSettingsValuesIcon.setTextColor(color)
                    lSettingsValues.setTextColor(color)
                    lSettingsScreenRotationIcon.setTextColor(color)
                    lSettingsScreenRotation.setTextColor(color)
                    lSettingsWidgetIcon.setTextColor(color)
                    lSettingsWidget.setTextColor(color)
                    lSettingsInfoIcon.setTextColor(color)
                    lSettingsInfo.setTextColor(color)
                }
            }
        }
    }

    // Only the header texts change visibility; their icons stay shown.
    private fun setLabelsVisible() {
        tl.labelsVisible.value?.also { show ->
            if (!uiValuesSet || tl.labelsVisible.value != uiLabelsVisible) {
                // The value is an Int that is assigned directly as a View visibility constant.
                uiLabelsVisible = show
                binding.apply {
                    lSettingsBackground.visibility = show
                    lSettingsLabels.visibility = show
                    lSettingsValues.visibility = show
                    lSettingsScreenRotation.visibility = show
                    lSettingsWidget.visibility = show
                    lSettingsInfo.visibility = show
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // saving the current scroll position
        val scrollY = binding.scrollView.scrollY
        // Each orientation keeps its own offset, because the layouts differ in height.
        if((activity as MainActivity).landscape)
            tl.settingsFragmentScrollYL = scrollY
        else
            tl.settingsFragmentScrollYP = scrollY
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared with its views, so the binding getter throws if it is used after
        // this point.
        _bnd = null
    }

    override fun onClick(v: View) {

        binding.also {
            // The when branch matches with in, which compares v against each view in the list.
            when(v) {
                in listOf(
                    it.imgBackground001,
                    it.imgBackground002,
                    it.imgBackground003,
                    it.imgBackground004,
                    it.imgBackground005
                    ) -> {

                    if (v == it.imgBackground006)
                        return@also

                    // The background id comes from the view's tag, which must parse as an Int or
                    // toInt throws a NumberFormatException.
                    val resource = v.tag.toString().toInt()

                    // The choice is saved only if the activity reports that it applied it.
                    if ((activity as MainActivity).setBackground(resource)) {

                        tl.settingsSetBackground(resource)
                    }
                }
                it.bWidgetPinOnHome -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val appWidgetManager =
                            requireContext().getSystemService(AppWidgetManager::class.java)
                        // On launchers without pinning support, the tap does nothing and gives no
                        // feedback.
                        if (appWidgetManager.isRequestPinAppWidgetSupported)
                            appWidgetManager.requestPinAppWidget(
                                ComponentName(
                                    requireContext(),
                                    FlashlightWidget::class.java
                                ), null, null
                            )
                    }
                }
            }
        }
    }

    // fromUser is ignored, so every change after the listener is attached is written through,
    // whatever its source.
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        binding.also {

            when(seekBar) {
                it.sldBackgroundBrightness -> {

                    (activity as MainActivity).setBackgroundOpacity(progress)
                    tl.settingsSetBackgroundOpacity(progress)
                }
                it.sldLabelsOpacity -> {
                    // Undoes the display offset; progress 0 is saved as 51.
                    tl.settingsSetLabelOpacity(progress + 51)
                }
                it.sldControlsOpacity -> {

                    (activity as MainActivity).setControlOpacity(progress + 20)
                    // The activity and the view model both get the same offset value, so progress
                    // 0 becomes 20.
                    tl.settingsSetControlOpacity(progress + 20)
                }
            }
        }
    }

    // Required by SeekBar.OnSeekBarChangeListener; changes are handled as they happen, not when a
    // drag ends.
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
