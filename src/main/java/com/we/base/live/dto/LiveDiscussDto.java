/*
 * Maps a live_discuss row; content holds one discussion entry as JSON text.
 */
package com.we.base.live.dto;

import lombok.Data;

@Data
public class LiveDiscussDto {
    private Long id;
    private Long roomId;
    private String content;
    private Long createrId;
    private Long appId;
}
