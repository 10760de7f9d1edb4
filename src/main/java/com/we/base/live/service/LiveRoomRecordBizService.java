/*
 * Replaces a room's uploaded record and then asks a file server, through abumentLiveRoom, to
 * download the room's files. add deletes the old discussions, video and files, delegates the new
 * ones to the video, discussion and file biz services, then hands the stored file list to a
 * one-thread executor so the notification runs off the caller's thread. scheduleExecute reuses the
 * same notification path for files the base service reports as failed downloads, sending them
 * under defaultUserId.
 */
package com.we.base.live.service;

import com.we.base.abutment.service.AbumentLiveRoom;
import com.we.base.live.dto.DownFileDto;
import com.we.base.live.dto.DownFileListDto;
import com.we.base.live.dto.LiveFileDto;
import com.we.base.live.dto.LiveRoomDto;
import com.we.base.live.param.LiveRoomRecordParam;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.Util;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 上传课堂记录
 */
@Service
@Transactional
public class LiveRoomRecordBizService implements ILiveRoomRecordBizService {

    private static final Logger logger = LoggerFactory.getLogger(LiveRoomRecordBizService.class);

    @Autowired
    private ILiveRoomBaseService liveRoomBaseService;
    @Autowired
    private ILiveDiscussBaseService liveDiscussBaseService;
    @Autowired
    private ILiveVideoBaseService liveVideoBaseService;
    @Autowired
    private ILiveFileBaseService liveFileBaseService;
    @Autowired
    private ILiveDiscussBizService liveDiscussBizService;
    @Autowired
    private ILiveVideoBizService liveVideoBizService;
    @Autowired
    private ILiveFileBizService liveFileBizService;
    @Autowired
    private AbumentLiveRoom abumentLiveRoom;

    /**
     * User id sent with scheduled retry notifications, where no room creator is at hand.
     */
    public static final long defaultUserId = 111111L;

    /**
     * 上传直播记录
     *
     * @param recordParam
     * @return
     */
    @Override
    public int add(LiveRoomRecordParam recordParam) {
        LiveRoomDto liveRoomDto = liveRoomBaseService.get(recordParam.getRoomId());
        if (Util.isEmpty(liveRoomDto)) {
            throw ExceptionUtil.bEx("此课堂信息不存在！");
        }
        //上传的record信息
        if (!Util.isEmpty(recordParam)) {
            //删除课程详情
            deleteRecord(recordParam);
            //添加视频信息
            liveVideoBizService.addLiveVideo(recordParam, liveRoomDto);
            //添加评论信息
            liveDiscussBizService.addLiveDiscuss(recordParam, liveRoomDto);
            //添加课堂附件信息
            liveFileBizService.addLiveFile(recordParam);
            //下载文件
            execute(recordParam.getRoomId(), liveRoomDto.getCreaterId());
        }
        return 1;
    }

    /**
     * 下载文件
     *
     * @param roomId
     * @param userId
     */
    private void execute(long roomId, long userId) {
        // The files are read on the caller's thread before the task is submitted, so the
        // background thread only builds and sends the notification.
        List<LiveFileDto> allFiles = liveFileBaseService.getAllFiles(roomId);
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.execute(() -> downloadFiles(allFiles, userId));
        // A new pool is created for each call; shutdown lets the submitted task finish but accepts
        // no further work.
        executorService.shutdown();
    }

    /**
     * 定时任务调度
     */
    @Override
    public void scheduleExecute() {
        List<LiveFileDto> allFiles = liveFileBaseService.getDownloadErrorFiles();
        if (!Util.isEmpty(allFiles)) {
            downloadFiles(allFiles, defaultUserId);
        }
    }

    /**
     * 通知fileServer进行文件下载
     *
     * @param allFiles
     * @param userId
     */
    private void downloadFiles(List<LiveFileDto> allFiles, long userId) {
        if (!Util.isEmpty(allFiles)) {
            List<DownFileDto> downFileDtos = CollectionUtil.list();
            allFiles.forEach(p -> {
                String name = getFileName(p);
                // Each file is sent as its id, its URL and a name built by getFileName.
                downFileDtos.add(new DownFileDto(p.getId(), p.getFileUrl(), name));
            });
            String json = JsonUtil.toJson(new DownFileListDto(downFileDtos));
            String notifyResult = abumentLiveRoom.notifyDownloadFiles(userId, json);
            logger.info("notify fileServer download Files:" + notifyResult);
        }
    }

    /**
     * 根据fileUrl获取文件名称
     *
     * @param p
     */
    private String getFileName(LiveFileDto p) {
        String fileUrl = p.getFileUrl();
        // A ".bin" ending is stripped before the extension is taken, so id 42 with "v.mp4.bin"
        // gives "42.mp4". replace removes every ".bin" occurrence, not just the ending. A URL with
        // no dot makes lastIndexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        if (fileUrl.endsWith(".bin")) {
            fileUrl = fileUrl.replace(".bin", "");
        }
        String suffix = fileUrl.substring(fileUrl.lastIndexOf("."));
        return p.getId() + suffix;
    }

    /**
     * 删除详情
     *
     * @param recordParam
     */
    private void deleteRecord(LiveRoomRecordParam recordParam) {
        liveDiscussBaseService.deleteByRoomId(recordParam.getRoomId());
        liveVideoBaseService.deleteByRoomId(recordParam.getRoomId());
        liveFileBaseService.deleteByRoomId(recordParam.getRoomId());
    }
}
