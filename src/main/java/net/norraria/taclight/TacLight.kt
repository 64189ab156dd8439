/*
 * Keeps the app's flashlight and UI settings in one AndroidViewModel. It loads them from an INI
 * file in the app's files directory when it is built, and writes each change back. Setter methods
 * update a field, write its key and save the file. The label and control setters also push derived
 * values into LiveData and raise uiSettingsChanged for observers. Order matters: the fields come
 * first, then the INI reads, then the flashlight, which reads its settings from this model.
 */
package net.norraria.taclight

import android.app.Application
import android.graphics.Color
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class TacLight(a: Application) : AndroidViewModel(a) {
	companion object {
		// INI file
		val INI_FILE_NAME = "taclight.ini"

		// INI file keys
		val INI_SECTION_SETTINGS = "Settings"
		val INI_KEY_SETTINGS_IMG_INDEX = "Img index"
		val INI_KEY_SETTINGS_IMG_A = "A"
		val INI_KEY_SETTINGS_IMG_R = "R"
		val INI_KEY_SETTINGS_IMG_G = "G"
		val INI_KEY_SETTINGS_IMG_B = "B"
		val INI_KEY_SETTINGS_TXT_A = "TxtA"
		val INI_KEY_SETTINGS_TXT_R = "TxtR"
		val INI_KEY_SETTINGS_TXT_G = "TxtG"
		val INI_KEY_SETTINGS_TXT_B = "TxtB"
		val INI_KEY_SETTINGS_TXT_ON = "TxtOn"
		val INI_KEY_SETTINGS_CTL_A = "CtlA"
		val INI_KEY_SETTINGS_SCREEN_ROTATION = "Screen Rotation"
		val INI_KEY_SETTINGS_TRUE_NORTH = "N"

		val INI_SECTION_FLASHLIGHT = "FLASHLIGHT"
		val INI_KEY_FLASHLIGHT_SOURCE = "Source"
		val INI_KEY_FLASHLIGHT_TYPE = "Type"
		val INI_KEY_FLASHLIGHT_STROBE = "Strobe"
	}

	/**
	 * Used by the init reads and by every setter. Each write is followed by save(), so a change
	 * reaches the file at once.
	 */
	private val ini = IniFile(a.filesDir, INI_FILE_NAME)

	// Flashlight settings
	var flashlightLightSource = 0
	var flashlightLightType = 0
	var flashlightStrobe = 0

	// Settings fragment scroll position
	var settingsFragmentScrollYP = 0
	/**
	 * Both scroll positions are kept only in memory for the life of this ViewModel and are never
	 * written to the INI file.
	 */
	var settingsFragmentScrollYL = 0

	// UI Settings
	var settingsBackgroundIndex = 0; private set
	/**
	 * These setters are private, so outside code can change the values only through the
	 * settingsSet methods, which persist them. Label R, G and B have no such method and come only
	 * from the file.
	 */
	var settingsBackgroundA = 82; private set
	var settingsBackgroundR = 0; private set
	var settingsBackgroundG = 0; private set
	var settingsBackgroundB = 0; private set
	var settingsLabelsA = 127; private set
	var settingsLabelsR = 255; private set
	var settingsLabelsG = 255; private set
	var settingsLabelsB = 255; private set
	/**
	 * The initial value is built from the defaults above, and init recomputes it after the file is
	 * read. With 127, 255, 255, 255 it is white at about half opacity.
	 */
	val labelsColor = MutableLiveData(Color.argb(settingsLabelsA, settingsLabelsR, settingsLabelsG, settingsLabelsB))
	var settingsLabelsOn = true; private set
	val labelsVisible = MutableLiveData(if (settingsLabelsOn) View.VISIBLE else View.GONE)
	var settingsCtlA = 75; private set
	/**
	 * Maps the 0–100 integer to a 0–1 alpha, so 75 gives 0.75.
	 */
	val controlOpacity = MutableLiveData(settingsCtlA / 100f)
	/**
	 * Each update helper sets this to true, and nothing here resets it to false.
	 */
	val uiSettingsChanged = MutableLiveData(false)

	var settingsScreenRotation = 0; private set
	var settingsTrueNorth = 0; private set

	init {
		// Read settings from INI file
		ini.readInt(INI_SECTION_FLASHLIGHT, INI_KEY_FLASHLIGHT_SOURCE, flashlightLightSource).also {
			flashlightLightSource = it
		}

		ini.readInt(INI_SECTION_FLASHLIGHT, INI_KEY_FLASHLIGHT_TYPE, flashlightLightType).also {
			flashlightLightType = it
		}

		ini.readInt(INI_SECTION_FLASHLIGHT, INI_KEY_FLASHLIGHT_STROBE, flashlightStrobe).also {
			flashlightStrobe = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_IMG_INDEX, settingsBackgroundIndex).also {
			settingsBackgroundIndex = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_IMG_A, settingsBackgroundA).also {
			settingsBackgroundA = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_IMG_R, settingsBackgroundR).also {
			settingsBackgroundR = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_IMG_G, settingsBackgroundG).also {
			settingsBackgroundG = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_IMG_B, settingsBackgroundB).also {
			settingsBackgroundB = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_TXT_A, settingsLabelsA).also {
			settingsLabelsA = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_TXT_R, settingsLabelsR).also {
			settingsLabelsR = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_TXT_G, settingsLabelsG).also {
			settingsLabelsG = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_TXT_B, settingsLabelsB).also {
			settingsLabelsB = it
		}

		ini.readBoolean(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_TXT_ON, settingsLabelsOn).also {
			settingsLabelsOn = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_CTL_A, settingsCtlA).also {
			settingsCtlA = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_SCREEN_ROTATION, settingsScreenRotation).also {
			settingsScreenRotation = it
		}

		ini.readInt(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_TRUE_NORTH, settingsTrueNorth).also {
			settingsTrueNorth = it
		}

		// Recomputes the LiveData from the values just read, since the field initializers used
		// only the defaults.
		labelsOpacityUpdate()
		labelsOnUpdate()
		controlOpacityUpdate()
	}

	// Flashlight initialization (after the settings have been read)
	val fl = FlashLight(a).apply { getSettings(this@TacLight) }

	/**
	 * The strobe value goes to the flashlight first, then is stored and saved without checking any
	 * result.
	 */
	fun flashlightSetStrobe(strobe: Int) {
		fl.strobeDelaySet(strobe)
		flashlightStrobe = strobe
		ini.write(INI_SECTION_FLASHLIGHT, INI_KEY_FLASHLIGHT_STROBE, flashlightStrobe)
		ini.save()
	}

	fun flashlightSetLightType(type: Int) {
		// The field and the file change only when the flashlight accepts the request; on false the
		// old type stays.
		if (fl.requestLightType(type)) {
			flashlightLightType = type
			ini.write(INI_SECTION_FLASHLIGHT, INI_KEY_FLASHLIGHT_TYPE, flashlightLightType)
			ini.save()
		}
	}

	fun flashlightSetLightSource(source: Int) {
		// Same rule as the light type: a rejected source is neither stored nor saved.
		if (fl.requestLightSource(source)) {
			flashlightLightSource = source
			ini.write(INI_SECTION_FLASHLIGHT, INI_KEY_FLASHLIGHT_SOURCE, flashlightLightSource)
			ini.save()
		}
	}

	fun settingsSetBackground(index: Int) {
		settingsBackgroundIndex = index
		ini.write(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_IMG_INDEX, settingsBackgroundIndex)
		ini.save()
	}

	/**
	 * Unlike the label and control setters, this refreshes no LiveData; readers take
	 * settingsBackgroundA directly.
	 */
	fun settingsSetBackgroundOpacity(opacity: Int) {
		settingsBackgroundA = opacity
		ini.write(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_IMG_A, settingsBackgroundA)
		ini.save()
	}

	fun settingsSetLabelOpacity(opacity: Int) {
		settingsLabelsA = opacity
		ini.write(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_TXT_A, settingsLabelsA)
		ini.save()
		// This runs after save and sets LiveData values, which MutableLiveData allows only on the
		// main thread. The same holds for the other setters that call update helpers.
		labelsOpacityUpdate()
	}

	fun settingsSetLabelsOn(on: Boolean) {
		settingsLabelsOn = on
		ini.write(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_TXT_ON, settingsLabelsOn)
		ini.save()
		labelsOnUpdate()
	}

	fun settingsSetControlOpacity(opacity: Int) {
		settingsCtlA = opacity
		ini.write(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_CTL_A, settingsCtlA)
		ini.save()
		controlOpacityUpdate()
	}

	private fun labelsOpacityUpdate() {
		labelsColor.value = Color.argb(settingsLabelsA, settingsLabelsR, settingsLabelsG, settingsLabelsB)
		uiSettingsChanged.value = true
	}

	private fun labelsOnUpdate() {
		labelsVisible.value = if (settingsLabelsOn) View.VISIBLE else View.GONE
		uiSettingsChanged.value = true
	}

	private fun controlOpacityUpdate() {
		controlOpacity.value = settingsCtlA / 100f
		uiSettingsChanged.value = true
	}

	/**
	 * The rotation and north setters only store and save the value; no LiveData update or
	 * flashlight call follows.
	 */
	fun settingsSetScreenRotation(rotation: Int) {
		settingsScreenRotation = rotation
		ini.write(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_SCREEN_ROTATION, settingsScreenRotation)
		ini.save()
	}

	fun settingsSetTrueNorth(trueNorth: Int) {
		settingsTrueNorth = trueNorth
		ini.write(INI_SECTION_SETTINGS, INI_KEY_SETTINGS_TRUE_NORTH, settingsTrueNorth)
		ini.save()
	}
}
