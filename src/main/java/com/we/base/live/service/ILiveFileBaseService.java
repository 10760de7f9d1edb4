/*
 * Reads and writes live_file rows; the single insert returns the stored row while the batch insert
 * and update return nothing, and failed downloads, download_status 2, can be listed across all
 * rooms for a retry.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveFileDto;
import com.we.base.live.param.LiveFileAddParam;
import com.we.base.live.param.LiveFileUpdateParam;

import java.util.List;

public interface ILiveFileBaseService {

    LiveFileDto get(long id);

    LiveFileDto addOne(LiveFileAddParam addParam);

    void addBatch(List<LiveFileAddParam> list);

    void updateBatch(List<LiveFileUpdateParam> list);

    int deleteByRoomId(long roomId);

    List<LiveFileDto> getAllFiles(long roomId);

    List<LiveFileDto> getDownloadErrorFiles();
}
