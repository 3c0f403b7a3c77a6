/*
 * Power-of-two int constants (8, 16, 32, 64); SIXTEEN and SIXTEEN_ALT are both 16, and MAX_BYTE is
 * 255.
 */
package com.tencent.navix.core.util;

public interface BitConstants {
    int EIGHT = (1 << 3);
    int SIXTEEN = 2 << 3;
    int SIXTEEN_ALT = 1 << 4;
    int THIRTY_TWO = 1 << 5;

    int SIXTY_FOUR = 1 << 6;

    // 0xff一个字节
    int MAX_BYTE = 0xff;
}
