/*
 * One discussion row for live_discuss; content carries the entry as JSON text, and unset ids are
 * written as 0.
 */
package com.we.base.live.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LiveDiscussAddParam {
    private long roomId;
    private String content;
    private long createrId;
    private long appId;
}
