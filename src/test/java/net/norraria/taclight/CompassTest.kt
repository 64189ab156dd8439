/*
 * Drives the compass screen of a Robolectric-hosted MainActivity with made-up sensor events and
 * simulated location fixes. It then reads back the heading, pitch and roll texts, the dial's
 * rotation, the accuracy colours and the GPS panels. Each test adds its sensors to the shadow
 * SensorManager before it opens the compass. send fires one event, moves the clock on and drains
 * the main looper, so the views show the result before the asserts. Host.reset runs before each
 * test, so the view-model factory does not carry the previous test's Application and settings
 * file.
 */
package net.norraria.taclight

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.location.LocationManager.NETWORK_PROVIDER
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import java.text.DateFormat
import java.time.Duration
import java.util.Date
import kotlin.math.floor
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompassTest {
    /**
     * This is a getter, so each use asks the current application for its SensorManager.
     */
    private val sensors get() = Host.app.getSystemService(SensorManager::class.java)
    private val locations get() = shadowOf(Host.app.getSystemService(LocationManager::class.java))
    /**
     * Holds the sensors this test added, keyed by type; send looks its sensor up here, and
     * getValue throws for a type that was never added.
     */
    private val added = mutableMapOf<Int, Sensor>()

    @Before fun setUp() = Host.reset()

    /**
     * Each type gets a new shadow sensor, which is both registered with the SensorManager and
     * remembered in added.
     */
    private fun addSensors(vararg types: Int) = types.forEach { added[it] = ShadowSensor.newInstance(it).also { s -> shadowOf(sensors).addSensor(s) } }

    /**
     * accuracy defaults to high, which the accuracy labels show in green.
     */
    private fun send(type: Int, vararg values: Float, accuracy: Int = SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(added.getValue(type)).setValues(values).setAccuracy(accuracy).build())
        ShadowSystemClock.advanceBy(Duration.ofMillis(200))   // past the text's update throttle
        // Drains the main looper so that work the listeners posted has run before the asserts.
        Host.idle()
    }

    /**
     * The fix has a fixed time, so the time text and the declination that the true-north test
     * computes from it are the same on every run.
     */
    private fun fix(provider: String, lat: Double, lng: Double, accuracy: Float) = Location(provider).apply {
        latitude = lat; longitude = lng; this.accuracy = accuracy; time = 1767225600000L
    }

    /**
     * Starts the app and taps the compass nav button; the activity returned stays the same through
     * later navigation.
     */
    private fun compass(): MainActivity = Host.start().get().click(R.id.btnNavCompass)

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.color(id: Int) = findViewById<TextView>(id).currentTextColor
    /**
     * Resolves an expected colour from the app's resources, to compare with a label's current text
     * colour.
     */
    private fun color(id: Int) = Host.app.getColor(id)

    @Test
    fun rotationVectorGivesHeadingDialPitchRollAndAccuracyColours() {
        addSensors(Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GRAVITY, Sensor.TYPE_MAGNETIC_FIELD)
        val activity = compass()
        // A heading of −77.22 shows as "282°": −77.22 + 360 = 282.78, cut down to whole degrees.
        // The dial turns to the negated heading, 77.22, and pitch and roll show one decimal.
        send(Sensor.TYPE_ROTATION_VECTOR, 0.2f, 0.1f, 0.6f)   // heading -77.22, pitch 25.29, roll 5.48
        assertEquals("282°", activity.text(R.id.tYaw))
        assertEquals(77.22f, activity.findViewById<View>(R.id.iCompass).rotation, 0.01f)
        assertEquals("25.3°", activity.text(R.id.tPitch))
        assertEquals("5.5°", activity.text(R.id.tRoll))

        // These gravity and magnetic-field events only set accuracy: high shows green and medium
        // shows orange, while the heading still comes from the rotation vector.
        send(Sensor.TYPE_GRAVITY, 0f, 0f, 9.81f, accuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
        send(Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -40f, accuracy = SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM)
        send(Sensor.TYPE_ROTATION_VECTOR, 0.2f, 0.1f, 0.6f)
        assertEquals("282°", activity.text(R.id.tYaw))
        assertEquals(color(R.color.green), activity.color(R.id.tAccuracyGravity))
        assertEquals(color(R.color.orange), activity.color(R.id.tAccuracyMagnetic))

        // Settings replaces the compass and back brings it again; the next event must still update
        // the texts, so the screen has to listen again on return.
        activity.click(R.id.btnNavSettings).onBackPressedDispatcher.onBackPressed()   // the compass from the back stack
        send(Sensor.TYPE_ROTATION_VECTOR, 0.2f, 0.1f, 0.6f)
        assertEquals("25.3°", activity.text(R.id.tPitch))
        assertEquals(color(R.color.green), activity.color(R.id.tAccuracyGravity))
    }

    @Test
    fun dialTurnsTheShortWayRound() {
        addSensors(Sensor.TYPE_ROTATION_VECTOR)
        val dial = compass().findViewById<View>(R.id.iCompass)
        // sin(0.5°) as the z part of a rotation vector is a turn of 1 degree about the vertical
        // axis; the sign picks the direction.
        val halfDegree = sin(Math.toRadians(0.5)).toFloat()
        send(Sensor.TYPE_ROTATION_VECTOR, 0f, 0f, -halfDegree)   // heading 1: the dial at 359
        assertEquals(359f, dial.rotation, 0.01f)
        // This second reading skips send and so moves no clock; idleFor below runs the main looper
        // for 500 ms, past the 150 ms turn animation.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(added.getValue(Sensor.TYPE_ROTATION_VECTOR)).setValues(floatArrayOf(0f, 0f, halfDegree)).build())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))   // heading 359: the dial at 1
        // ImageViewCompass.rotationUpdate goes from 359 to 1 by ((1 − 359) % 360 + 540) % 360 −
        // 180 = 2, so the animation ends at 359 + 2 = 361 with no wrap.
        assertEquals(361f, dial.rotation, 0.01f)   // 2 degrees forward, not 358 back
    }

    @Test
    fun withoutRotationVectorAccelerometerAndMagneticFieldGiveTheHeading() {
        addSensors(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)
        val activity = compass()
        // Three accelerometer and magnetic pairs are sent, and the expected texts are those after
        // the third pair.
        for (i in 0 until 3) {
            send(Sensor.TYPE_ACCELEROMETER, 1f, 2f, 9.5f, accuracy = SensorManager.SENSOR_STATUS_ACCURACY_LOW)
            send(Sensor.TYPE_MAGNETIC_FIELD, 20f, 10f, -40f)
        }
        assertEquals("306°", activity.text(R.id.tYaw))
        assertEquals("11.8°", activity.text(R.id.tPitch))
        assertEquals("6.0°", activity.text(R.id.tRoll))
        // The accelerometer's low accuracy turns the gravity label red, and the magnetic field's
        // default high accuracy turns its label green.
        assertEquals(color(R.color.red), activity.color(R.id.tAccuracyGravity))
        assertEquals(color(R.color.green), activity.color(R.id.tAccuracyMagnetic))
    }

    @Test
    fun locationAsksPermissionThenShowsLastKnownAndLiveFixesAndGpsState() {
        // Without the location permission, the permission panel ltGPS4 shows and the fix panel
        // ltGPS2 is hidden.
        val activity = compass()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ltGPS4).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ltGPS2).visibility)
        assertEquals("Allow location", activity.text(R.id.btnGPSAction))
        activity.click(R.id.btnGPSAction)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(ACCESS_FINE_LOCATION, request.requestedPermissions.single())

        // Both providers have a last known fix before the grant: GPS at 50 m accuracy and network
        // at 12 m. The network fix, with the smaller radius, is the one expected on screen.
        locations.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 1.0, 2.0, 50f))
        locations.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 59.329323, 18.068581, 12f))
        Host.grant(ACCESS_FINE_LOCATION)
        // Grants, then delivers the result for the recorded request; after this the screen swaps
        // panels and reads the last known fixes.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        Host.idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ltGPS4).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ltGPS2).visibility)
        assertEquals("59.329323", activity.text(R.id.tLat))   // the more accurate of the last known fixes
        assertEquals("last known", activity.text(R.id.tProvider))
        // The last known fixes carry no altitude, which shows as "---".
        assertEquals("---", activity.text(R.id.tAltitude))

        // This live GPS fix has 4.6 m accuracy, shown rounded as "68% = 5m", and an altitude of
        // 35.0, shown as "35m".
        val live = fix(GPS_PROVIDER, 48.858370, 2.294481, 4.6f).apply { altitude = 35.0 }
        locations.simulateLocation(live)
        Host.idle()
        assertEquals("48.858370", activity.text(R.id.tLat))
        assertEquals("2.294481", activity.text(R.id.tLng))
        assertEquals("68% = 5m", activity.text(R.id.tAccuracy))
        assertEquals("35m", activity.text(R.id.tAltitude))
        assertEquals(GPS_PROVIDER, activity.text(R.id.tProvider))
        // The time text is the fix's own time in the default locale's short date and medium time.
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(Date(live.time)), activity.text(R.id.tTime))

        // Off and then on leaves GPS enabled after a change, which shows green; turning it off
        // again shows red.
        locations.setProviderEnabled(GPS_PROVIDER, false)
        locations.setProviderEnabled(GPS_PROVIDER, true)
        Host.idle()
        assertEquals(color(R.color.green), activity.color(R.id.lLocGPS))
        locations.setProviderEnabled(GPS_PROVIDER, false)
        Host.idle()
        assertEquals(color(R.color.red), activity.color(R.id.lLocGPS))
    }

    @Test
    fun trueNorthIsSavedRestoredAndTurnsTheHeadingByTheDeclination() {
        addSensors(Sensor.TYPE_ROTATION_VECTOR)
        // The fix is stored as last known and the permission granted before start, so the compass
        // has a position for its declination.
        val place = fix(GPS_PROVIDER, 64.1466, -21.9426, 5f)
        locations.setLastKnownLocation(GPS_PROVIDER, place)
        Host.grant(ACCESS_FINE_LOCATION)
        var controller = Host.start()
        controller.get().click(R.id.btnNavSettings)
        controller.get().click(R.id.settingsTrueNorth)

        // The restart destroys the activity and builds a new one on the same files, so the
        // switch's state must come from the settings file.
        controller = Host.restart(controller)
        controller.get().click(R.id.btnNavSettings)
        assertTrue(controller.get().findViewById<SwitchCompat>(R.id.settingsTrueNorth).isChecked)
        controller.get().click(R.id.btnNavCompass)
        send(Sensor.TYPE_ROTATION_VECTOR, 0.2f, 0.1f, 0.6f)
        // The expected declination comes from the same position at altitude 0 and the fix's time.
        // It must be below −5 degrees, so a true-north heading cannot pass as the plain 282°.
        val declination = GeomagneticField(64.1466f, -21.9426f, 0f, place.time).declination
        assertTrue(declination < -5f)
        // The expected text is 282.78 plus the declination, floored; a declination of −10, for
        // example, would give "272°".
        assertEquals("${floor(282.78f + declination).toInt()}°", controller.get().text(R.id.tYaw))
    }

    @Test
    fun updatesStopWhenTheCompassScreenPauses() {
        addSensors(Sensor.TYPE_ROTATION_VECTOR)
        Host.grant(ACCESS_FINE_LOCATION)
        val activity = compass()
        // While the compass shows, at least one sensor listener and one GPS location listener are
        // registered.
        assertTrue(shadowOf(sensors).listeners.isNotEmpty())
        assertTrue(locations.getLocationUpdateListeners(GPS_PROVIDER).isNotEmpty())
        activity.click(R.id.btnNavSettings)
        // After going to settings, no sensor listener remains and neither provider has a location
        // listener.
        assertTrue(shadowOf(sensors).listeners.isEmpty())
        assertTrue(locations.getLocationUpdateListeners(GPS_PROVIDER).isEmpty())
        assertTrue(locations.getLocationUpdateListeners(NETWORK_PROVIDER).isEmpty())
    }
}
