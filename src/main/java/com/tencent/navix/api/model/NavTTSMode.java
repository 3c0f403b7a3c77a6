/*
 * Voice guidance levels: normal, concise or silent.
 */
package com.tencent.navix.api.model;

public enum NavTTSMode {
    MODE_TTS_NORMAL, MODE_TTS_CONCISE, MODE_TTS_SILENT
}
