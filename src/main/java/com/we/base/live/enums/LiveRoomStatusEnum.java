/*
 * Room lifecycle keys 1 to 4 stored in live_room.status; getType maps a stored key back to its
 * constant and returns null for any other key.
 */
package com.we.base.live.enums;

import java.util.Arrays;

public enum LiveRoomStatusEnum {
    CREATE(1), START(2), RUNING(3), END(4);

    private final int key;

    LiveRoomStatusEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }

    public static LiveRoomStatusEnum getType(int key) {
        return Arrays.stream(values()).filter(p -> p.key == key).findFirst().orElse(null);
    }
}
