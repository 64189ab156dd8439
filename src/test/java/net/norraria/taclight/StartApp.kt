package net.norraria.taclight

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in Robolectric as Android's launcher would (`./build.sh start`): the device has a
 * front and a back camera with a flash. Prints the screen shown and its visible texts, and saves a
 * screenshot to target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
class StartApp {
    @Test
    fun start() {
        val app = Host.app
        Host.addCamera(Host.BACK)
        Host.addCamera(Host.FRONT)
        // A package without a launcher activity gives null here, and the test fails at once.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        // Runs the tasks that setup left queued on the main thread, so the screen shown afterwards
        // is the one printed and drawn.
        shadowOf(Looper.getMainLooper()).idle()

        // Expects a NavHostFragment as the activity's first fragment; first() throws when there
        // are none.
        val host = (activity as FragmentActivity).supportFragmentManager.fragments.first() as NavHostFragment
        println("Screen: " + host.childFragmentManager.fragments.first().javaClass.simpleName)
        val root = activity.window.decorView
        printTexts(root)
        // A zero width or height makes createBitmap throw, so this relies on setup having laid out
        // the decor view at 411x731 dp.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target folder must already exist, relative to the working directory. PNG is
        // lossless, so 100 has no effect.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    private fun printTexts(view: View) {
        // isShown is also false under a hidden ancestor, so the whole subtree is skipped.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
