package net.norraria.taclight

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build
import androidx.core.content.ContextCompat
import java.util.Timer
import java.util.TimerTask

/**
 *  The Tac Flashlight
 */
class FlashLight ( context: Context, runForWidget: Boolean = false ) {

    // region:  variable declaration

        companion object {
            //  Light source constants
            const val SOURCE_NONE: Int = 0
            const val SOURCE_FRONT: Int = 1
            const val SOURCE_BACK: Int = 2

            //  Light type constants
            const val TYPE_NONE: Int = 0
            const val TYPE_CONSTANT: Int = 1
            const val TYPE_FLASH: Int = 2

            //  Permissions Management ...
            const val PERMISSIONS_REQUEST_CODE : Int = 1001
            val PERMISSIONS = arrayOf (
                Manifest.permission.CAMERA
            )
            fun permissionsNeeded() : Boolean {
                return ( Build.VERSION.SDK_INT >= 23 )
            }
        }

        //  Flashlight Hardware Stuff ...
            //  hardware workarounds ...
            private var camManager: CameraManager? = null
            private var cam1: Camera? = null

            //  Camera List storage ...
            private var camIdFront: String = ""
            private var camIdBack: String = ""
            private var camId : String = ""
            private var camIndexFront: Int = -1
            private var camIndexBack: Int = -1
            private var camIndex: Int = -1

            //  Has Front Camera, has Back Camera
            var hasFront : Boolean = false
                private set
            var hasBack  : Boolean = false
                private set

            //  Light Source camera pref:  None, front, back
            var lightSource  : Int = SOURCE_NONE
                private set

            //  Light Type pref:  None, Constant, Flash
            var lightType : Int = TYPE_NONE
                private set

            //  Light on/off
            var torchOn : Boolean = false
                private set


        //  Settings/Pref variables
            //  Strobe settings ...
            var strobeProgress   : Int = 0
                /**
                 * Recomputes the strobe delay on every assignment, so restoring progress in
                 * getSettings also restores the delay. Progress 5 gives 500 ms and 12 gives 3000
                 * ms.
                 */
                set ( v ) {
                    field = v
                    strobeDelay = strobeDelayCalc(v)
                }

            var strobeOn         : Boolean = false

            var lightButtonIcon: Int = R.string.fontello_switch_off
                private set

            //  Strobe ...
            private var strobeDelay: Long = 0           //  Delay between flashes/blinks ( milliseconds )
            private var strobeChangeNext: Long  = 0
            private var strobeDelayLast: Long   = 0
            private var tmrStrobe: Timer? = null
            private var tmrStrobeDelayChange: Timer? = null

            //  Whether the camera permission has been granted
            var permissionsGranted: Boolean = false
                private set

            private var forWidget: Boolean = runForWidget

    // endregion: variable declaration

    // region: public functions

        /**
         * Constructor
         *
         *  @param  context The context from where this class is called.
         */
        init {

            //  Load permissions, check if permissions already granted
            permissionsGranted = ( PERMISSIONS.all {
                ContextCompat.checkSelfPermission ( context, it ) == PackageManager.PERMISSION_GRANTED
            })

            //  Hardware setup: Check Camera's, set Light Source and Light Type
            setup(context)

        }

        /**
         * Restore user settings from the TacLight preferences
         * @param tl    A TacLight instance
         */
        fun getSettings(tl: TacLight) {
            //  Light Source ...
            strobeProgress = tl.flashlightStrobe
            if ( tl.flashlightLightSource != SOURCE_NONE ) requestLightSource(tl.flashlightLightSource)
            if ( tl.flashlightLightType != TYPE_NONE ) requestLightType(tl.flashlightLightType)
        }

