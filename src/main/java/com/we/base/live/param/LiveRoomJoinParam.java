/*
 * Names the room being joined and the user joining it.
 */
package com.we.base.live.param;

import lombok.Data;

@Data
public class LiveRoomJoinParam {
    private long roomId;
    private long currentUserId;
}
