/*
 * Stores video rows in live_video and raises their view count in place; getByRoomId returns the
 * first row of a room or null.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveVideoDto;
import com.we.base.live.param.LiveVideoAddParam;

import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.stereotype.Service;

@Service
public class LiveVideoBaseService extends LiveJdbcSupport implements ILiveVideoBaseService {

    @Override
    public LiveVideoDto getByRoomId(long roomId) {
        return one(LiveVideoDto.class, "select * from live_video where room_id = ?", roomId);
    }

    @Override
    public long addOne(LiveVideoAddParam addParam) {
        // Binds the four columns from the param's properties and returns the generated id.
        return insert("live_video", "room_id", "file_id", "creater_id", "app_id")
                .executeAndReturnKey(new BeanPropertySqlParameterSource(addParam)).longValue();
    }

    @Override
    public int addViewCount(long id) {
        // The increment happens inside the UPDATE, so concurrent views are not lost to a
        // read-then-write; returns 0 for an unknown id.
        return jdbc.update("update live_video set view_count = view_count + 1 where id = ?", id);
    }

    @Override
    public int deleteByRoomId(long roomId) {
        // Returns the number of video rows removed for the room.
        return jdbc.update("delete from live_video where room_id = ?", roomId);
    }
}
