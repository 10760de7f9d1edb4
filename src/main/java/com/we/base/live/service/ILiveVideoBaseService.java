/*
 * Access to a room's video row: lookup by room, insert returning the new id, view count increment,
 * and deletion per room.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveVideoDto;
import com.we.base.live.param.LiveVideoAddParam;

public interface ILiveVideoBaseService {

    LiveVideoDto getByRoomId(long roomId);

    long addOne(LiveVideoAddParam addParam);

    int addViewCount(long id);

    int deleteByRoomId(long roomId);
}
