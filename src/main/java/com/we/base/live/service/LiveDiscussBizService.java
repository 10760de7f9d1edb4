/*
 * Stores and reads back the discussion messages of a live room. addLiveDiscuss turns each incoming
 * discussion object into a JSON string and saves them all in one batch under the room id and the
 * room creator's id. discusList loads a page of stored rows for a room and swaps each row for the
 * object parsed from its content JSON.
 */
package com.we.base.live.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.we.base.live.dto.LiveDiscussDto;
import com.we.base.live.dto.LiveRoomDto;
import com.we.base.live.param.LiveDiscussAddParam;
import com.we.base.live.param.LiveDiscussContentParam;
import com.we.base.live.param.LiveRoomRecordParam;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.JsonUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class LiveDiscussBizService implements ILiveDiscussBizService {

    @Autowired
    private ILiveDiscussBaseService liveDiscussBaseService;

    @Override
    public void addLiveDiscuss(LiveRoomRecordParam recordParam, LiveRoomDto liveRoomDto){
        // Without discussions nothing is written, so no empty batch reaches the base service.
        if(!Util.isEmpty(recordParam.getDiscussList())){
            List<LiveDiscussAddParam> list = CollectionUtil.list();
            recordParam.getDiscussList().forEach(discuss->{
                // null values are serialized as empty strings
                String json = JSON.toJSONString(discuss, new ValueFilter() {
                    @Override
                    public Object process(Object source, String name, Object value){
                        if(value==null){
                            return "";
                        }
                        return value;
                    }
                });
                // Rows follow the order of getDiscussList, and each carries the room creator's id
                // rather than an id taken from the discussion item.
                list.add(new LiveDiscussAddParam(recordParam.getRoomId(),json,liveRoomDto.getCreaterId(), 1L));
            });
            liveDiscussBaseService.addBatch(list);
        }
    }

    public Page<LiveDiscussDto> discusList(long roomId, Page page){

        Page liveDiscussDtoPage = liveDiscussBaseService.listByRoomId(roomId, page);

        // Both the page and its list are checked, so an empty result is returned unchanged.
        if(!Util.isEmpty(liveDiscussDtoPage)){
            List<LiveDiscussDto> list = liveDiscussDtoPage.getList();
            if(!Util.isEmpty(list)){
                List<LiveDiscussContentParam> contentParamList = CollectionUtil.list();
                list.forEach(liveDiscussDto->{

                    LiveDiscussContentParam contentParam = JsonUtil.fromJson(liveDiscussDto.getContent(), LiveDiscussContentParam.class);
                    contentParamList.add(contentParam);

                });

                // From here the page's list holds LiveDiscussContentParam objects, one per row in
                // row order, in place of the LiveDiscussDto rows.
                liveDiscussDtoPage.setList(contentParamList);
            }
        }

        return liveDiscussDtoPage;
    }
}
