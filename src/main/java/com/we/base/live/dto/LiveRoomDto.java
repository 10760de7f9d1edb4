/*
 * Maps a live_room row; status holds a LiveRoomStatusEnum key, and openTime and endTime are not
 * written by addOne, only by updateOne.
 */
package com.we.base.live.dto;

import java.util.Date;

import lombok.Data;

@Data
public class LiveRoomDto {
    private Long id;
    private String title;
    private Date startTime;
    private Date openTime;
    private Date endTime;
    private int status;
    private Long createrId;
    private Long organizationId;
    private Long appId;
}
