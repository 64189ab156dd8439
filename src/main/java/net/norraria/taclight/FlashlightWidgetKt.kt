@file:JvmName("FlashlightWidgetKt")

package net.norraria.taclight

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {

    // Construct the RemoteViews object
    val views = RemoteViews(context.packageName, R.layout.flashlight_widget)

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

    // Instruct the widget manager to update the widget
    appWidgetManager.updateAppWidget(appWidgetId, views)
}
