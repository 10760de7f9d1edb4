/*
 * Lists rooms bound to any of classIds; an empty list returns the page without querying.
 */
package com.we.base.live.param;

import java.util.List;

import lombok.Data;

@Data
public class LiveRoomStudentListParam {
    private long currentUserId;
    private List<Long> classIds;
}
