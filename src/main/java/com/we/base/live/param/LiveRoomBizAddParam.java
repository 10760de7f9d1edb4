/*
 * Input for creating a room; addOne writes title, startTime, createrId, organizationId and
 * currentAppId, while classIds and currentUserId stay out of that insert.
 */
package com.we.base.live.param;

import java.util.Date;

import lombok.Data;

@Data
public class LiveRoomBizAddParam {
    private String title;
    private Date startTime;
    private Long[] classIds;
    private long createrId;
    private Long organizationId;
    private long currentUserId;
    private long currentAppId;
}
