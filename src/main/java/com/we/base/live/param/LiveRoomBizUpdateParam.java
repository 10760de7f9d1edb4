/*
 * A room update plus a new class list; the inherited fields go to updateOne, where null keeps the
 * stored value.
 */
package com.we.base.live.param;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LiveRoomBizUpdateParam extends LiveRoomUpdateParam {
    private Long[] classIds;
    private long currentUserId;
    private long currentAppId;
}
