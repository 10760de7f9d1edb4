/*
 * New download status and path for one live_file id, applied by updateBatch.
 */
package com.we.base.live.param;

import lombok.Data;

@Data
public class LiveFileUpdateParam {
    private long id;
    private int downloadStatus;
    private String filePath;
}
