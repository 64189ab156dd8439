package net.norraria.taclight.ui

import android.content.Context
import android.hardware.SensorManager.SENSOR_STATUS_ACCURACY_HIGH
import android.hardware.SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import java.text.DateFormat
import java.util.Date
import kotlin.math.floor
import kotlin.math.min
import net.norraria.taclight.MainActivity
import net.norraria.taclight.R
import net.norraria.taclight.TacLight
import net.norraria.taclight.databinding.FragmentCompassBinding
import net.norraria.taclight.u

class CompassFragment : Fragment(), View.OnClickListener, Animation.AnimationListener {
    companion object { val COMPASS_UPDATE_MIN_TIMEOUT: Long = 150 }
    private var _bnd: FragmentCompassBinding? = null
    private val bnd get() = _bnd!!
    private lateinit var _context: Context
    private lateinit var dateFormatter: DateFormat
    private var colorGreen: Int = 0
    private var colorOrange: Int = 0
    private var colorRed: Int = 0
    private val tl: TacLight by activityViewModels()
    private val animationInterpolator: LinearInterpolator = LinearInterpolator()
    private val symbolDegrees: String = "\u00B0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _bnd = FragmentCompassBinding.inflate(inflater, container, false)
        return bnd.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _bnd = null
    }

    // ----- Compass settings
    private var animationDegree: Float = 0F
    private var compassAnimate: Boolean = false
    private var compassAnimating: Boolean = false
    private var compassLastUpdateTime: Long = 0
    /**
     * -1 matches none of the SensorManager accuracy constants, so the first reading always sets
     * the indicator colour.
     */
    private var compassAccuracyGravity: Int = -1
    private var compassAccuracyMagnetic: Int = -1
    /**
     * 999 is outside any angle a sensor reports, so the first pitch and roll readings always
     * differ from it and are written out.
     */
    private var compassPitch: Float = 999F
    private var compassRoll: Float = 999F
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _context = requireContext()
        dateFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)
        colorGreen = ContextCompat.getColor(_context, R.color.green)
        colorOrange = ContextCompat.getColor(_context, R.color.orange)
        colorRed = ContextCompat.getColor(_context, R.color.red)
        val main: MainActivity = activity as MainActivity

        // ----------------------------------------------------------------------------------
        // ----- Limit control wrapper height so pitch/roll and gps don't go off-screen -----
        // ----------------------------------------------------------------------------------
        main.heightPx.observe(viewLifecycleOwner) { heightPx ->
            val z: Int = min(main.widthPx, heightPx) // Square size of the compass widget
            // In landscape the side boxes are 6/5 of the compass size, e.g. z = 500 gives q = 600;
            // in portrait they match the compass width.
            val q: Int = if (main.landscape) { z * 6 / 5 } else { z } // Width of right-hand side boxes (Accelerometer + GPS)

            bnd.ltCompass.updateLayoutParams {
                width = z
                height = z
            }

            bnd.ltLevel.updateLayoutParams {
                width = q
            }

            // Bottom margin of 1/5 of the compass size in landscape
            u.setMargins(bnd.ltGPS, null, null, null, if (main.landscape) {
                // In landscape the GPS box gets a bottom margin of z / 5, e.g. 100 px for z = 500.
                z / 5
            } else {
                0
            })
            bnd.ltGPS.updateLayoutParams { width = q }

            // Configure compass wrapper height and chain style by orientation
            val ltCompassWrapper = bnd.ltCompassWrapper
            // The constraints are cloned from the current layout so only the chain style changes
            // when applied.
            val ltCompassWrapperConstraint = ConstraintSet().also {
                it.clone(ltCompassWrapper)
            }
            // The orientation check here compares sizes directly, whereas the widths and margins
            // above use main.landscape.
            if (main.widthPx > heightPx) {
                // width > height indicates that the device is in landscape mode, consider this when
                // configuring the chain style
                ltCompassWrapper.minHeight = z * 2
                // Landscape pins the wrapper to exactly twice the compass size so the compass and
                // its boxes spread inside that height.
                ltCompassWrapper.maxHeight = z * 2

                ltCompassWrapperConstraint.setVerticalChainStyle(R.id.ltCompass, ConstraintSet.CHAIN_SPREAD_INSIDE)
            }
            else {
                // Portrait pins the wrapper to the full reported height so the chain spreads
                // across the screen.
                ltCompassWrapper.minHeight = heightPx
                ltCompassWrapper.maxHeight = heightPx

                ltCompassWrapperConstraint.setVerticalChainStyle(R.id.ltCompass, ConstraintSet.CHAIN_SPREAD)
            }
            // applyTo has to come after the chain style is set or the change is not used.
            ltCompassWrapperConstraint.applyTo(ltCompassWrapper)
        }

        // ----- Configure Compass
        compassAnimate = false
        // A view made again from the back stack starts from layout defaults, so the first readings
        // are written to it once more.
        compassAccuracyGravity = -1
        compassAccuracyMagnetic = -1
        compassPitch = 999F
        compassRoll = 999F
        // The first reading after the view is created rotates without animation so the dial jumps
        // straight to the heading; every later reading animates from the previous angle.
        main.snsYaw.observe(viewLifecycleOwner) { compassAzimuth: Float ->
            // Rotate the compass image opposite to the azimuth
            bnd.iCompass.rotationUpdate(-compassAzimuth + 360F, compassAnimate)
            compassAnimate = true

            // Throttle the text updates
            val now: Long = u.milliseconds()
            // Text is redrawn at most once per COMPASS_UPDATE_MIN_TIMEOUT (150 ms), while the dial
            // image is still rotated on every reading; with compassLastUpdateTime starting at 0
            // the first reading always passes.
            if (now >= compassLastUpdateTime + COMPASS_UPDATE_MIN_TIMEOUT) {
                compassLastUpdateTime = now
                // floor before formatting keeps the shown heading from rounding up, e.g. 359.7
                // shows as 359 rather than 360.
                bnd.tYaw.text = "${String.format("%.0f", floor(compassAzimuth.toDouble()))}${symbolDegrees}" // Set azimuth (yaw)
                // Pitch and roll are read from the activity only when a yaw reading arrives, and
                // their labels are rewritten only when the value has changed since the last write.
                if (main.snsPitch != compassPitch) {
                    compassPitch = main.snsPitch
                    bnd.tPitch.text = "${String.format("%.1f", compassPitch)}${symbolDegrees}"
                }
                if (main.snsRoll != compassRoll) {
                    compassRoll = main.snsRoll
                    bnd.tRoll.text = "${String.format("%.1f", compassRoll)}${symbolDegrees}"
                }
            }

            // Set colors of the sensor accuracy indicators
            if (main.snsAccuracyGravity != compassAccuracyGravity) {
                compassAccuracyGravity = main.snsAccuracyGravity
                bnd.tAccuracyGravity.setTextColor(sensorAccuracyColor(compassAccuracyGravity))
            }
            if (main.snsAccuracyMagnetic != compassAccuracyMagnetic) {
                compassAccuracyMagnetic = main.snsAccuracyMagnetic
                bnd.tAccuracyMagnetic.setTextColor(sensorAccuracyColor(compassAccuracyMagnetic))
            }
        }

        // ----- Location permissions
        main.locPermissionsGranted.observe(viewLifecycleOwner) { permissionEnabled ->
            if (permissionEnabled) {
                // Show GPS information instead of the permissions request button
                bnd.ltGPS4.visibility = GONE
                bnd.ltGPS2.visibility = VISIBLE
                bnd.ltGPS3.visibility = VISIBLE
                // When permission is granted the provider colour is refreshed at once instead of
                // waiting for the first location.
                updateLocationManagerProviderColors()
            }
            else {
                // Show permissions request button, no GPS
                bnd.ltGPS2.visibility = GONE
                bnd.ltGPS3.visibility = GONE
                bnd.ltGPS4.visibility = VISIBLE
                bnd.btnGPSAction.text = getString(R.string.loc_btn_permission)
                // The button only has a click listener in the no-permission state; onClick acts
                // only on this button.
                bnd.btnGPSAction.setOnClickListener(this)
            }
        }

        // ----- Location Provider
        main.locLocation.observe(viewLifecycleOwner) { location: Location ->
            bnd.tLat.text = String.format("%.6f", location.latitude)
            bnd.tLng.text = String.format("%.6f", location.longitude)

            // Location radius
            bnd.tAccuracy.text = "68% = ${Math.round(location.accuracy)}m"

            // Location altitude
            var r: String = "---"
            // Altitude shows "---" when the fix has none, so a missing value is never printed as
            // 0.
            if (location.hasAltitude()) {
                r = "${String.format("%.0f", location.altitude)}m"
            }
            bnd.tAltitude.text = r

            // Provider and time
            bnd.tProvider.text = location.provider
            bnd.tTime.text = dateFormatter.format(Date(location.time))

            // Location data has arrived, indicate that the receiver is receiving it
            updateLocationManagerProviderColors()
        }

        // ----- Location Status
        main.locEnabledChanged.observe(viewLifecycleOwner) {
            // Location state has changed, update the location manager providers information
            updateLocationManagerProviderColors()
        }

        // ----- Control label visibility
        tl.labelsVisible.value?.also { v: Int ->
            // Sensor labels
            bnd.lPitch.visibility = v
            bnd.lRoll.visibility = v

            // Location labels
            bnd.lAccuracy.visibility = v
            bnd.lAltitude.visibility = v
            bnd.lProvider.visibility = v
            bnd.lTime.visibility = v
        }

        // ----- Control label color
        tl.labelsColor.value?.also { v: Int ->
            // Sensor labels
            bnd.lPitch.setTextColor(v)
            bnd.lRoll.setTextColor(v)

            // Location labels
            bnd.lAccuracy.setTextColor(v)
            bnd.lAltitude.setTextColor(v)
            bnd.lProvider.setTextColor(v)
            bnd.lTime.setTextColor(v)
        }

        // ----- Control opacity
        tl.controlOpacity.value?.also { v: Float ->
            bnd.tYaw.alpha = v
            bnd.iCompass.alpha = v
            bnd.iCompassLines.alpha = v
            bnd.tAccuracyGravity.alpha = v
            bnd.tAccuracyMagnetic.alpha = v

            bnd.btnGPSAction.alpha = v

            bnd.tPitch.alpha = v
            bnd.tRoll.alpha = v

            bnd.tLat.alpha = v
            bnd.tLng.alpha = v
            bnd.lLocGPS.alpha = v
            bnd.tAccuracy.alpha = v
            bnd.tAltitude.alpha = v
            bnd.tProvider.alpha = v
            bnd.tTime.alpha = v
        }
    }

    /**
     * The indicator is green while the activity reports the GPS provider enabled and red
     * otherwise.
     */
    private fun updateLocationManagerProviderColors() {
        val main: MainActivity = activity as MainActivity
        bnd.lLocGPS.setTextColor(if (main.locGPSEnabled) colorGreen else colorRed)
    }

    /**
     * Location and sensor listening run only while the fragment is resumed; onPause stops both.
     */
    override fun onResume() {
        super.onResume()
        val main: MainActivity = activity as MainActivity

        // Instruct the main activity to start listening for location changes
        main.locStart()

        // Set the GPS type indicator based on the "fusion" status
        bnd.lLocGPS.text = getString((if (main.locIsFused) {
            R.string.fontello_location_fusion
        } else {
            R.string.fontello_location_gps
        }))

        // Instruct the main activity to start listening for sensor updates
        main.snsStart()
    }

    override fun onPause() {
        super.onPause()
        val main: MainActivity = activity as MainActivity

        // Stop the main activity from listening for location changes
        main.locStop()

        // Instruct the main activity to stop listening for sensor updates
        main.snsStop()
    }

    override fun onClick(v: View?) {
        if (v == bnd.btnGPSAction) {
            (activity as MainActivity).locPermissionRequest()
        }
    }

    /**
     * This clears compassAnimating when an animation ends.
     */
    override fun onAnimationEnd(animation: Animation?) {
        compassAnimating = false
    }

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationStart(animation: Animation?) {}

    /**
     * Any status other than high or medium, including unreliable and the -1 start value, is shown
     * red.
     */
    private fun sensorAccuracyColor(acc: Int): Int {
        return if (SENSOR_STATUS_ACCURACY_HIGH == acc) {
            colorGreen
        } else if (SENSOR_STATUS_ACCURACY_MEDIUM == acc) {
            colorOrange
        } else {
            colorRed
        }
    }
}
