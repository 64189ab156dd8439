/*
 * Drives the settings screen and checks that each control changes the activity's look at once and
 * writes its value to the settings file. The last test checks that every value comes back after a
 * restart. saved reads from disk through Host.ini, so each check shows the value was written and
 * not only kept in memory. The helpers find views by id on the one activity, whichever screen is
 * showing.
 */
package net.norraria.taclight

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import net.norraria.taclight.TacLight.Companion.INI_SECTION_SETTINGS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    @Before fun setUp() = Host.reset()

    /**
     * Starts the app and taps the settings nav button.
     */
    private fun settings() = Host.start().get().click(R.id.btnNavSettings)
    private fun MainActivity.view(id: Int) = findViewById<View>(id)
    private fun MainActivity.seek(id: Int, progress: Int) { findViewById<SeekBar>(id).progress = progress }
    private fun MainActivity.background() = shadowOf(findViewById<ImageView>(R.id.themeBackground).drawable).createdFromResId
    /**
     * The cast throws if the background's filter is not a PorterDuffColorFilter; color is that
     * filter's ARGB colour.
     */
    private fun MainActivity.backgroundFilter() = (findViewById<ImageView>(R.id.themeBackground).colorFilter as PorterDuffColorFilter).color
    private fun MainActivity.labelColor(id: Int) = findViewById<TextView>(id).currentTextColor
    private fun saved(key: String) = Host.ini().read(INI_SECTION_SETTINGS, key)

    @Test
    fun thumbnailsSetAndSaveTheBackgroundButTheSixthDoesNothing() {
        val activity = settings()
        // The fourth thumbnail sets b004 and saves index 3, one below the drawable's number.
        activity.click(R.id.imgBackground004)
        assertEquals(R.drawable.b004, activity.background())
        assertEquals("3", saved(TacLight.INI_KEY_SETTINGS_IMG_INDEX))
        // The sixth thumbnail leaves both the background and the saved index as they were.
        activity.click(R.id.imgBackground006)
        assertEquals(R.drawable.b004, activity.background())
        assertEquals("3", saved(TacLight.INI_KEY_SETTINGS_IMG_INDEX))
    }

    @Test
    fun brightnessSliderSetsTheBackgroundFilterAndIsSaved() {
        val activity = settings()
        activity.seek(R.id.sldBackgroundBrightness, 200)
        // Slider 200 gives a black filter with alpha 55, and slider 100 in the last test gives
        // 155; both are 255 minus the position.
        assertEquals(Color.argb(55, 0, 0, 0), activity.backgroundFilter())
        assertEquals("200", saved(TacLight.INI_KEY_SETTINGS_IMG_A))
    }

    @Test
    fun labelsOpacityAndSwitchApplyOnEveryScreenAndAreSaved() {
        val activity = settings()
        activity.seek(R.id.sldLabelsOpacity, 100)
        // Label slider 100 gives alpha 151, which is also what is saved, and slider 20 in the last
        // test gives 71; both are the position plus 51.
        val color = Color.argb(151, 255, 255, 255)
        assertEquals(color, activity.labelColor(R.id.lSettingsBackground))
        // Switching labels off hides them with GONE and saves false.
        activity.click(R.id.swLabelsOn)
        assertEquals(View.GONE, activity.view(R.id.lSettingsBackground).visibility)
        assertEquals("151", saved(TacLight.INI_KEY_SETTINGS_TXT_A))
        assertEquals("false", saved(TacLight.INI_KEY_SETTINGS_TXT_ON))

        // The new opacity and the hidden state apply to labels on the home and compass screens
        // too.
        activity.click(R.id.btnNavHome)
        assertEquals(color, activity.labelColor(R.id.lFlash))
        assertEquals(View.GONE, activity.view(R.id.lFlash).visibility)
        activity.click(R.id.btnNavCompass)
        assertEquals(color, activity.labelColor(R.id.lPitch))
        assertEquals(View.GONE, activity.view(R.id.lPitch).visibility)

        // Two presses of back pass the compass and home screens and return to settings, which must
        // keep the same label look.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed(); Host.idle() }   // settings from the back stack
        assertEquals(color, activity.labelColor(R.id.lSettingsBackground))
        assertEquals(View.GONE, activity.view(R.id.lSettingsBackground).visibility)
    }

    @Test
    fun controlsOpacitySetsNavButtonsAndControlsAndIsSaved() {
        val activity = settings()
        // Controls slider 30 saves 50 and gives alpha 0.5, and 60 in the last test gives 0.8; the
        // saved value is the position plus 20, and alpha is that value over 100.
        activity.seek(R.id.sldControlsOpacity, 30)
        assertEquals(0.5f, activity.view(R.id.btnNavCompass).alpha, 0.001f)
        assertEquals(0.5f, activity.view(R.id.sldBackgroundBrightness).alpha, 0.001f)
        assertEquals("50", saved(TacLight.INI_KEY_SETTINGS_CTL_A))
        activity.click(R.id.btnNavHome)
        assertEquals(0.5f, activity.view(R.id.bFlash).alpha, 0.001f)
    }

    @Test
    fun screenRotationSwitchFreesOrLocksPortraitAndIsSaved() {
        val activity = settings()
        // With nothing saved, the app locks to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // Each tap of the switch flips between free rotation, saved as 1, and portrait, saved as
        // 0.
        activity.click(R.id.swScreenRotation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
        assertEquals("1", saved(TacLight.INI_KEY_SETTINGS_SCREEN_ROTATION))
        activity.click(R.id.swScreenRotation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals("0", saved(TacLight.INI_KEY_SETTINGS_SCREEN_ROTATION))
    }

    @Test
    fun pinButtonAsksTheWidgetManagerToPinTheWidgetWhereSupported() {
        val widgets = AppWidgetManager.getInstance(Host.app)
        val provider = ComponentName(Host.app, FlashlightWidget::class.java)
        val activity = settings()
        // While the shadow manager lacks pin support the tap adds no widget; once support is on,
        // one widget id exists for the provider.
        activity.click(R.id.bWidgetPinOnHome)
        assertEquals(0, widgets.getAppWidgetIds(provider).size)
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        activity.click(R.id.bWidgetPinOnHome)
        assertEquals(1, widgets.getAppWidgetIds(provider).size)
    }

    @Test
    fun everySettingComesBackOnTheNextStartAndScrollIsKeptWhileRunning() {
        var controller = Host.start()
        controller.get().click(R.id.btnNavSettings).apply {
            click(R.id.imgBackground002)
            seek(R.id.sldBackgroundBrightness, 100)
            seek(R.id.sldLabelsOpacity, 20)
            click(R.id.swLabelsOn)
            seek(R.id.sldControlsOpacity, 60)
            click(R.id.swScreenRotation)
            // The 120 scroll offset must survive a trip to home and back within the same run.
            findViewById<ScrollView>(R.id.scrollView).scrollTo(0, 120)
            click(R.id.btnNavHome).click(R.id.btnNavSettings)
            assertEquals(120, findViewById<ScrollView>(R.id.scrollView).scrollY)
        }

        // After the restart each value comes back from the file: b002, alpha 155 for brightness
        // 100, nav alpha 0.8, free rotation, and hidden labels with alpha 71.
        controller = Host.restart(controller)
        controller.get().apply {
            assertEquals(R.drawable.b002, background())
            assertEquals(Color.argb(155, 0, 0, 0), backgroundFilter())
            assertEquals(0.8f, view(R.id.btnNavHome).alpha, 0.001f)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, requestedOrientation)
            assertEquals(View.GONE, view(R.id.lFlash).visibility)
            assertEquals(Color.argb(71, 255, 255, 255), labelColor(R.id.lFlash))
            // The settings controls also show the saved positions and switch states.
            click(R.id.btnNavSettings)
            assertEquals(100, findViewById<SeekBar>(R.id.sldBackgroundBrightness).progress)
            assertEquals(20, findViewById<SeekBar>(R.id.sldLabelsOpacity).progress)
            assertFalse(findViewById<SwitchCompat>(R.id.swLabelsOn).isChecked)
            assertEquals(60, findViewById<SeekBar>(R.id.sldControlsOpacity).progress)
            assertTrue(findViewById<SwitchCompat>(R.id.swScreenRotation).isChecked)
        }
    }
}
