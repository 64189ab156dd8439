/*
 * Exercises the flashlight screen, the home-screen widget and the legacy camera service through
 * Robolectric's shadow cameras. It reads each camera id's torch state through Host.lit. Every test
 * resets the view-model factory and adds a back camera with a flash; tests add a front camera or
 * grant CAMERA as they need. The strobe tests run real timers, so they sleep on the test thread,
 * sample the torch every 20 ms and end with endStrobe in a finally block.
 */
package net.norraria.taclight

import android.Manifest.permission.CAMERA
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.hardware.Camera
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import net.norraria.taclight.Host.BACK
import net.norraria.taclight.Host.FRONT
import net.norraria.taclight.Host.lit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WidgetHost::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FlashlightTest {
    @Before
    fun setUp() {
        Host.reset()
        Host.addCamera(BACK)
    }

    /**
     * The main button, which switches the light and shows its state as text.
     */
    private fun MainActivity.flash() = findViewById<MaterialButton>(R.id.bFlash)
    /**
     * Builds a motion event at (1, 1) with the given action and dispatches it as a press or a
     * release on the view.
     */
    private fun touch(view: View, action: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))

    /** Ends the strobe once a pending delay change has applied, so that no timer outlives the test. */
    private fun endStrobe(fl: FlashLight) {
        // 600 ms is twice the 300 ms after which a slider move takes effect, as the strobe test
        // notes.
        Thread.sleep(600)
        fl.strobeTimerCancel()
    }

    /** Samples the back torch for a while: the set of states seen. */
    private fun backTorchStates(millis: Long) = (0 until millis / 20).map { Thread.sleep(20); lit(BACK) }.toSet()

    @Test
    fun tapTurnsConstantLightOnAndOff() {
        // The permission is granted before start, so the tap lights the torch at once.
        Host.grant(CAMERA)
        val activity = Host.start().get()
        activity.click(R.id.bFlash)
        assertTrue(lit(BACK))
        assertEquals("ON", activity.flash().text)
        activity.click(R.id.bFlash)
        assertFalse(lit(BACK))
        assertEquals("OFF", activity.flash().text)
    }

    @Test
    fun tapWithoutPermissionAsksAndTheGrantTurnsLightOn() {
        // Without CAMERA, the tap only asks for it with the app's request code and leaves the
        // torch off.
        assertTrue(FlashLight.permissionsNeeded())   // runtime permissions, from API 23
        val activity = Host.start().get()
        activity.click(R.id.bFlash)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(FlashLight.PERMISSIONS_REQUEST_CODE, request.requestCode)
        assertArrayEquals(arrayOf(CAMERA), request.requestedPermissions)
        assertFalse(lit(BACK))

        Host.grant(CAMERA)
        // The result callback alone lights the torch; no second tap is needed.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        assertTrue(lit(BACK))
    }

    @Test
    fun flashTypeLightsOnlyWhilePressed() {
        Host.grant(CAMERA)
        val activity = Host.start().get()
        // In flash type the torch follows the press: it lights on ACTION_DOWN and goes off on
        // ACTION_UP.
        activity.click(R.id.bLightTypeFlash)
        touch(activity.flash(), MotionEvent.ACTION_DOWN)
        assertTrue(lit(BACK))
        touch(activity.flash(), MotionEvent.ACTION_UP)
        assertFalse(lit(BACK))
    }

    @Test
    fun strobeSliderLabelsBlinksSavesAndComesBack() {
        Host.grant(CAMERA)
        val activity = Host.start().get()
        val slider = activity.findViewById<SeekBar>(R.id.sldStrobe)
        val label = { activity.findViewById<TextView>(R.id.lStrobeCurrent).text.toString() }
        assertEquals("off", label())
        // Positions 1 to 10 step by a tenth of a second (1 gives 0.1s, 9 gives 0.9s, 10 gives 1s)
        // and 19 reaches 10s. The last move back to 10 leaves a 1 s delay for the blink check.
        for ((progress, text) in listOf(1 to "0.1s", 9 to "0.9s", 10 to "1s", 19 to "10s", 10 to "1s")) {
            slider.progress = progress
            assertEquals(text, label())
        }
        try {
            Thread.sleep(600)   // the new delay applies 300 ms after the slider's last move
            activity.click(R.id.bFlash)
            // With a 1 s delay, the 60 samples over 1.2 s must see the torch both lit and dark.
            assertEquals(setOf(true, false), backTorchStates(1200))   // lit at once, dark after 1 s
            slider.progress = 0   // applies while the strobe waits for its next blink
            Thread.sleep(600)
            // Position 0 means no strobe, so the torch stays lit through every sample.
            assertEquals(setOf(true), backTorchStates(300))
            // This second tap turns the light off before the slider is moved again.
            activity.click(R.id.bFlash)

            // Position 5 must survive leaving and coming back to the home screen, and it must
            // reach the settings file.
            slider.progress = 5
            activity.click(R.id.btnNavCompass)
            activity.click(R.id.btnNavHome)
            assertEquals(5, activity.findViewById<SeekBar>(R.id.sldStrobe).progress)
            assertEquals("0.5s", label())
            // Host.ini reads the file from disk, so this shows the value was saved and not only
            // kept in memory.
            assertEquals(5, Host.ini().readInt(TacLight.INI_SECTION_FLASHLIGHT, TacLight.INI_KEY_FLASHLIGHT_STROBE))
        } finally {
            endStrobe(activity.tl.fl)
        }
    }

    @Test
    fun chosenLightSourceLightsAndIsRestoredOntoThatCamera() {
        // With a front camera as well, the light-source row shows.
        Host.addCamera(FRONT)
        Host.grant(CAMERA)
        var controller = Host.start()
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.wrapLightSource).visibility)
        controller.get().click(R.id.bLightSourceFront)
        controller.get().click(R.id.bFlash)
        assertTrue(lit(FRONT))
        controller.get().click(R.id.bFlash)

        // After the restart, the front choice comes from the settings file, and only the front
        // torch lights.
        controller = Host.restart(controller)
        val activity = controller.get()
        assertTrue(activity.findViewById<MaterialButton>(R.id.bLightSourceFront).isChecked)
        activity.click(R.id.bFlash)
        assertTrue(lit(FRONT))
        assertFalse(lit(BACK))
    }

    @Test
    fun lightTypeSetsStrobeRowAndIconAndIsRestored() {
        Host.grant(CAMERA)
        var controller = Host.start()
        // Flash type hides the strobe row with INVISIBLE, and the button reads HOLD.
        controller.get().click(R.id.bLightTypeFlash)
        assertEquals(View.INVISIBLE, controller.get().findViewById<View>(R.id.wrapStrobe).visibility)
        assertEquals("HOLD", controller.get().flash().text)

        controller = Host.restart(controller)
        val activity = controller.get()
        assertTrue(activity.findViewById<MaterialButton>(R.id.bLightTypeFlash).isChecked)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.wrapStrobe).visibility)
        assertEquals("HOLD", activity.flash().text)
        // Constant shows the row again, and the button reads OFF because the light is off.
        activity.click(R.id.bLightTypeConstant)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.wrapStrobe).visibility)
        assertEquals("OFF", activity.flash().text)
    }

    @Test
    fun widgetImagesSwitchTheTorchAndSwapWhichShows() {
        Host.grant(CAMERA)
        val widgets = shadowOf(AppWidgetManager.getInstance(Host.app))
        widgets.setAlwaysRecreateViewsDuringUpdate(true)   // a home screen that shows the views it is sent
        val id = widgets.createWidget(FlashlightWidget::class.java, R.layout.flashlight_widget)
        // The lookup runs on each call, since each widget update recreates its views.
        val image = { which: Int -> widgets.getViewFor(id).findViewById<View>(which) }

        // Tapping the on image lights the back torch and swaps it for the off image; tapping that
        // one reverses both.
        image(R.id.iWidgetFlashOn).performClick()
        Host.idle()
        assertTrue(lit(BACK))
        assertEquals(View.GONE, image(R.id.iWidgetFlashOn).visibility)
        assertEquals(View.VISIBLE, image(R.id.iWidgetFlashOff).visibility)

        image(R.id.iWidgetFlashOff).performClick()
        Host.idle()
        assertFalse(lit(BACK))
        assertEquals(View.VISIBLE, image(R.id.iWidgetFlashOn).visibility)
        assertEquals(View.GONE, image(R.id.iWidgetFlashOff).visibility)
    }

    @Test
    @Suppress("DEPRECATION")
    fun belowApi23TheWidgetRunsTheLegacyCameraServiceWhichLightsAndReleasesIt() {
        // Two legacy cameras: index 0 faces front and index 1 faces back.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        ShadowCamera.addCameraInfo(1, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // Camera 1's parameters are set to support torch mode, and then the camera is released so
        // the service can open it again.
        Camera.open(1).apply {
            parameters = parameters.also { shadowOf(it).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_TORCH) }
            release()
        }
        Host.grant(CAMERA)
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to 22 only around the widget call, and finally puts back the real
        // level for later code.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 22)
        val started = try {
            // At level 22 the widget is expected to start a service whose intent carries 1, the
            // back camera's index, in camIndex.
            FlashlightWidget().onReceive(Host.app, Intent(FlashlightWidget.FLASH_TURN_ON))
            shadowOf(Host.app).nextStartedService
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(1, started.getIntExtra("camIndex", -1))

        // Builds the service from that intent and runs onStartCommand, which opens camera 1, sets
        // torch mode and starts the preview.
        val service = Robolectric.buildService(FlashlightServiceCamera1::class.java, started).create().startCommand(0, 1)
        // cam1 is private, so it is read by reflection.
        val camera = ReflectionHelpers.getField<Camera>(service.get(), "cam1")
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.parameters.flashMode)
        assertTrue(shadowOf(camera).isPreviewing)
        // onDestroy sets the flash off, stops the preview and releases the camera.
        service.destroy()
        assertTrue(shadowOf(camera).isReleased)
    }

    @Test
    fun strobeDelayRangesAndEnds() {
        // strobeDelayCalc is private and is called by reflection; a new FlashLight on the app is
        // enough to call it.
        val calc = FlashLight::class.java.getDeclaredMethod("strobeDelayCalc", Int::class.java).apply { isAccessible = true }
        val fl = FlashLight(Host.app)
        // Positions 0 and 20 both give 0 ms, 1 to 10 give 100 ms steps, and 19 gives 10 s.
        for ((progress, millis) in listOf(0 to 0L, 1 to 100L, 9 to 900L, 10 to 1000L, 19 to 10000L, 20 to 0L))
            assertEquals(millis, calc.invoke(fl, progress))
    }

    @Test
    fun sourceTheDeviceLacksIsRefusedWhenChosenAndWhenSaved() {
        Host.grant(CAMERA)
        // Saves a front source in the settings file before start, though the device has only a
        // back camera.
        Host.ini().apply {
            write(TacLight.INI_SECTION_FLASHLIGHT, TacLight.INI_KEY_FLASHLIGHT_SOURCE, FlashLight.SOURCE_FRONT)
            save()
        }
        val activity = Host.start().get()
        // The saved front choice is not applied on start, and the source stays back.
        assertEquals(FlashLight.SOURCE_BACK, activity.tl.fl.lightSource)
        // Choosing front while running is refused as well, and a tap lights the back camera.
        activity.tl.flashlightSetLightSource(FlashLight.SOURCE_FRONT)
        assertEquals(FlashLight.SOURCE_BACK, activity.tl.fl.lightSource)
        activity.click(R.id.bFlash)
        assertTrue(lit(BACK))
    }

    @Test
    fun switchingToFlashTypeStopsTheStrobe() {
        Host.grant(CAMERA)
        val activity = Host.start().get()
        try {
            // Position 10 gives a 1 s strobe, and the sleep lets it apply before the tap.
            activity.findViewById<SeekBar>(R.id.sldStrobe).progress = 10
            Thread.sleep(600)
            activity.click(R.id.bFlash)
            Thread.sleep(300)   // switched while the 1 s strobe waits for its next blink
            assertTrue(activity.tl.fl.strobeOn)
            assertTrue(lit(BACK))
            // Switching to flash type stops the strobe and turns the torch off, and it stays off
            // through 300 ms of samples.
            activity.click(R.id.bLightTypeFlash)
            assertFalse(activity.tl.fl.strobeOn)
            assertEquals(setOf(false), backTorchStates(300))
        } finally {
            endStrobe(activity.tl.fl)
        }
    }
}
