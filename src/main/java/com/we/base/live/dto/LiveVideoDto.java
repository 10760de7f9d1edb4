/*
 * Maps a live_video row pointing at a live_file through fileId; viewCount is raised one at a time
 * by addViewCount.
 */
package com.we.base.live.dto;

import lombok.Data;

@Data
public class LiveVideoDto {
    private Long id;
    private Long roomId;
    private Long fileId;
    private int viewCount;
    private Long createrId;
    private Long appId;
    private String filePath;
    private String fileUrl;
    private Integer downloadStatus;
}
