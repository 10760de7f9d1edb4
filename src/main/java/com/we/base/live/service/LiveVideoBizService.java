/*
 * Reads and records a room's video, which is stored as a video row pointing at a separate file
 * row. getVideo copies the file's path, URL and download status onto the video and counts the read
 * as a view; updateViewCount counts a view directly and rejects rooms with no uploaded video.
 * addLiveVideo creates the file row first so its id can be set as the video's fileId.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveFileDto;
import com.we.base.live.dto.LiveRoomDto;
import com.we.base.live.dto.LiveVideoDto;
import com.we.base.live.enums.LiveFileTypeEnum;
import com.we.base.live.param.LiveFileAddParam;
import com.we.base.live.param.LiveRoomRecordParam;
import com.we.base.live.param.LiveVideoAddParam;
import com.we.core.common.util.DateUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 直播视频
 */
@Service
@Transactional
public class LiveVideoBizService implements ILiveVideoBizService {

    @Autowired
    private ILiveVideoBaseService liveVideoBaseService;
    @Autowired
    private ILiveFileBaseService liveFileBaseService;

    /**
     * 查看视频
     *
     * @param roomId 直播间id
     * @return
     */
    @Override
    public LiveVideoDto getVideo(long roomId) {
        LiveVideoDto liveVideoDto = liveVideoBaseService.getByRoomId(roomId);
        if (!Util.isEmpty(liveVideoDto)) {
            // Path, URL and download status are taken from the file row named by the video's
            // fileId.
            LiveFileDto liveFileDto = liveFileBaseService.get(liveVideoDto.getFileId());
            liveVideoDto.setFilePath(liveFileDto.getFilePath());
            liveVideoDto.setFileUrl(liveFileDto.getFileUrl());
            liveVideoDto.setDownloadStatus(liveFileDto.getDownloadStatus());
            //更新点击量
            updateViewCount(liveVideoDto);
        }
        return liveVideoDto;
    }

    /**
     * @param roomId
     * @return
     */
    @Override
    public int updateViewCount(long roomId) {
        LiveVideoDto liveVideoDto = liveVideoBaseService.getByRoomId(roomId);
        if (Util.isEmpty(liveVideoDto)) {
            throw ExceptionUtil.bEx("课堂记录还未上传");
        }
        return updateViewCount(liveVideoDto);
    }

    /**
     * @param liveVideoDto
     * @return
     */
    private int updateViewCount(LiveVideoDto liveVideoDto) {
        // Both public paths end here, so viewing through getVideo and calling updateViewCount each
        // add one view.
        return liveVideoBaseService.addViewCount(liveVideoDto.getId());
    }

    /**
     * 添加视频
     *
     * @param recordParam
     * @param liveRoomDto
     */
    @Override
    public void addLiveVideo(LiveRoomRecordParam recordParam, LiveRoomDto liveRoomDto) {
        LiveVideoAddParam video = recordParam.getVideo();
        if (!Util.isEmpty(video)) {
            //创建fileId
            LiveFileDto liveFileDto = liveFileBaseService.addOne(new LiveFileAddParam(recordParam.getRoomId(),
                    liveRoomDto.getTitle(), video.getFileUrl(), video.getFilePath(), LiveFileTypeEnum.VIDEO.intKey(),
                    liveRoomDto.getCreaterId(), liveRoomDto.getAppId(), DateUtil.Date2String(new Date())));
            // Linking by the new file id is why the file row must be inserted before the video.
            video.setFileId(liveFileDto.getId());
            video.setCreaterId(liveRoomDto.getCreaterId());
            video.setAppId(liveRoomDto.getAppId());
            video.setRoomId(recordParam.getRoomId());
            liveVideoBaseService.addOne(video);
        }
    }
}
