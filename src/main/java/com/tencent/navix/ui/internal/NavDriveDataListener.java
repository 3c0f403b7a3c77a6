/*
 * Narrows the generic data listener to navigation drive data info.
 */
package com.tencent.navix.ui.internal;

import com.tencent.navix.api.model.NavDriveDataInfo;

public interface NavDriveDataListener extends NavDataListener<NavDriveDataInfo> {
}