        /**
         *  Turn the flashlight on or off.
         *  @return False if permissions are not granted, true otherwise.
         */
        fun torchStart(on: Boolean) : Boolean {
            if ( !permissionsGranted ) return false
            if ( TYPE_CONSTANT == lightType  ) {
                if ( on ) {
                    // A non-zero strobe delay makes "on" mean blinking rather than a steady torch.
                    if ( strobeDelay > 0 ) strobeTimerSet() else torchSet(true)
                    // A torch that failed to light, such as a camera in use, keeps the off icon.
                    if ( strobeOn || torchOn ) lightButtonIcon = R.string.fontello_switch_on
                }
                else torchStop()
            }
            // Returns true even when the light type is TYPE_FLASH, in which case nothing is
            // switched here.
            return true
        }


        /**
         *  Turn the flashlight off.
         */
        private fun torchStop() {
            // Cancelling the strobe already turns the torch off, so only one of the two paths is
            // needed.
            if ( strobeOn )
                strobeTimerCancel()
            else if ( torchOn )
                torchSet(false)

            lightButtonIcon = if ( TYPE_CONSTANT == lightType ) R.string.fontello_switch_off else R.string.fontello_button_off
        }

        /**
         *  Sets the flashlight strobe.
         */
        fun strobeTimerSet ( ) {
            // Any running strobe timer is cancelled before a new one is made, so two timers never
            // toggle the torch at once.
            if ( strobeOn ) strobeTimerCancel()
            tmrStrobe = Timer()
            // Timer rejects a period of zero or less, so this is reached only when strobeDelay is
            // above zero. The first toggle fires immediately.
            tmrStrobe!!.scheduleAtFixedRate( object : TimerTask() {
                override fun run() {
                    // The task runs on the timer thread. When the delay has changed, it
                    // reschedules itself, and strobeTimerSet cancels the timer this task belongs
                    // to.
                    if ( strobeDelay != strobeDelayLast ) {
                        strobeTimerSet()
                    }
                    else {
                        torchSet ( !torchOn )
                        // Records when the next toggle is due; strobeDelaySet reads it to decide
                        // whether to restart the timer.
                        strobeChangeNext = System.currentTimeMillis() + strobeDelay
                    }
                }
            }, 0, strobeDelay)
            strobeDelayLast = strobeDelay
            strobeOn = true
        }


        /**
         *  Cancel flashlight strobe.
         */
        fun strobeTimerCancel ( ) {
            if ( null != tmrStrobe ) {
                tmrStrobe!!.cancel()
                tmrStrobe!!.purge()
            }
            // Cleared even when there was no timer, so strobeOn and tmrStrobe always agree
            // afterwards.
            tmrStrobe = null
            strobeOn = false
            strobeChangeNext = 0
            // Leaves the torch off whatever phase the blink was in.
            if ( torchOn ) torchSet(false)
        }


        /**
         *  Turn the flashlight on/off.
         *  @param  on  ON TRUE, OFF FALSE
         */
        fun torchSet (on: Boolean, context: Context? = null) {
            // Without the camera permission, this does nothing and torchOn keeps its value.
            if ( permissionsGranted ) {
                if ( Build.VERSION.SDK_INT >= 23 ) {
                    // An empty id means setup found no flash-capable camera for the chosen source.
                    if ("" != camId) {
                        try {
                            val manager = camManager
                            if (null != manager) {
                                manager.setTorchMode(camId, on)
                                // torchOn changes only after setTorchMode returns without
                                // throwing.
                                torchOn = on
                            }
                        } catch (e: Exception) {
                            //  Torch state stays unchanged on failure
                        }
                    }
                } else {
                    // From the widget, the torch is run by a service that is given the camera
                    // index; torchOn is not updated on this path.
                    if ( forWidget ) {
                        if ( null != context ) {
                            //  Here TacLight is booting from widget, run flashlight in service
                            val flashlightService = Intent ( context, FlashlightServiceCamera1::class.java )
                            flashlightService.putExtra ( "camIndex", camIndex )
                            if ( on ) context.startService( flashlightService )
                                  else context.stopService( flashlightService )
                        }
                    }
                    else if ( -1 < camIndex ) {
                        //  Here TacLight uses context-bound flashlight
                        val loadCamera = null == cam1
                        try {
                            if (loadCamera) {
                                cam1 = Camera.open(camIndex)
                            }
                            if (null != cam1) {
                                val param = cam1!!.parameters
                                if (on)
                                    param.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                                else
                                    param.flashMode = Camera.Parameters.FLASH_MODE_OFF
                                cam1!!.parameters = param
                                if (loadCamera) cam1!!.startPreview()
                                torchOn = on
                            }
                        } catch (e: Exception) {
                            //  Torch state stays unchanged on failure
                        }
                    }
                }
            }
        }

