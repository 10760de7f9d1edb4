/*
 * Storage of per-room discussion rows: inserted in one batch, read back a page at a time in
 * ascending id, and deleted per room with the count returned.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveDiscussDto;
import com.we.base.live.param.LiveDiscussAddParam;
import com.we.core.db.page.Page;

import java.util.List;

public interface ILiveDiscussBaseService {

    void addBatch(List<LiveDiscussAddParam> list);

    Page<LiveDiscussDto> listByRoomId(long roomId, Page page);

    int deleteByRoomId(long roomId);
}
