/*
 * Values of one live_file insert, bound by property name to the COLUMNS of LiveFileBaseService; a
 * null field is written as SQL null.
 */
package com.we.base.live.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LiveFileAddParam {
    private Long roomId;
    private String name;
    private String fileUrl;
    private String filePath;
    private Integer type;
    private Long createrId;
    private Long appId;
    private String createTime;
}
