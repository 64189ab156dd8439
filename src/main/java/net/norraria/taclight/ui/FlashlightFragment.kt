/*
 * Shows the flashlight controls and keeps them in step with the FlashLight held by the host
 * activity's tl. At view creation it applies label visibility, label colour and control opacity
 * from the shared TacLight once, then mirrors the current light source and type into two toggle
 * groups whose listeners send the user's choices back through the activity's tl. The flash button
 * works as a hold-to-light switch in flash mode, handled in onTouch, and as an on/off toggle in
 * constant mode, handled in onClick. The strobe slider pushes its value to tl and to a text label.
 */
package net.norraria.taclight.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.material.button.MaterialButton
import net.norraria.taclight.FlashLight
import net.norraria.taclight.MainActivity
import net.norraria.taclight.R
import net.norraria.taclight.TacLight
import net.norraria.taclight.databinding.FragmentFlashlightBinding

class FlashlightFragment : Fragment(), View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Scoped to the host activity, so every fragment of that activity that asks for TacLight this
     * way gets the same instance.
     */
    private val tl: TacLight by activityViewModels()
    private var _bnd: FragmentFlashlightBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val bnd get() = _bnd!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _bnd = FragmentFlashlightBinding.inflate(inflater, container, false)
        return bnd.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bnd.bFlash.setOnTouchListener(this)
        bnd.bFlash.setOnClickListener(this)
        with (bnd) {
            // These values are read once here and not observed, so later changes show only when
            // the view is created again.
            tl.labelsVisible.value?.let {
                lLightSourceBack.visibility = it
                lLightSourceFront.visibility = it
                lLightTypeConstant.visibility = it
                lLightTypeFlash.visibility = it
                lFlash.visibility = it
                lStrobe.visibility = it
                lStrobeMin.visibility = it
                lStrobeMax.visibility = it
            }
            tl.labelsColor.value?.let {
                lLightSourceBack.setTextColor(it)
                lLightSourceFront.setTextColor(it)
                lLightTypeConstant.setTextColor(it)
                lLightTypeFlash.setTextColor(it)
                lFlash.setTextColor(it)
                lStrobe.setTextColor(it)
                lStrobeMin.setTextColor(it)
                lStrobeMax.setTextColor(it)
            }
            tl.controlOpacity.value?.let {
                bLightSourceBack.alpha = it
                bLightSourceFront.alpha = it
                bLightTypeConstant.alpha = it
                bLightTypeFlash.alpha = it
                bFlash.alpha = it
                sldStrobe.alpha = it
                lStrobeCurrent.alpha = it
            }
        }
        // Assumes the host is MainActivity; any other host makes this cast throw
        // ClassCastException.
        val activity = this.activity as MainActivity
        val fl = activity.tl.fl
        setFlashButtonIcon()
        with (bnd) {
            // The strobe slider is shown only for constant light; INVISIBLE keeps its space so the
            // layout does not move.
            wrapStrobe.visibility = if (fl.lightType == FlashLight.TYPE_CONSTANT) View.VISIBLE else View.INVISIBLE
            sldStrobe.progress = tl.flashlightStrobe
            strobeCurrentUpdate(tl.flashlightStrobe)
            // The listener is attached after progress is set above, so restoring the saved value
            // does not call flashlightSetStrobe again.
            sldStrobe.setOnSeekBarChangeListener(this@FlashlightFragment)
            // With neither light, every choice button is unchecked and disabled, and no group
            // listeners are attached.
            if (!fl.hasBack && !fl.hasFront) {
                // A toggle group that requires a selection will not let its last checked button be
                // unchecked, so this must come before killBtn.
                btnGroupLightType.isSelectionRequired = false
                btnGroupLightSource.isSelectionRequired = false
                bLightSourceBack.killBtn()
                bLightSourceFront.killBtn()
                bLightTypeFlash.killBtn()
                bLightTypeConstant.killBtn()
            } else {
                if (fl.hasFront && fl.hasBack) {
                    wrapLightSource.visibility = View.VISIBLE
                    when (fl.lightSource) {
                        FlashLight.SOURCE_BACK -> {
                            btnGroupLightSource.check(R.id.bLightSourceBack)
                            bLightSourceFront.isEnabled = fl.hasFront
                        }
                        FlashLight.SOURCE_FRONT -> {
                            btnGroupLightSource.check(R.id.bLightSourceFront)
                            bLightSourceBack.isEnabled = fl.hasBack
                        }
                    }
                } else {
                    // With only one source there is nothing to choose; in landscape the row keeps
                    // its space, otherwise it collapses.
                    wrapLightSource.visibility = if (activity.landscape) View.INVISIBLE else View.GONE
                }
                when (fl.lightType) {
                    FlashLight.TYPE_CONSTANT -> btnGroupLightType.check(R.id.bLightTypeConstant)
                    FlashLight.TYPE_FLASH -> btnGroupLightType.check(R.id.bLightTypeFlash)
                }
                // These listeners are added after the check() calls above, so setting the initial
                // state does not write it back. A switch fires once for the button losing its
                // check and once for the one gaining it; only the gaining call acts, and an
                // unknown id maps to SOURCE_NONE.
                btnGroupLightSource.addOnButtonCheckedListener { _, checkedId, isChecked ->
                    if (isChecked) {
                        var newSource = FlashLight.SOURCE_NONE
                        when (checkedId) {
                            R.id.bLightSourceBack -> newSource = FlashLight.SOURCE_BACK
                            R.id.bLightSourceFront -> newSource = FlashLight.SOURCE_FRONT
                        }
                        activity.tl.flashlightSetLightSource(newSource)
                    }
                }
                btnGroupLightType.addOnButtonCheckedListener { _, checkedId, isChecked ->
                    if (isChecked) {
                        var newType = FlashLight.TYPE_NONE
                        when (checkedId) {
                            R.id.bLightTypeConstant -> newType = FlashLight.TYPE_CONSTANT
                            R.id.bLightTypeFlash -> newType = FlashLight.TYPE_FLASH
                        }
                        activity.tl.flashlightSetLightType(newType)
                        wrapStrobe.visibility = if (newType == FlashLight.TYPE_CONSTANT) View.VISIBLE else View.INVISIBLE
                        setFlashButtonIcon()
                    }
                }
            }
        }
    }

    /**
     * Turns a button into a dead, unchecked control for devices without a light.
     */
    private fun MaterialButton.killBtn() {
        isChecked = false
        isEnabled = false
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v == bnd.bFlash) run {
            when (event?.action) {
                // Other actions, such as ACTION_MOVE, are ignored, so dragging a finger does not
                // flicker the torch.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val activity = (this@FlashlightFragment.activity as MainActivity)
                    val fl = activity.tl.fl
                    if (fl.lightType == FlashLight.TYPE_FLASH) {
                        if (fl.permissionsGranted)
                            // In flash mode the torch is on only while the button is held:
                            // ACTION_DOWN turns it on, and ACTION_UP or ACTION_CANCEL
                            // turns it off.
                            fl.torchSet(event!!.action == MotionEvent.ACTION_DOWN)
                        else
                            activity.camPermissionRequest()
                    }
                }
            }
        }
        // Passing the event on to the button's own handler keeps its pressed state and click
        // detection working, which is what makes onClick fire; a null view counts as handled.
        return v?.onTouchEvent(event) ?: true
    }

    override fun onClick(v: View?) {
        if (v == bnd.bFlash) {
            val activity = (this@FlashlightFragment.activity as MainActivity)
            val fl = activity.tl.fl
            when (fl.lightType) {
                FlashLight.TYPE_CONSTANT -> {
                    // The argument is true only when neither strobe nor torch is running, so each
                    // tap toggles. A false result is taken as missing permission and leads to a
                    // permission request.
                    if (fl.torchStart(!(fl.strobeOn || fl.torchOn)))
                        setFlashButtonIcon()
                    else
                        activity.camPermissionRequest()
                }
                else->{}
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setFlashButtonIcon() {
        val activity = (this@FlashlightFragment.activity as MainActivity)
        val fl = activity.tl.fl
        // The label comes from a string resource chosen by the FlashLight for its current state,
        // so it must be refreshed after any start, stop or type change.
        bnd.bFlash.text = getString(fl.lightButtonIcon)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold the destroyed view tree; bnd throws from
        // here until the next onCreateView.
        _bnd = null
    }

    /**
     * fromUser is not checked, so progress set from code after the listener is attached is also
     * sent to flashlightSetStrobe.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar == bnd.sldStrobe) {
            strobeCurrentUpdate(progress)
            val activity = (this@FlashlightFragment.activity as MainActivity)
            activity.tl.flashlightSetStrobe(progress)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun strobeCurrentUpdate(progress: Int) {
        with (bnd.lStrobeCurrent) {
            when {
                // Values 1–9 are tenths and 10 upwards are whole seconds: progress 5 shows "0.5s",
                // 10 shows "1s", 12 shows "3s", and 0 shows "off".
                progress >= 10 -> text = "${progress-9}s"
                progress >= 1 -> text = "0.${progress}s"
                else -> text = "off"
            }
        }
    }

    /**
     * Required by SeekBar.OnSeekBarChangeListener; all the work is done in onProgressChanged.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
