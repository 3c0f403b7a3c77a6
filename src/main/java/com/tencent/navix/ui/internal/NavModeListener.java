/*
 * Callback told the new nav mode and whether following is on.
 */
package com.tencent.navix.ui.internal;

import com.tencent.navix.api.model.NavMode;

public interface NavModeListener {
    void onNavModeChange(NavMode navMode, boolean following);
}
