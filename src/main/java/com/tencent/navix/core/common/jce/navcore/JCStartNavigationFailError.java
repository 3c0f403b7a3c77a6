/*
 * An engine struct with no fields, so its type alone carries meaning.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class JCStartNavigationFailError extends JceStruct {
}
