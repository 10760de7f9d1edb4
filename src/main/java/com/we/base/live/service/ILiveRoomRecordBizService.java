/*
 * Replaces a room's uploaded record and offers an entry point for scheduled runs.
 */
package com.we.base.live.service;

import com.we.base.live.param.LiveRoomRecordParam;

public interface ILiveRoomRecordBizService {

    int add(LiveRoomRecordParam recordParam);

    void scheduleExecute();
}
