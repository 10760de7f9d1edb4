/*
 * Video part of an uploaded record; addOne stores roomId, fileId, createrId and appId, not fileUrl
 * or filePath.
 */
package com.we.base.live.param;

import lombok.Data;

@Data
public class LiveVideoAddParam {
    private long roomId;
    private Long fileId;
    private String fileUrl;
    private String filePath;
    private Long createrId;
    private Long appId;
}
