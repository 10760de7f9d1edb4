/*
 * One uploaded recording of a room: its video, its discussion entries and its shared files.
 */
package com.we.base.live.param;

import java.util.List;

import lombok.Data;

@Data
public class LiveRoomRecordParam {
    private long roomId;
    private LiveVideoAddParam video;
    private List<LiveDiscussContentParam> discussList;
    private List<LiveFileAddParam> fileList;
}
