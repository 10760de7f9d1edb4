/*
 * New LiveRoomStatusEnum key for one room.
 */
package com.we.base.live.param;

import lombok.Data;

@Data
public class LiveRoomStatusUpdateParam {
    private long roomId;
    private int status;
}
