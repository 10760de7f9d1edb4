/*
 * Maps a live_class row binding one room to one class.
 */
package com.we.base.live.dto;

import lombok.Data;

@Data
public class LiveClassDto {
    private Long id;
    private Long roomId;
    private Long classId;
    private Long createrId;
    private Long appId;
}
