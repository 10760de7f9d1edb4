/*
 * Stores an uploaded record's files and applies the file server's per-file results to their
 * download status and path.
 */
package com.we.base.live.service;

import com.we.base.live.dto.DownFileReturnDto;
import com.we.base.live.param.LiveRoomRecordParam;

import java.util.List;

public interface ILiveFileBizService {

    void addLiveFile(LiveRoomRecordParam recordParam);

    void updateLiveFiles(List<DownFileReturnDto> content);
}
