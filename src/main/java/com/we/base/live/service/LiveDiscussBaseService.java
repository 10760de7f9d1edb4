/*
 * Stores discussion rows in live_discuss and reads them back a page at a time through the shared
 * JDBC helpers.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveDiscussDto;
import com.we.base.live.param.LiveDiscussAddParam;
import com.we.core.db.page.Page;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class LiveDiscussBaseService extends LiveJdbcSupport implements ILiveDiscussBaseService {

    @Override
    public void addBatch(List<LiveDiscussAddParam> list) {
        insertBatch(list, "live_discuss", "room_id", "content", "creater_id", "app_id");
    }

    @Override
    public Page<LiveDiscussDto> listByRoomId(long roomId, Page page) {
        // Ascending id order: with a page size of 2, page 2 of three rows holds only the third
        // row.
        return page(LiveDiscussDto.class, page, "from live_discuss where room_id = ?", "id", roomId);
    }

    @Override
    public int deleteByRoomId(long roomId) {
        return jdbc.update("delete from live_discuss where room_id = ?", roomId);
    }
}