        /**
         *  Request lightSource member change.
         *  @returns TRUE if change made, FALSE if not.
         */
        fun requestLightSource(which: Int): Boolean {
            // Only a source whose camera has a flash is accepted; any other value leaves the state
            // untouched.
            when(which) {
                SOURCE_FRONT -> if(!hasFront) return false
                SOURCE_BACK -> if(!hasBack) return false
                else -> return false
            }
            // The torch is turned off and the legacy camera released first, because cam1 is bound
            // to the old index.
            torchStop()
            shutdown()
            lightSource = which
            if ( SOURCE_BACK == which ) {
                camId = camIdBack
                camIndex = camIndexBack
            }
            else {
                camId = camIdFront
                camIndex = camIndexFront
            }
            return true
        }


        /**
         *  Request lightType member change.
         *  @param  which:  TYPE_CONSTANT / TYPE_FLASH
         *  @returns TRUE if change made, FALSE if not.
         */
        fun requestLightType(which: Int): Boolean {
            // Switching to TYPE_FLASH turns the light off; switching to TYPE_CONSTANT keeps the
            // current torch state.
            when(which) {
                TYPE_CONSTANT -> {
                    lightButtonIcon = R.string.fontello_switch_off
                }
                TYPE_FLASH -> {
                    torchStop()
                    lightButtonIcon = R.string.fontello_button_off
                }
                else -> return false
            }
            lightType = which
            return true
        }


        /**
         *  Sets strobe delay ..
         *  @param  v   Strobe progress; the new delay is applied after 300ms.
         */
        fun strobeDelaySet ( v: Int ) {
            val newDelay = strobeDelayCalc ( v )
            if ( null != tmrStrobeDelayChange ) {
                    tmrStrobeDelayChange!!.cancel()
                    tmrStrobeDelayChange!!.purge()
            }
            val timer = Timer()
            tmrStrobeDelayChange = timer
            // Each call cancels the pending change, so during quick slider moves only the last
            // value is applied, 300 ms after it.
            timer.schedule( object : TimerTask () {
                override fun run() {
                    // Going from steady to strobing restarts the light as a strobe if it was on.
                    if ( 0L == strobeDelay && newDelay > 0L ) {
                        if ( torchOn ) {
                            torchStop()
                            strobeDelay = newDelay
                            strobeTimerSet()
                        }
                        else {
                            strobeDelay = newDelay
                        }
                    }
                    else if ( strobeDelay > 0L && newDelay == 0L ) {
                        if ( strobeOn ) {
                            strobeTimerCancel()
                            strobeDelay = newDelay
                            torchStart ( true )
                        }
                        else {
                            strobeDelay = newDelay
                        }
                    }
                    else {
                        strobeDelay = newDelay
                        // The timer restarts only when the next toggle is more than a second away,
                        // so shortening a long delay takes effect promptly. Otherwise the running
                        // task picks up the new delay through the strobeDelayLast mismatch. With
                        // strobeChangeNext at 0, this never restarts.
                        if ( ( strobeChangeNext - System.currentTimeMillis() ) > 1000 ) {
                            strobeTimerSet()
                        }
                    }
                    // The change is applied, so this one-shot timer's thread ends.
                    timer.cancel()
                }
            }, 300 )
        }

