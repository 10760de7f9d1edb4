/*
 * Stores the discussion of an uploaded record for a room the caller has already loaded, and pages
 * a room's discussion back.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveDiscussDto;
import com.we.base.live.dto.LiveRoomDto;
import com.we.base.live.param.LiveRoomRecordParam;
import com.we.core.db.page.Page;

public interface ILiveDiscussBizService {

    void addLiveDiscuss(LiveRoomRecordParam recordParam, LiveRoomDto liveRoomDto);

    Page<LiveDiscussDto> discusList(long roomId, Page page);
}
