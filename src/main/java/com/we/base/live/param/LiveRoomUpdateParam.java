/*
 * Partial room update: updateOne keeps the stored value of each null field, while the primitive id
 * is always sent.
 */
package com.we.base.live.param;

import java.util.Date;

import lombok.Data;

@Data
public class LiveRoomUpdateParam {
    private long id;
    private String title;
    private Date startTime;
    private Integer status;
    private Date openTime;
    private Date endTime;
}
