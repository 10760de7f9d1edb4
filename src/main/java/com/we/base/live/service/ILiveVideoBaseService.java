package com.we.base.live.service;

import com.we.base.live.dto.LiveVideoDto;
import com.we.base.live.param.LiveVideoAddParam;
import com.we.base.live.param.LiveVideoUpdateParam;

public interface ILiveVideoBaseService {

    LiveVideoDto getByRoomId(long roomId);

    long addOne(LiveVideoAddParam addParam);

    int updateOne(LiveVideoUpdateParam updateParam);

    int deleteByRoomId(long roomId);
}
