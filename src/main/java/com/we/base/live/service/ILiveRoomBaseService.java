/*
 * Persistence of live_room rows: teacher pages by creator, student pages by bound class, an insert
 * that returns the stored row, a partial update, lookup and delete.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveRoomDto;
import com.we.base.live.param.LiveRoomBizAddParam;
import com.we.base.live.param.LiveRoomStudentListParam;
import com.we.base.live.param.LiveRoomTeacherListParam;
import com.we.base.live.param.LiveRoomUpdateParam;
import com.we.core.db.page.Page;

public interface ILiveRoomBaseService {

    Page<LiveRoomDto> list4teacher(LiveRoomTeacherListParam listParam, Page page);

    Page<LiveRoomDto> list4student(LiveRoomStudentListParam listParam, Page page);

    LiveRoomDto addOne(LiveRoomBizAddParam addParam);

    int updateOne(LiveRoomUpdateParam updateParam);

    /**
     * Returns null when no room has the id.
     */
    LiveRoomDto get(long id);

    int delete(long id);
}