        /**
         *  Mark permissions as granted and turn the torch on.
         *  @param  v   Granted
         */
        fun setPermissionsGranted ( v: Boolean ) {
            // Acts only on the first grant; repeated calls do not toggle the torch again.
            if ( v && !permissionsGranted )  {
                permissionsGranted = true
                torchStart(true)
            }
        }

    // endregion: public functions


    // region: private functions

        @Suppress("DEPRECATION")
        /**
         *  Find the front and back cameras that have a flash, then choose the light source
         *  (back preferred) and the light type.
         */
        private fun setup(context: Context) {
                    //  Check available Camera(s), Camera facing, and construct Camera indexes
            if ( Build.VERSION.SDK_INT >= 23 ) {
                val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                camManager = manager
                // Only the first flash-capable camera for each facing is kept.
                manager.cameraIdList.forEach { id ->
                    val cam = manager.getCameraCharacteristics(id)
                    val facing = cam.get(CameraCharacteristics.LENS_FACING)
                    // --> Has flash ... then check if it has a back or front camera  ..
                    if (true == cam.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ) {
                        //  Check if has front camera
                        if (!hasFront && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                            hasFront = true
                            camIdFront = id
                            //  Check if has back camera
                        } else if (!hasBack && facing == CameraCharacteristics.LENS_FACING_BACK) {
                            hasBack = true
                            camIdBack = id
                        }
                    }
                }
            }
            //  Older camera implementation for android below .. sdk-lvl 23 ..
            else {
                // Indices are scanned from highest to lowest, so for each facing the highest index
                // with a torch wins.
                var index = Camera.getNumberOfCameras()
                val camInfo = Camera.CameraInfo()
                while ( index > 0 ) {
                    index--
                    Camera.getCameraInfo(index, camInfo)
                    //  Check if Back camera
                    val isBack = camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                    // A camera is opened only while its facing has no torch camera yet, which
                    // avoids needless opens.
                    if ( isBack && -1 == camIndexBack || !isBack && -1 == camIndexFront ) {
                        try {
                            val camera = Camera.open(index)
                            //  Check if has flashlight
                            val features = camera.parameters.supportedFlashModes
                            if ( null != features ) {
                                if (features.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                                    if (isBack) {
                                        camIndexBack = index
                                        hasBack = true
                                    } else {
                                        camIndexFront = index
                                        hasFront = true
                                    }
                                }
                            }
                            // Released right after probing so the camera is not held before the
                            // torch is used.
                            camera.release()
                        }
                        catch (e: Exception) {
                            //  Camera not accessible, skip it
                        }
                    }
                }
            }

                //  Set Light source based on what camera(s) have flash ...
                if ( hasBack ) {
                    lightSource = SOURCE_BACK
                    camId = camIdBack
                    camIndex = camIndexBack
                }
                else if ( hasFront ) {
                    lightSource = SOURCE_FRONT
                    camId = camIdFront
                    camIndex = camIndexFront
                }
                //  Default light type when a light source is available
                if ( SOURCE_NONE != lightSource ) lightType = TYPE_CONSTANT
        }

        /**
         *  Release the legacy camera (below API 23).
         */
        fun shutdown() {
            if ( Build.VERSION.SDK_INT < 23 ) {
                val camera = cam1
                if ( null != camera ) {
                    camera.stopPreview()
                    camera.release()
                    cam1 = null
                }
            }
        }


        /**
         *  Returns the strobe delay in milliseconds:
         *      1 - 9 = progress x 100ms
         *      10 - 19 = ( progress - 9 ) x 1 second
         *      otherwise 0 (no strobe)
         */
        private fun strobeDelayCalc ( v: Int ): Long {
                // For example, 3 gives 300 ms, 10 gives 1000 ms, 19 gives 10000 ms, and 0 or 20
                // gives 0, meaning no strobe.
                return when (v) {
                    in 1..9 -> v.toLong() * 100L
                    in 10..19 -> ( v - 9 ).toLong() * 1000L
                    else -> 0L
                }
        }

    // endregion: private functions

}
