/*
 * Builds, for one live room, the list of classes linked to it with each class's students attached.
 * The room-to-class links come from the live class base service, and their class ids select class
 * records. Those records are copied into RoomClassDto, and each copy then gets its student details
 * filled in. An empty link list stops the call with a business exception before any class lookup.
 */
package com.we.base.live.service;

import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.service.IClassBaseService;
import com.we.base.live.dto.ClassUserDto;
import com.we.base.live.dto.LiveClassDto;
import com.we.base.live.dto.RoomClassDto;
import com.we.base.live.param.LiveClassListParam;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.db.util.BeanTransferUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class LiveClassBizService implements ILiveClassBizService {

    @Autowired
    private ILiveClassBaseService liveClassBaseService;

    @Autowired
    private IClassBaseService classBaseService;
    @Autowired
    private IUserClassService userClassService;
    @Autowired
    private IUserDetailService userDetailService;

    public List<RoomClassDto> getRoomClassInfo(LiveClassListParam listParam){

        List<LiveClassDto> liveClassDtos = liveClassBaseService.list4class(listParam);
        if(Util.isEmpty(liveClassDtos)){
            throw ExceptionUtil.bEx("课堂班级信息不存在");
        }

        // Class ids keep the order of the link rows, and the class lookup gets a Page built from
        // 50 alongside them.
        List<Long> classIds = liveClassDtos.stream().map(liveClassDto -> liveClassDto.getClassId()).collect(Collectors.toList());
        List<ClassDto> classDtos = classBaseService.list(classIds,new Page(50));
        List<RoomClassDto> roomClassDtos = BeanTransferUtil.toList(classDtos,RoomClassDto.class);

        // Each class costs two more calls: student ids by class id, then the details of those ids,
        // whose copies become the class's user list.
        roomClassDtos.forEach(roomClassDto->{
            List<Long> studentIds = userClassService.list4Student(roomClassDto.getId());

            List<UserDetailDto> userDetailDtos = userDetailService.getUserDetailDtos(studentIds);
            roomClassDto.setClassUser(BeanTransferUtil.toList(userDetailDtos,ClassUserDto.class));
        });

        return roomClassDtos;
    }
}
