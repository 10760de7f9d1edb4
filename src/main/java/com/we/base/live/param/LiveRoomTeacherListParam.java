/*
 * Lists the rooms whose creater_id equals currentUserId.
 */
package com.we.base.live.param;

import lombok.Data;

@Data
public class LiveRoomTeacherListParam {
    private long currentUserId;
}
