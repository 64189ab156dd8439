package net.norraria.taclight

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews

class FlashlightWidget : AppWidgetProvider() {

    //  Constants ...
    companion object {
        const val FLASH_TURN_ON: String = "ON"
        const val FLASH_TURN_OFF: String = "OFF"
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // The super call runs first, so the standard widget update broadcasts are still handled
        // before this guard.
        if ( null == context || null == intent ) return
        if ( intent.action.equals(FLASH_TURN_ON, ignoreCase = false)
            || intent.action.equals(FLASH_TURN_OFF, ignoreCase = false) ) {
            val on = intent.action.equals(FLASH_TURN_ON, ignoreCase = false)

            //  Turn on flashlight ...
            val flashlight = FlashLight ( context, true )   //  Load default flashlight mechanism
            flashlight.torchSet( on, context )                    //  Turn on or off

            //  Update widget
            val views = RemoteViews(context.packageName, R.layout.flashlight_widget)
            // Exactly one of the two buttons is visible, chosen from the action just received.
            views.setViewVisibility(R.id.iWidgetFlashOn,if (on) View.GONE else View.VISIBLE)
            views.setViewVisibility(R.id.iWidgetFlashOff,if (!on) View.GONE else View.VISIBLE)
            // These views replace the whole widget, so both taps are registered on them again.
            registerButtons(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName ( context, FlashlightWidget::class.java ), views
            )
        }
    }
}

fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {

    // Construct the RemoteViews object
    val views = RemoteViews(context.packageName, R.layout.flashlight_widget)
    registerButtons(context, views)

    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views)
}

/**
 *  Register the flashlight On and Off buttons on the widget's views.
 */
private fun registerButtons(context: Context, views: RemoteViews) {
    //  Register flashlight On button ...
    val intentOn = Intent ( context, FlashlightWidget::class.java )
    intentOn.action = FlashlightWidget.FLASH_TURN_ON
    // Both PendingIntents use request code 0 but differ in action, so the system keeps them as
    // separate intents.
    val pendingOn = PendingIntent.getBroadcast ( context, 0, intentOn, 0 )
    views.setOnClickPendingIntent ( R.id.iWidgetFlashOn, pendingOn )

    //  Register flashlight Off button ...
    val intentOff = Intent ( context, FlashlightWidget::class.java )
    intentOff.action = FlashlightWidget.FLASH_TURN_OFF
    val pendingOff = PendingIntent.getBroadcast ( context, 0, intentOff, 0 )
    views.setOnClickPendingIntent ( R.id.iWidgetFlashOff, pendingOff )
}
