package net.norraria.taclight

import android.app.Service
import android.content.Intent
import android.hardware.Camera
import android.os.IBinder

/**
 *  Keeps the torch of a legacy camera (below API 23) lit for the widget while the service runs.
 *  The camera index comes in the extra "camIndex".
 */
@Suppress("DEPRECATION")
class FlashlightServiceCamera1 : Service() {
    private var cam1: Camera? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only the first start opens the camera. Later starts while it runs leave the lit camera
        // as it is.
        if ( null == cam1 ) {
            try {
                // With no intent or no extra the index is -1. If opening throws, cam1 stays null
                // and onDestroy has nothing to release.
                val camera = Camera.open( intent?.getIntExtra("camIndex", -1) ?: -1 )
                // This is kept before the parameters are changed, so a failure while lighting
                // still leaves the camera for onDestroy to release.
                cam1 = camera
                val param = camera.parameters
                param.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                camera.parameters = param
                camera.startPreview()
            } catch (e: Exception) {
                //  Camera not accessible, the torch stays off
            }
        }
        // The system does not recreate this service after killing it, so the torch is not relit on
        // its own.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        val camera = cam1
        if ( null != camera ) {
            val param = camera.parameters
            param.flashMode = Camera.Parameters.FLASH_MODE_OFF
            camera.parameters = param
            camera.stopPreview()
            camera.release()
            cam1 = null
        }
        super.onDestroy()
    }
}
