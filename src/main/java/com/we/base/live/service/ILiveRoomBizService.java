/*
 * Room operations used by the application: paged lists with view counts and classes, creation and
 * update including class bindings, status changes, joining, deletion and the upload of a recorded
 * session.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveRoomBizDto;
import com.we.base.live.dto.LiveRoomDto;
import com.we.base.live.param.LiveRoomBizAddParam;
import com.we.base.live.param.LiveRoomBizUpdateParam;
import com.we.base.live.param.LiveRoomJoinParam;
import com.we.base.live.param.LiveRoomRecordParam;
import com.we.base.live.param.LiveRoomStatusUpdateParam;
import com.we.base.live.param.LiveRoomStudentListParam;
import com.we.base.live.param.LiveRoomTeacherListParam;
import com.we.core.db.page.Page;

import java.util.Map;

public interface ILiveRoomBizService {

    Page<LiveRoomBizDto> list4teacher(LiveRoomTeacherListParam listParam, Page page);

    Page<LiveRoomBizDto> list4student(LiveRoomStudentListParam listParam, Page page);

    LiveRoomDto add(LiveRoomBizAddParam addParam);

    int update(LiveRoomBizUpdateParam updateParam);

    int updateStatus(LiveRoomStatusUpdateParam statusUpdateParam);

    Map joinRoom(LiveRoomJoinParam joinParam);

    int delete(long roomId);

    /**
     * Stores the video with the fileId it arrives with, one live_file row per shared file, and
     * every discussion entry.
     */
    int uploadRecord(LiveRoomRecordParam recordParam);
}
