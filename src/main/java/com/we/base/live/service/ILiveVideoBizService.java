/*
 * Reads a room's video with its file details, counts views, and stores an uploaded record's video;
 * updateViewCount throws when the room has no record.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveRoomDto;
import com.we.base.live.dto.LiveVideoDto;
import com.we.base.live.param.LiveRoomRecordParam;

public interface ILiveVideoBizService {

    LiveVideoDto getVideo(long roomId);

    int updateViewCount(long roomId);

    void addLiveVideo(LiveRoomRecordParam recordParam, LiveRoomDto liveRoomDto);
}
