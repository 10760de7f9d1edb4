/*
 * Storage of room-to-class bindings: one room's bindings are read in ascending id order, many are
 * inserted in a single batch, and all of a room's bindings are deleted together with their count
 * returned.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveClassDto;
import com.we.base.live.param.LiveClassAddParam;
import com.we.base.live.param.LiveClassListParam;

import java.util.List;

public interface ILiveClassBaseService {

    List<LiveClassDto> list4class(LiveClassListParam listParam);

    void addBatch(List<LiveClassAddParam> list);

    int deleteByRoomId(long roomId);
}
