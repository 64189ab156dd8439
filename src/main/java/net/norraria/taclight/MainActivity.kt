/*
 * Hosts the navigation fragments in a full-screen window and feeds them device heading, tilt,
 * location and usable screen size, through LiveData fields and read-only properties. Orientation
 * comes from the rotation-vector sensor when it reports. Otherwise gravity (or accelerometer) and
 * magnetometer readings are low-pass filtered and combined. Location comes from the fused provider
 * when Google Play services is available, or else from the platform GPS and network providers.
 * locSetup needs the location permission first and locStart calls it lazily. onPause and onDestroy
 * unregister both sources, and onStart reapplies the appearance settings held in tl.
 */
package net.norraria.taclight

import android.Manifest
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import net.norraria.taclight.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {
  private lateinit var bnd: ActivityMainBinding
  private lateinit var navControl: NavController
  /**
   * Obtained in onCreate from ViewModelProvider, so the same TacLight instance outlives
   * configuration changes; the theme calls below read their stored settings from it.
   */
  lateinit var tl: TacLight
    private set
  private var locManager: LocationManager? = null
  private var locListener: LocationListener? = null

  private var fsdProvider: FusedLocationProviderClient? = null
  private var fsdProviderCallback: LocationCallback? = null

  private lateinit var snsManager: SensorManager

  private var snsSensorRotation: Sensor? = null
  private var snsSensorAccelerometer: Sensor? = null
  private var snsSensorGravity: Sensor? = null
  private var snsSensorMagneticField: Sensor? = null
  private var snsEventListener: SensorEventListener? = null
  /**
   * Filtered sensor state kept between events; both start at zero, so the filtered values take
   * many events to approach the real readings.
   */
  private val snsValsAccelerometer = FloatArray(3)
  private val snsValsMagnetometer = FloatArray(3)
  private val snsRotMatrix = FloatArray(9)
  /**
   * Set on the first rotation-vector event and never cleared, so from then on the filtered
   * fallback path is skipped for the rest of the activity's life.
   */
  private var snsReceivingRotation = false
  private var snsTrueNorth = false

  private var locStarted = false

  private var screenWPx = 0
  private var screenHPx = 0

  /**
   * Set in onCreate to the shorter screen side; applyInsets later replaces it with the screen
   * width minus the side cutouts.
   */
  var widthPx = 0
    private set
  var landscape = false
    private set
  /**
   * Both accuracies stay -1 until an event from the matching sensor arrives.
   */
  var snsAccuracyGravity = -1
    private set
  var snsAccuracyMagnetic = -1
    private set
  var locNetEnabled = false
    private set
  var locGPSEnabled = false
    private set
  private var locGPSAvailable = false
  private var locNetAvailable = false
  var locIsFused = false
    private set
  var compassAvailable = false
    private set
  /**
   * Heading in degrees within 0..360, already turned to true north by snsNorth when that setting
   * is on.
   */
  val snsYaw = MutableLiveData<Float>()
  var snsRoll = 0f
    private set
  var snsPitch = 0f
    private set
  val locPermissionsGranted = MutableLiveData(false)
  val locLocation = MutableLiveData<Location>()
  /**
   * Usable height, which is the long or full screen side less the height of the navigation
   * buttons.
   */
  val heightPx = MutableLiveData<Int>()
  /**
   * Only ever set to true; observers treat each emission as a signal and read locGPSEnabled for
   * the actual state.
   */
  val locEnabledChanged = MutableLiveData<Boolean>()

  val backgrounds = arrayOf(
    R.drawable.b001,
    R.drawable.b002,
    R.drawable.b003,
    R.drawable.b004,
    R.drawable.b005,
    R.drawable.b006,
  )

  private val LOC_PERMISSIONS = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION
  )
  /**
   * Separates the location request from FlashLight.PERMISSIONS_REQUEST_CODE in
   * onRequestPermissionsResult.
   */
  private val LOC_PERMISSIONS_REQUEST_CODE = 421

  companion object {
    /**
     * Each filtered value moves 1/16 of the way toward the new reading, e.g. filtered 0 and
     * reading 9.8 give 0.6125.
     */
    val LPF_ALPHA_GRAVITY : Float = 0.0625f
    val LPF_ALPHA_MAGNETIC : Float = 0.0625f
    val LOC_NETWORK_CHECK_TIMEOUT : Long = 3000
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme must be set before super.onCreate so that it applies to the views inflated below.
    setTheme(R.style.Theme_TacLight)
    super.onCreate(savedInstanceState)

    bnd = ActivityMainBinding.inflate(layoutInflater)

    hideSystemUI()
    setContentView(bnd.root)

    navControl = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
    tl = ViewModelProvider(this)[TacLight::class.java]

    snsSetup()
    // Until this is true, locSetup and locStart return without doing anything.
    locPermissionsGranted.value = permissionsCheck(LOC_PERMISSIONS)
    bnd.navMain.addOnButtonCheckedListener { _, checkedId, isChecked ->
      if (isChecked) {
        // Any button other than compass or home, settings included, leads to the settings
        // destination.
        navControl.navigate(when(checkedId) {
          R.id.btnNavCompass  -> R.id.nav_compass
          R.id.btnNavHome     -> R.id.nav_home
          else                -> R.id.nav_settings
        }, )
      }
    }

    val size = Point()
    // getRealSize needs API 17, so older devices get the size without system decorations.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
      windowManager.defaultDisplay.getSize(size)
    } else
      windowManager.defaultDisplay.getRealSize(size)

    screenWPx = size.x
    screenHPx = size.y
    // A square screen counts as landscape. The sides are then swapped so widthPx is always the
    // short side, e.g. 2340x1080 gives widthPx 1080 and heightPx 2340 minus the button height.
    landscape = size.x >= size.y
    widthPx = if (landscape) screenHPx else screenWPx
    heightPx.value = (if (landscape) screenWPx else screenHPx) - bnd.btnNavSettings.layoutParams.height
  }

  override fun onStart() {
    super.onStart()
    // Runs on every return to the foreground, so settings changed elsewhere take effect again
    // here.
    setBackground(tl.settingsBackgroundIndex)
    setBackgroundOpacity(tl.settingsBackgroundA)
    setControlOpacity(tl.settingsCtlA)
    setScreenRotation(tl.settingsScreenRotation)
    snsTrueNorth = (tl.settingsTrueNorth != 0)
  }

  override fun onPause() {
    super.onPause()
    // Sensors and location stay stopped after this until snsStart or locStart is called again.
    snsStop()
    locStop()
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    // System bars can reappear while focus is elsewhere, for example under a dialog, so they are
    // hidden again once focus returns.
    if (hasFocus) hideSystemUI()
  }

  /**
   * Three branches by API level: up to 19 plain fullscreen flags, 20 to 29 immersive-sticky flags,
   * and 30 and later the insets controller.
   */
  private fun hideSystemUI() { // Hides the system bars for full screen.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
      bnd.containerMain.systemUiVisibility = (
        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        or View.SYSTEM_UI_FLAG_FULLSCREEN      // Hide status bar
      )
    else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) bnd.containerMain.systemUiVisibility = (
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Hide navigation bar
        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

        // Hide status bar
        or View.SYSTEM_UI_FLAG_FULLSCREEN
      )

    else {
      supportActionBar?.hide()
      WindowCompat.setDecorFitsSystemWindows(window, false)   // Let the content draw behind the system bars
      val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
      // Hide both the status bar and the navigation bar
      windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())

      // Configure the behavior of the hidden system bars
      windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    // Apply display cutout insets manually
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
      // Runs on each inset dispatch and returns the insets unconsumed, so child views still
      // receive them.
      ViewCompat.setOnApplyWindowInsetsListener(bnd.containerMain) { vw: View, windowInsets: WindowInsetsCompat ->
        applyInsets(windowInsets)
        windowInsets
      }
    }
  }

  // Apply cutout insets manually to edges, keeping full screen mode at the same time
  private fun applyInsets(windowInsets: WindowInsetsCompat) {
    // Apply the display cutout insets as a margin to the navigation host view.
    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())

    // LayoutParams contains margin attributes
    val params = bnd.navHostFragment.layoutParams as ConstraintLayout.LayoutParams
    // Cutout insets become margins, so the content avoids the cutout while the bars stay hidden.
    params.setMargins(insets.left, insets.top, insets.right, insets.bottom)

    // Apply margins by calling setLayoutParams()
    bnd.navHostFragment.layoutParams = params

    // Usable size is the screen size minus the insets
    widthPx  = screenWPx  - insets.left - insets.right
    // Unlike onCreate, the raw screen width and height are used here without the landscape swap;
    // e.g. 1080x2340 with a top cutout of 80 gives widthPx 1080 and heightPx 2260 minus the button
    // height.
    heightPx.value = (screenHPx - insets.top - insets.bottom) - bnd.btnNavSettings.layoutParams.height
  }

  override fun onDestroy() {
    locStop()
    snsStop()
    // tl.fl is shut down before super.onDestroy, after both listeners are released.
    tl.fl.shutdown()
    super.onDestroy()
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // The permission is checked again rather than read from grantResults.
    if (requestCode == FlashLight.PERMISSIONS_REQUEST_CODE)
      tl.fl.setPermissionsGranted(permissionsCheck(FlashLight.PERMISSIONS))
    else if (requestCode == LOC_PERMISSIONS_REQUEST_CODE) {
      // A denial leaves locPermissionsGranted false and starts nothing.
      if (permissionsCheck(LOC_PERMISSIONS))
      {
        locPermissionsGranted.value = true
        locStart()
      }
    }
  }

  /**
   * The result arrives in onRequestPermissionsResult under FlashLight's request code.
   */
  fun camPermissionRequest () { permissionsRequest(FlashLight.PERMISSIONS, FlashLight.PERMISSIONS_REQUEST_CODE) }

  /*---------------------------------------------------------------------------
    Sensors and compass
  ---------------------------------------------------------------------------*/
  private fun snsSetup () {
    snsManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
    // Each getDefaultSensor may return null on hardware without that sensor, leaving the field
    // null so snsStart skips it.
    snsManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let { snsSensorRotation = it }
    snsManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)?.let { snsSensorMagneticField = it }

    snsManager.getDefaultSensor(Sensor.TYPE_GRAVITY)?.let { snsSensorGravity = it }
    // The accelerometer is fetched only when no gravity sensor exists, so at most one of the two
    // is ever registered.
    if (snsSensorGravity == null) {     // Fall back to the accelerometer
      snsManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let { snsSensorAccelerometer = it }
    }

    snsEventListener = object : SensorEventListener {
      // Accuracy is instead read from each event below; rotation-vector events record no accuracy.
      override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
      override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
          Sensor.TYPE_ROTATION_VECTOR -> {
            snsReceivingRotation = true
            val rot = FloatArray(9)
            SensorManager.getRotationMatrixFromVector(rot, event.values)
            val ori = FloatArray(3)
            SensorManager.getOrientation(rot, ori)
            // Pitch and roll are negated, and yaw is mapped into 0..360 before the true-north
            // correction.
            snsPitch = -snsRadToDeg(ori[1])
            snsRoll  = -snsRadToDeg(ori[2])
            snsYaw.value = snsNorth(snsRadToDeg(ori[0], true))
          }
          Sensor.TYPE_ACCELEROMETER,
          Sensor.TYPE_GRAVITY         -> snsAccuracyGravity = event.accuracy
          Sensor.TYPE_MAGNETIC_FIELD  -> snsAccuracyMagnetic = event.accuracy
          else                        -> return
        }

        // Rotation vector handled above; without it, low-pass filter the
        // accelerometer/gravity and magnetometer values and derive orientation
        if (!snsReceivingRotation) {
          // Only the vector matching this event's sensor type is updated; the other keeps its last
          // filtered value.
          for (i in 0..2) {
            when (event.sensor.type) {
              Sensor.TYPE_ACCELEROMETER,
              Sensor.TYPE_GRAVITY         -> snsValsAccelerometer[i] =  snsValsAccelerometer[i] + LPF_ALPHA_GRAVITY * (event.values[i] - snsValsAccelerometer[i])
              Sensor.TYPE_MAGNETIC_FIELD  -> snsValsMagnetometer[i] =  snsValsMagnetometer[i] + LPF_ALPHA_MAGNETIC * (event.values[i] - snsValsMagnetometer[i])
            }
          }
          // getRotationMatrix returns false when it cannot build a matrix, as while the filtered
          // gravity is still near zero. The previous pitch, roll and yaw then stay unchanged.
          if (SensorManager.getRotationMatrix(snsRotMatrix, null, snsValsAccelerometer, snsValsMagnetometer)) {
            val orientation = FloatArray(3)
            SensorManager.getOrientation(snsRotMatrix, orientation)
            snsPitch = -snsRadToDeg(orientation[1])
            snsRoll  = -snsRadToDeg(orientation[2])
            snsYaw.value = snsNorth(snsRadToDeg(orientation[0], true))
          }
        }
      }
    }
  }

  fun snsStart() {
    snsEventListener?.also {
      // Each sensor that exists is registered at UI rate with the one shared listener.
      snsSensorMagneticField?.also { sns -> snsManager.registerListener(it, sns, SensorManager.SENSOR_DELAY_UI) }
      snsSensorGravity?.also { sns -> snsManager.registerListener(it, sns, SensorManager.SENSOR_DELAY_UI) }
      snsSensorAccelerometer?.also { sns -> snsManager.registerListener(it, sns, SensorManager.SENSOR_DELAY_UI) }
      snsSensorRotation?.also { sns -> snsManager.registerListener(it, sns, SensorManager.SENSOR_DELAY_UI) }
    }
  }

  fun snsStop() {
    // The single-argument unregisterListener removes the listener from every sensor it was
    // registered for.
    snsEventListener?.also { snsManager.unregisterListener(it) }
  }

  // Radians to degrees; with fullCircle, negative values are mapped into 0..360
  private fun snsRadToDeg(rad: Float, fullCircle: Boolean = false): Float {
    var deg = Math.toDegrees(rad.toDouble()).toFloat()
    // With fullCircle, e.g. -π/2 becomes -90 and then 270.
    if (fullCircle && deg < .0f) deg += 360f
    return deg
  }

  // With true north on and a location known, the magnetic heading is turned by the declination there.
  private fun snsNorth(yaw: Float): Float {
    val loc = locLocation.value
    if (!snsTrueNorth || loc == null) return yaw
    // Declination is positive to the east and the fix time is in milliseconds. Adding 360 before
    // the modulo keeps the result in 0..360: yaw 5 with declination -10 gives 355, and yaw 350
    // with 15 gives 5.
    val declination = GeomagneticField(loc.latitude.toFloat(), loc.longitude.toFloat(), loc.altitude.toFloat(), loc.time).declination
    return (yaw + declination + 360f) % 360f
  }

  /*---------------------------------------------------------------------------
    Location, callback and permission request calls
  ---------------------------------------------------------------------------*/
  fun locSetup() {
    if (locPermissionsGranted.value != true) return
    // The fused client is used only when Play services reports SUCCESS; otherwise fsdProvider
    // stays null and the platform path below runs.
    val availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
    if (availability == ConnectionResult.SUCCESS) {
      fsdProvider = LocationServices.getFusedLocationProviderClient(this)
      fsdProvider?.let { fp ->
        fp.lastLocation?.addOnSuccessListener { loc: Location? ->
          if (null != loc) {
            // The cached fix is relabelled with the loc_last string so it can be told apart from
            // live fixes.
            loc.provider = getString(R.string.loc_last)
            locUpdate(loc)
          }
        }
        fsdProviderCallback = object : LocationCallback() {
          override fun onLocationAvailability(fsdAvailability: LocationAvailability) {
            // Fused availability is reported through the same GPS-enabled signal as the platform
            // listener.
            locGpsEnabledChanged(fsdAvailability.isLocationAvailable)
          }

          override fun onLocationResult(locationResult: LocationResult?) {
            locationResult?.also { lr -> locUpdate(lr.lastLocation) }
          }
        }
        locIsFused = true
      }
    }

    // Fetched on both paths, so locStart sees it as non-null once setup has run.
    locManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

    if (fsdProvider===null) { // Just get last cached on each setup, updates will follow
      locManager?.let { lm ->
        // Most accurate last known location so far
        var min : Location? = null
        // Only the GPS and network providers are considered, and seeing them marks them available
        // for locStart.
        lm.allProviders.forEach { prv ->
          if (prv == LocationManager.GPS_PROVIDER)
            locGPSAvailable = true
          else if (prv == LocationManager.NETWORK_PROVIDER)
            locNetAvailable = true
          else return@forEach
          val loc = lm.getLastKnownLocation(prv)
          // A smaller accuracy radius wins. The first non-null fix is taken, and a later one
          // replaces it only when both report accuracy.
          if ((loc != null) && ((min == null) ||
               (min!!.hasAccuracy() && loc.hasAccuracy() && min!!.accuracy > loc.accuracy)
            )) {
            min = loc
          }
          // This runs inside the loop, so the best fix so far may be published once per provider.
          min?.let { locMinimum ->
            locMinimum.provider = getString(R.string.loc_last)
            locUpdate(locMinimum)
          }
        }

      }
      // Only the GPS provider's enable and disable events change locGPSEnabled.
      locListener = object : LocationListener {
        override fun onLocationChanged(loc: Location) = locUpdate(loc)
        override fun onProviderDisabled(provider: String) { if (LocationManager.GPS_PROVIDER == provider) locGpsEnabledChanged(false) }
        override fun onProviderEnabled(provider: String) { if (LocationManager.GPS_PROVIDER == provider) locGpsEnabledChanged(true) }
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
      }
    }
  }

  fun locStart() {
    // The locStarted guard keeps repeated calls from registering twice.
    if (locStarted || (locPermissionsGranted.value != true)) return
    // Lets a permission granted after onCreate lead straight to setup and start.
    if ((fsdProvider == null) && (locManager == null)) locSetup()

    fsdProvider?.let { fsp ->
      fsdProviderCallback?.let { cbk ->
        fsp.requestLocationUpdates(
          LocationRequest.create().apply {
            // Intervals are in milliseconds, and callbacks arrive on the main looper, so locUpdate
            // can set the value directly.
            interval = 100
            fastestInterval = 50
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
          }, cbk, Looper.getMainLooper()
        )
        locStarted = true
      }
    }

    locManager?.let { lm ->
      if (!locStarted) {
        locListener?.also { listener ->
          if (locGPSAvailable) {
            // Updates every 200 ms with no minimum distance; a null looper delivers them on the
            // calling thread's looper.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 200, 0.0f, listener, null)
            locStarted = true
          }
          if (locNetAvailable) {
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 200, 0.0f, listener, null)
            locStarted = true
          }
        }
      }
    }
  }

  fun locStop() {
    // Null checks let this run before setup or after a stop without error.
    locManager?.let { lm -> locListener?.also { lm.removeUpdates(it)}}
    fsdProviderCallback?.let {cb ->  fsdProvider?.removeLocationUpdates(cb) }
    locStarted = false
  }

  fun locUpdate(loc: Location, post: Boolean = false) {
    if (post)
      // postValue is for callers off the main thread, where setting value directly is not allowed.
      locLocation.postValue(loc)
    else
      locLocation.value = loc
  }

  fun locPermissionRequest() { permissionsRequest(LOC_PERMISSIONS, LOC_PERMISSIONS_REQUEST_CODE) }

  private fun locGpsEnabledChanged(on: Boolean, post: Boolean = false) {
    // Fires only on an actual change, so repeated reports of the same state stay silent.
    if (locGPSEnabled != on) {
      locGPSEnabled = on
      if (post)
        locEnabledChanged.postValue(true)
      else
        locEnabledChanged.value = true
    }
  }

  fun permissionsRequest(permissions: Array<String>, request: Int) {
    ActivityCompat.requestPermissions(this, permissions, request)
  }

  private fun permissionsCheck(permissions: Array<String>): Boolean {
    // All permissions must be granted, and an empty array yields true.
    for (perm in permissions) {
      if (ContextCompat.checkSelfPermission(baseContext, perm) != PackageManager.PERMISSION_GRANTED) {
        return false
      }
    }
    return true
  }

  /*
  Theme Control API
  */
  fun setBackgroundOpacity(v: Int) { if ((v in 0..255)) { bnd.themeBackground.setColorFilter(Color.argb(255 - v, tl.settingsBackgroundR, tl.settingsBackgroundG, tl.settingsBackgroundB)) } }
  /**
   * Accepts 20..100 percent as alpha 0.2..1.0, e.g. 50 gives 0.5; values outside that range are
   * ignored.
   */
  fun setControlOpacity(v: Int) { if ((v in 20..100)) { bnd.btnNavHome.alpha = v.toFloat() / 100f; bnd.btnNavCompass.alpha = v.toFloat() / 100f; bnd.btnNavSettings.alpha = v.toFloat() / 100f} }
  /**
   * Returns true and sets the image only for a valid index into backgrounds.
   */
  fun setBackground(i: Int) = if (IntRange(0, backgrounds.size - 1).contains(i)) { bnd.themeBackground.setImageResource(backgrounds[i]); true } else false
  /**
   * 0 locks portrait and any other value lets the system choose.
   */
  fun setScreenRotation(on: Int) { requestedOrientation = if (on == 0) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED }
  /**
   * The new setting takes effect at once, and save also stores it through tl.
   */
  fun settingsSetTrueNorth(on: Int, save: Boolean = true) { snsTrueNorth = (on != 0); if (save) tl.settingsSetTrueNorth(on) }
}
