/*
 * Makes a single engine, since later init calls return early. The init callback stores success in
 * GlobalVariables.ttsInitSuc and only then sets the Chinese locale.
 */
package com.evsatro.runfast.utils

import android.content.Context
import android.speech.tts.TextToSpeech
import com.evsatro.runfast.global.GlobalVariables
import java.util.Locale

/** Voice prompts through the device's text-to-speech engine. */
object TTSSpeaker {
    private var tts: TextToSpeech? = null

    fun init(context: Context) {
        if (tts != null) return
        tts = TextToSpeech(context) { status ->
            GlobalVariables.ttsInitSuc = status == TextToSpeech.SUCCESS
            if (GlobalVariables.ttsInitSuc) tts?.language = Locale.CHINA
        }
    }
}
