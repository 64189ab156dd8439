package net.norraria.taclight

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics

/** What the tests need of the Robolectric host: the device's cameras, permissions and the app's start. */
object Host {
    /**
     * These are camera2 ids, which are strings.
     */
    const val BACK = "0"
    const val FRONT = "1"

    val app get() = RuntimeEnvironment.getApplication()

    /** Lifecycle's factory keeps the first Application it saw, which would share one test's INI file with the next. */
    fun reset() {
        // The private static field is found by name, so this breaks if the lifecycle library
        // renames it.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The default facing follows the id. Every added camera reports a flash, so its torch can be
     * set.
     */
    fun addCamera(id: String, facing: Int = if (id == BACK) CameraCharacteristics.LENS_FACING_BACK else CameraCharacteristics.LENS_FACING_FRONT) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera(id, characteristics)
    }

    /** Whether that camera's torch is lit; false before it was ever set. */
    fun lit(id: String) = runCatching { shadowOf(app.getSystemService(CameraManager::class.java)).getTorchMode(id) }.getOrDefault(false)

    /** The app's settings file as it is on disk now. */
    fun ini() = IniFile(app.filesDir, TacLight.INI_FILE_NAME)

    fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    /**
     * setup runs create, start and resume, and idle then runs what those posted.
     */
    fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    /** The same app started again: a new activity and view model on the same files. */
    fun restart(old: ActivityController<MainActivity>): ActivityController<MainActivity> {
        // The old activity is torn down fully before reset, so the next start makes a new view
        // model that reads the files again.
        old.pause().stop().destroy()
        reset()
        return start()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun screen(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!
}

/** A tap on the view with that id, and what it posts. */
fun MainActivity.click(id: Int): MainActivity = apply {
    // The tap is followed by running what it posted to the main looper.
    findViewById<View>(id).performClick()
    Host.idle()
}
