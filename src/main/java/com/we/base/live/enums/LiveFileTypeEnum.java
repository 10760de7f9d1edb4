/*
 * Type keys stored in live_file.type: 1 for a video, 2 for a shared file.
 */
package com.we.base.live.enums;

public enum LiveFileTypeEnum {
    VIDEO(1), SHARE_FILE(2);

    private final int key;

    LiveFileTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
