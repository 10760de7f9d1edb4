/*
 * Stores room-to-class bindings in live_class through the shared JDBC helpers, reading one room's
 * bindings in ascending id order.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveClassDto;
import com.we.base.live.param.LiveClassAddParam;
import com.we.base.live.param.LiveClassListParam;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class LiveClassBaseService extends LiveJdbcSupport implements ILiveClassBaseService {

    @Override
    public List<LiveClassDto> list4class(LiveClassListParam listParam) {
        return list(LiveClassDto.class, "select * from live_class where room_id = ? order by id", listParam.getRoomId());
    }

    @Override
    public void addBatch(List<LiveClassAddParam> list) {
        // Each param binds by property name, so room_id takes roomId and so on.
        insertBatch(list, "live_class", "room_id", "class_id", "creater_id", "app_id");
    }

    @Override
    public int deleteByRoomId(long roomId) {
        // Returns how many bindings were removed, 0 when the room had none.
        return jdbc.update("delete from live_class where room_id = ?", roomId);
    }
}
