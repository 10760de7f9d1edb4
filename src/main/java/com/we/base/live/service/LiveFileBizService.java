/*
 * Records the shared files of a live room and applies the file server's download results to them.
 * addLiveFile stamps each incoming file with the room id and the share-file type, then inserts the
 * list in one batch. updateLiveFiles turns each callback entry into an update of download status
 * and file path, and applies them all in one batch.
 */
package com.we.base.live.service;

import com.we.base.live.dto.DownFileReturnDto;
import com.we.base.live.enums.LiveFileTypeEnum;
import com.we.base.live.param.LiveFileUpdateParam;
import com.we.base.live.param.LiveRoomRecordParam;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.Util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class LiveFileBizService implements ILiveFileBizService {

    private static final Logger logger = LoggerFactory.getLogger(LiveFileBizService.class);

    @Autowired
    private ILiveFileBaseService liveFileBaseService;

    @Override
    public void addLiveFile(LiveRoomRecordParam recordParam){
        if(!Util.isEmpty(recordParam.getFileList())){

            // The caller's list items are changed in place, so the same objects, now stamped, are
            // what addBatch receives.
            recordParam.getFileList().forEach(liveFileAddParam->{
                liveFileAddParam.setRoomId(recordParam.getRoomId());
                liveFileAddParam.setType(LiveFileTypeEnum.SHARE_FILE.intKey());
            });
            liveFileBaseService.addBatch(recordParam.getFileList());
        }
    }

    public void updateLiveFiles(List<DownFileReturnDto> content){

        logger.info("fileServer callback:"+content);

        List<LiveFileUpdateParam> list = CollectionUtil.list();
        // content must not be null, and an empty list still reaches updateBatch with no entries.
        for (int i = 0; i < content.size(); i++) {

            DownFileReturnDto downFileReturnDto = content.get(i);
            LiveFileUpdateParam liveFileUpdateParam = new LiveFileUpdateParam();
            liveFileUpdateParam.setId(downFileReturnDto.getId());
            // 1 = downloaded, 2 = failed
            liveFileUpdateParam.setDownloadStatus("ok".equals(downFileReturnDto.getCode())?1:2);
            // The path is set even on failure, and only the exact string "ok" counts as success,
            // so a null or "OK" code gives status 2.
            liveFileUpdateParam.setFilePath(downFileReturnDto.getFriendly_url());
            list.add(liveFileUpdateParam);
        }

        liveFileBaseService.updateBatch(list);
    }
}
