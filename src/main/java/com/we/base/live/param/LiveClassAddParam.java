/*
 * One room-to-class binding to insert into live_class; the fields are primitive longs, so an unset
 * value is written as 0, never null.
 */
package com.we.base.live.param;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LiveClassAddParam {
    private long roomId;
    private long classId;
    private long createrId;
    private long appId;
}
