/*
 * One uploaded discussion entry: speaker id and name, text and time.
 */
package com.we.base.live.param;

import lombok.Data;

@Data
public class LiveDiscussContentParam {
    private Long userId;
    private String userName;
    private String content;
    private String time;
}
