/*
 * Gives, for each class bound to a room, its name and users.
 */
package com.we.base.live.service;

import com.we.base.live.dto.RoomClassDto;
import com.we.base.live.param.LiveClassListParam;

import java.util.List;

public interface ILiveClassBizService {

    List<RoomClassDto> getRoomClassInfo(LiveClassListParam listParam);
}
