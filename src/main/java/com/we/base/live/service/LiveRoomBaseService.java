/*
 * Persists live_room rows through the shared JDBC helpers: paged lists for a creator or for
 * students of given classes, an insert that reads back the stored row, a partial update, lookup
 * and delete.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveRoomDto;
import com.we.base.live.param.LiveRoomBizAddParam;
import com.we.base.live.param.LiveRoomStudentListParam;
import com.we.base.live.param.LiveRoomTeacherListParam;
import com.we.base.live.param.LiveRoomUpdateParam;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Service;

@Service
public class LiveRoomBaseService extends LiveJdbcSupport implements ILiveRoomBaseService {

    @Override
    public Page<LiveRoomDto> list4teacher(LiveRoomTeacherListParam listParam, Page page) {
        // Newest rooms first, by descending id.
        return page(LiveRoomDto.class, page, "from live_room where creater_id = ?", "id desc", listParam.getCurrentUserId());
    }

    @Override
    public Page<LiveRoomDto> list4student(LiveRoomStudentListParam listParam, Page page) {
        // No classes means no room can match, so the page is returned as given without a query.
        if (Util.isEmpty(listParam.getClassIds())) {
            return page;
        }
        // The class ids go in as one array parameter compared element by element through = any(?),
        // and the cast to Object stops the array from spreading into varargs; exists lists a room
        // bound to several of the classes only once.
        return page(LiveRoomDto.class, page, "from live_room r where exists (select 1 from live_class c where c.room_id = r.id"
                + " and c.class_id = any(?))", "id desc", (Object) listParam.getClassIds().toArray());
    }

    @Override
    public LiveRoomDto addOne(LiveRoomBizAddParam addParam) {
        // createrId comes from the param, but app_id comes from currentAppId.
        Number id = insert("live_room", "title", "start_time", "creater_id", "organization_id", "app_id")
                .executeAndReturnKey(new MapSqlParameterSource("title", addParam.getTitle())
                        .addValue("start_time", addParam.getStartTime())
                        .addValue("creater_id", addParam.getCreaterId())
                        .addValue("organization_id", addParam.getOrganizationId())
                        .addValue("app_id", addParam.getCurrentAppId()));
        // Reading the row back by its generated id returns the values the table filled in as well.
        return get(id.longValue());
    }

    @Override
    public int updateOne(LiveRoomUpdateParam updateParam) {
        // coalesce keeps the stored value for each null argument, so only the set fields change
        // and none can be cleared to null here; returns 0 when the id is unknown.
        return jdbc.update("update live_room set title = coalesce(?, title), start_time = coalesce(?, start_time),"
                        + " status = coalesce(?, status), open_time = coalesce(?, open_time), end_time = coalesce(?, end_time) where id = ?",
                updateParam.getTitle(), updateParam.getStartTime(), updateParam.getStatus(), updateParam.getOpenTime(),
                updateParam.getEndTime(), updateParam.getId());
    }

    @Override
    public LiveRoomDto get(long id) {
        return one(LiveRoomDto.class, "select * from live_room where id = ?", id);
    }

    @Override
    public int delete(long id) {
        // Deletes only the live_room row; its classes, files, video and discussion rows need their
        // own deleteByRoomId calls.
        return jdbc.update("delete from live_room where id = ?", id);
    }
}
