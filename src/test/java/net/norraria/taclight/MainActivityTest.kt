/*
 * Starts MainActivity on a settings file written before launch, then checks the look it applies
 * and the navigation between the three screens.
 */
package net.norraria.taclight

import android.content.pm.ActivityInfo
import android.view.View
import android.util.TypedValue
import androidx.navigation.Navigation
import net.norraria.taclight.ui.CompassFragment
import net.norraria.taclight.ui.FlashlightFragment
import net.norraria.taclight.ui.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @Before fun setUp() = Host.reset()

    @Test
    fun startAppliesSavedLookAndShowsFlashlightUnderNavButtons() {
        Host.ini().apply {
            // Index 2 is expected to pick drawable b003, so the index is one below the drawable's
            // number; SettingsTest likewise saves 3 for b004.
            write(TacLight.INI_SECTION_SETTINGS, TacLight.INI_KEY_SETTINGS_IMG_INDEX, 2)
            write(TacLight.INI_SECTION_SETTINGS, TacLight.INI_KEY_SETTINGS_IMG_A, 200)
            write(TacLight.INI_SECTION_SETTINGS, TacLight.INI_KEY_SETTINGS_CTL_A, 40)
            write(TacLight.INI_SECTION_SETTINGS, TacLight.INI_KEY_SETTINGS_SCREEN_ROTATION, 1)
            save()
        }
        val activity = Host.start().get()
        val background = activity.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.themeBackground)

        val primary = TypedValue().also { activity.theme.resolveAttribute(R.attr.colorPrimary, it, true) }
        // After the saved settings apply, the theme's colorPrimary must resolve to exactly this
        // ARGB value.
        assertEquals(0xFFFFC107.toInt(), primary.data)
        assertEquals(R.drawable.b003, shadowOf(background.drawable).createdFromResId)
        // The saved brightness of 200 shows as a colour filter on the background.
        assertNotNull(background.colorFilter)
        // Rotation setting 1 leaves the orientation free.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
        assertTrue(Host.screen(activity) is FlashlightFragment)
        for (id in listOf(R.id.btnNavHome, R.id.btnNavCompass, R.id.btnNavSettings)) {
            val button = activity.findViewById<View>(id)
            assertTrue(button.isShown)
            // The saved controls value of 40 shows as alpha 0.4 on each nav button.
            assertEquals(0.4f, button.alpha, 0.001f)
        }
    }

    @Test
    fun navButtonsShowTheirScreens() {
        val activity = Host.start().get()
        val nav = Navigation.findNavController(activity, R.id.navHostFragment)
        // Each button must move the NavController to its destination and show the matching
        // fragment class, and the loop ends back on home.
        for ((button, destination, screen) in listOf(
            Triple(R.id.btnNavCompass, R.id.nav_compass, CompassFragment::class.java),
            Triple(R.id.btnNavSettings, R.id.nav_settings, SettingsFragment::class.java),
            Triple(R.id.btnNavHome, R.id.nav_home, FlashlightFragment::class.java))) {
            activity.click(button)
            assertEquals(destination, nav.currentDestination!!.id)
            assertTrue(screen.isInstance(Host.screen(activity)))
            assertTrue(Host.screen(activity).requireView().isShown)
        }
    }
}
