/*
 * Single callback that receives each new day or night status.
 */
package com.tencent.navix.ui.internal;

import com.tencent.navix.api.model.NavDayNightStatus;

public interface DayNightListener {
    void onDayNightStatusChange(NavDayNightStatus status);
}
