/*
 * Builds and sends the notices students get when a live room is created or ended. Each public
 * entry point picks a message-type key, looks up its template and works out the room's class ids.
 * It then hands these with the room to getWisdomMessageDtos, which expands the classes into one
 * message per student, and the whole list goes to the message sender in a single batch call.
 * Creation takes class ids from the add parameter, while ending reads them back from the room's
 * stored class links.
 */
package com.we.base.live.service;

import com.we.base.common.enums.ModuleTypeEnum;
import com.we.base.live.dto.LiveClassDto;
import com.we.base.live.dto.LiveRoomDto;
import com.we.base.live.param.LiveClassListParam;
import com.we.base.live.param.LiveRoomBizAddParam;
import com.we.base.message.dto.WisdomMessageDto;
import com.we.base.message.enums.MessageTemplateTypeEnum;
import com.we.base.message.enums.MessageTypeEnum;
import com.we.biz.message.service.IMessageSendService;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.core.common.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LiveMessageService {

    private static final Logger logger = LoggerFactory.getLogger(LiveMessageService.class);

    @Autowired
    private IMessageSendService messageSendService;
    @Autowired
    private IUserClassService userClassService;
    @Autowired
    private ILiveRoomBaseService liveRoomBaseService;

    @Autowired
    private ILiveClassBaseService liveClassBaseService;

    @Autowired
    private IUserDetailService userDetailService;

    public void sendCreateMessage(LiveRoomBizAddParam addParam,LiveRoomDto liveRoomDto){

        String key = MessageTypeEnum.CREATE_LIVE.key();
        String template = MessageTemplateTypeEnum.getValue(key);

        // Class ids come straight from the add request, not from stored class links.
        List<Long> classIds = new ArrayList<>(Arrays.asList(addParam.getClassIds()));
        List<WisdomMessageDto> dtos = getWisdomMessageDtos(liveRoomDto,key,template,classIds);

        messageSendService.batchSendMessage(dtos);

    }

    public void sendEndMessage(long roomId){

        String key = MessageTypeEnum.END_LIVE.key();
        String template = MessageTemplateTypeEnum.getValue(key);

        LiveRoomDto liveRoomDto = liveRoomBaseService.get(roomId);

        // No empty check is made here, so a room with no class links yields an empty message
        // batch.
        List<LiveClassDto> liveClassDtos = liveClassBaseService.list4class(new LiveClassListParam(roomId));
        List<Long> classIds = liveClassDtos.stream().map(liveClassDto -> liveClassDto.getClassId()).collect(Collectors.toList());

        messageSendService.batchSendMessage(getWisdomMessageDtos(liveRoomDto,key,template,classIds));
    }

    // one message per student of each class
    private List<WisdomMessageDto>  getWisdomMessageDtos(LiveRoomDto liveRoomDto, String key, String template, List<Long> classIds) {

        // The creator's full name is fetched once and reused as the sender name on every message.
        String fullName = userDetailService.getUserDetailDto(liveRoomDto.getCreaterId()).getFullName();
        List<WisdomMessageDto> dtos = CollectionUtil.list();

        for(Long classId : classIds){
            List<Long> studentIds = userClassService.list4Student(classId);
            // Students are not de-duplicated across classes, so a student in two of the listed
            // classes gets two messages.
            studentIds.forEach(studentId->{

                // The room title is passed as the describe text, and the end time is always an
                // empty string.
                dtos.add(createMessage(liveRoomDto.getId(),liveRoomDto.getCreaterId(),studentId,key,template,liveRoomDto.getTitle(),"",fullName));
            });
        }
        return dtos;
    }

    /**
     * Every message carries the virtual-classroom module type. sourceId ties it to the room, and
     * for both callers messageType is the same key that chose the template.
     */
    public WisdomMessageDto createMessage(long sourceId,long sendId,long receiveId,String messageType,String template,String describe,String endTime,String fullName){
        WisdomMessageDto message = new WisdomMessageDto();
        message.setSourceId(sourceId);
        message.setModuleType(ModuleTypeEnum.VIRTUAL_CLASSROOM.intKey());
        message.setMessageType(messageType);
        message.setReceiveId(receiveId);
        message.setSendId(sendId);
        message.setTemplate(template);
        message.setDescribe(describe);
        message.setEndTime(endTime);
        message.setSenderName(fullName);
        return message;
    }
}
