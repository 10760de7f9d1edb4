/*
 * Maps a live_file row; type holds a LiveFileTypeEnum key, and downloadStatus is 0 for a new file,
 * 1 after a successful download and 2 after a failed one.
 */
package com.we.base.live.dto;

import lombok.Data;

@Data
public class LiveFileDto {
    private Long id;
    private Long roomId;
    private String name;
    private String fileUrl;
    private String filePath;
    private Integer type;
    private Integer downloadStatus;
    private Long createrId;
    private Long appId;
    private String createTime;
}
