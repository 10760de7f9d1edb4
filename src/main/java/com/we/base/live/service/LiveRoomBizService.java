/*
 * Coordinates live rooms across the local store, the room–class links and a remote live-room
 * service reached through abumentLiveRoom. Creation writes the room locally, links its classes and
 * then creates the remote room; if the remote call returns false, it removes the local rows and
 * throws, and on success it sends a creation message. Listing methods fetch a page from the base
 * service, convert it to LiveRoomBizDto and fill in view counts per room, plus class lists for
 * teachers. Updates, status changes, joins and deletes each pair a local write or read with the
 * matching remote call. uploadRecord replaces a room's discussions, video and files.
 */
package com.we.base.live.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.we.base.abutment.service.AbumentLiveRoom;
import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.service.IClassBaseService;
import com.we.base.common.enums.ProductTypeEnum;
import com.we.base.common.enums.RelationModeEnum;
import com.we.base.common.enums.RelationTypeEnum;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.live.dto.LiveClassDto;
import com.we.base.live.dto.LiveRoomBizDto;
import com.we.base.live.dto.LiveRoomDto;
import com.we.base.live.dto.LiveVideoDto;
import com.we.base.live.enums.LiveRoomStatusEnum;
import com.we.base.live.param.LiveClassAddParam;
import com.we.base.live.param.LiveClassListParam;
import com.we.base.live.param.LiveDiscussAddParam;
import com.we.base.live.param.LiveRoomBizAddParam;
import com.we.base.live.param.LiveRoomBizUpdateParam;
import com.we.base.live.param.LiveRoomJoinParam;
import com.we.base.live.param.LiveRoomRecordParam;
import com.we.base.live.param.LiveRoomStatusUpdateParam;
import com.we.base.live.param.LiveRoomStudentListParam;
import com.we.base.live.param.LiveRoomTeacherListParam;
import com.we.base.live.param.LiveRoomUpdateParam;
import com.we.base.live.param.LiveVideoAddParam;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.user.dto.SchoolInfoDto;
import com.we.biz.user.service.IUserClassService;
import com.we.biz.user.service.IUserDetailService;
import com.we.biz.user.service.IUserOrganizationService;
import com.we.core.common.util.CollectionUtil;
import com.we.core.common.util.DateUtil;
import com.we.core.common.util.ExceptionUtil;
import com.we.core.common.util.Util;
import com.we.core.db.page.Page;
import com.we.core.db.util.BeanTransferUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 直播间
 */
@Service
@Transactional
public class LiveRoomBizService implements ILiveRoomBizService {

    /**
     * 域
     */
    private final String domainId = "zhl-wisdom";

    @Autowired
    private ILiveRoomBaseService liveRoomBaseService;
    @Autowired
    private IUserClassService userClassService;
    @Autowired
    private IUserOrganizationService userOrganizationService;
    /**
     * Client for the remote live-room service; every remote create, update, join, delete and
     * status query in this class goes through it.
     */
    @Autowired
    private AbumentLiveRoom abumentLiveRoom;
    @Autowired
    private IUserDetailService userDetailService;
    @Autowired
    private ILiveDiscussBaseService liveDiscussBaseService;
    @Autowired
    private ILiveVideoBaseService liveVideoBaseService;
    @Autowired
    private ILiveFileBaseService liveFileBaseService;
    @Autowired
    private ILiveClassBaseService liveClassBaseService;
    @Autowired
    private IClassBaseService classBaseService;
    @Autowired
    private LiveMessageService liveMessageService;

    /**
     * 老师查看直播列表
     *
     * @param listParam 查看直播列表参数
     * @param page      分页参数
     * @return
     */
    @Override
    public Page<LiveRoomBizDto> list4teacher(LiveRoomTeacherListParam listParam, Page page) {
        // The base page is raw typed; its list is swapped in place for LiveRoomBizDto copies so
        // the enrichment below can set class lists and view counts on the same page object that is
        // returned.
        Page liveRoomDtoPage = liveRoomBaseService.list4teacher(listParam, page);
        if (!Util.isEmpty(liveRoomDtoPage.getList())) {
            List<LiveRoomBizDto> liveRoomBizDtos = BeanTransferUtil.toList(liveRoomDtoPage.getList(), LiveRoomBizDto.class);
            liveRoomDtoPage.setList(liveRoomBizDtos);
            //查询班级
            setLiveRoomInfo(liveRoomDtoPage);
        }
        return liveRoomDtoPage;
    }

    /**
     * 学生端查看直播列表
     *
     * @param listParam 查看直播列表参数
     * @param page      分页参数
     * @return
     */
    @Override
    public Page<LiveRoomBizDto> list4student(LiveRoomStudentListParam listParam, Page page) {
        //根据学生查询所有班级
        List<ClassDto> classDtos = userClassService.list4Class(
                new ObjectIdParam(listParam.getCurrentUserId(), RelationTypeEnum.USER.intKey(),
                        RelationModeEnum.POSITIVE.intKey(), ProductTypeEnum.USER_CLASS.intKey()));
        //设置班级id
        listParam.setClassIds(classDtos.stream().map(p -> p.getId()).collect(Collectors.toList()));
        // classIds is set on the param before this query so the base service can filter by the
        // student's classes; a student in no class passes an empty list.
        Page liveRoomDtoPage = liveRoomBaseService.list4student(listParam, page);
        if (!Util.isEmpty(liveRoomDtoPage.getList())) {
            List<LiveRoomBizDto> liveRoomBizDtos = BeanTransferUtil.toList(liveRoomDtoPage.getList(), LiveRoomBizDto.class);
            liveRoomDtoPage.setList(liveRoomBizDtos);
            //查询观看人数
            setRoomPersons(liveRoomDtoPage);
        }
        return liveRoomDtoPage;
    }

    /**
     * 获取直播间信息
     * 1.班级
     * 2.观看人数
     *
     * @param liveRoomDtoPage
     */
    private void setLiveRoomInfo(Page<LiveRoomBizDto> liveRoomDtoPage) {
        if (!Util.isEmpty(liveRoomDtoPage) && !Util.isEmpty(liveRoomDtoPage.getList())) {
            // parallelStream runs the per-room lookups concurrently; each lambda only calls
            // services and sets fields on its own DTO.
            liveRoomDtoPage.getList().parallelStream().forEach(p -> {
                //设置班级信息
                setClassInfo(p);
                //设置观看人数
                setRoomPersons(p);
            });
        }
    }

    /**
     * 赋值人群数量
     *
     * @param liveRoomDtoPage
     */
    private void setRoomPersons(Page<LiveRoomBizDto> liveRoomDtoPage) {
        if (!Util.isEmpty(liveRoomDtoPage) && !Util.isEmpty(liveRoomDtoPage.getList())) {
            liveRoomDtoPage.getList().parallelStream().forEach(p -> setRoomPersons(p));
        }
    }

    /**
     * 赋值人群数量
     *
     * @param p
     */
    private void setRoomPersons(LiveRoomBizDto p) {
        // View counts come from a different source for each status: for START or RUNING, the
        // remote room's live userCount; for END, the stored video's viewCount. Any other status
        // leaves viewCount as loaded.
        if (p.getStatus() == LiveRoomStatusEnum.START.intKey() || p.getStatus() == LiveRoomStatusEnum.RUNING.intKey()) {
            Map roomStatus = abumentLiveRoom.getRoomStatus(p.getId());
            if (!Util.isEmpty(roomStatus)) {
                // A missing userCount becomes "0"; otherwise its string form is parsed, so a value
                // of 12 gives viewCount 12, while a non-numeric value throws
                // NumberFormatException.
                p.setViewCount(Integer.parseInt(String.valueOf(roomStatus.get("userCount") == null ? "0" : roomStatus.get("userCount"))));
            }
        }
        if (p.getStatus() == LiveRoomStatusEnum.END.intKey()) {
            LiveVideoDto liveVideoDto = liveVideoBaseService.getByRoomId(p.getId());
            if (!Util.isEmpty(liveVideoDto)) {
                p.setViewCount(liveVideoDto.getViewCount());
            }
        }
    }

    /**
     * 设置班级信息
     *
     * @param p
     */
    private void setClassInfo(LiveRoomBizDto p) {
        // Class ids come from the room's live-class links; the ClassDto list loaded for them with
        // new Page(50) replaces the room's classList.
        List<LiveClassDto> liveClassDtos = liveClassBaseService.list4class(new LiveClassListParam(p.getId()));
        List<Long> classIds = liveClassDtos.stream().map(classDto -> classDto.getClassId())
                .collect(Collectors.toList());
        List<ClassDto> list = classBaseService.list(classIds, new Page(50));
        p.setClassList(list);
    }

    /**
     * @param addParam
     * @return
     */
    @Override
    public LiveRoomDto add(LiveRoomBizAddParam addParam) {
        // The creator is the calling user; organizationId is filled only when the user belongs to
        // a school, otherwise it keeps whatever the param held.
        addParam.setCreaterId(addParam.getCurrentUserId());
        //查询用户的所属学校id
        SchoolInfoDto schoolByUserId = userOrganizationService.getSchoolByUserId(addParam.getCurrentUserId());
        if (!Util.isEmpty(schoolByUserId)) {
            addParam.setOrganizationId(schoolByUserId.getId());
        }
        //添加到本地数据库
        LiveRoomDto liveRoomDto = liveRoomBaseService.addOne(addParam);
        //添加班级
        addRoomClass(liveRoomDto.getId(), addParam.getClassIds(), addParam.getCurrentUserId(), addParam.getCurrentAppId());
        //直播间向远程添加
        boolean liveRoom = createLiveRoom(liveRoomDto);
        // On a false remote result, the local room and its class links are deleted before
        // throwing. Because add declares no checked exception, the thrown exception is unchecked,
        // which also rolls back the transaction under @Transactional.
        if (!liveRoom) {
            //远程添加失败，本地数据删除
            liveRoomBaseService.delete(liveRoomDto.getId());
            //删除班级信息
            liveClassBaseService.deleteByRoomId(liveRoomDto.getId());
            throw ExceptionUtil.bEx("远程创建房间失败");
        }
        //发送开课的消息
        liveMessageService.sendCreateMessage(addParam, liveRoomDto);
        return liveRoomDto;
    }

    /**
     * 添加直播间班级关系
     *
     * @param roomId
     * @param classIds
     * @param userId
     * @param appId
     */
    private void addRoomClass(long roomId, Long[] classIds, long userId, long appId) {
        List<LiveClassAddParam> list = CollectionUtil.list();
        // Each Long is unboxed, so a null array or null element throws NullPointerException; an
        // empty array still calls addBatch with an empty list.
        for (long classId : classIds) {
            list.add(new LiveClassAddParam(roomId, classId, userId, appId));
        }
        liveClassBaseService.addBatch(list);
    }

    /**
     * 创建直播间远程
     *
     * @param liveRoomDto
     * @return
     */
    private boolean createLiveRoom(LiveRoomDto liveRoomDto) {
        UserDetailDto detail = userDetailService.getUserDetailDto(liveRoomDto.getCreaterId());

        // Ids are sent as strings; sessionId is the local room id, the same key later used by
        // join, update, status and delete calls.
        Map<String, Object> vars = new HashMap<>();
        vars.put("domainId", domainId);
        vars.put("userId", String.valueOf(liveRoomDto.getCreaterId()));
        vars.put("sessionId", String.valueOf(liveRoomDto.getId()));
        vars.put("title", liveRoomDto.getTitle());
        vars.put("startTime", DateUtil.Date2String(liveRoomDto.getStartTime()));
        vars.put("userName", detail.getFullName());
        // The boolean from createRoom decides whether add keeps the local room or removes it and
        // fails.
        return abumentLiveRoom.createRoom(vars);
    }

    /**
     * 老师修改直播信息
     *
     * @param updateParam 需要更新的直播间信息
     * @return
     */
    @Override
    public int update(LiveRoomBizUpdateParam updateParam) {
        // The local row is updated first; class links are replaced only when classIds is
        // non-empty, so a null or empty array keeps the existing links.
        int result = liveRoomBaseService.updateOne(updateParam);
        //修改对应的班级信息
        if (!Util.isEmpty(updateParam.getClassIds())) {
            liveClassBaseService.deleteByRoomId(updateParam.getId());
            addRoomClass(updateParam.getId(), updateParam.getClassIds(), updateParam.getCurrentUserId(), updateParam.getCurrentAppId());
        }
        //修改远程信息
        updateLiveRoom(updateParam);
        return result;
    }

    /**
     * 修改课堂状态
     *
     * @param statusUpdateParam
     * @return
     */
    @Override
    public int updateStatus(LiveRoomStatusUpdateParam statusUpdateParam) {
        // The status maps to an enum, and setTime stamps openTime, startTime or endTime for START,
        // RUNING or END; an unrecognised status fails in setTime before the update runs.
        LiveRoomStatusEnum type = LiveRoomStatusEnum.getType(statusUpdateParam.getStatus());
        //时间设置
        LiveRoomUpdateParam updateParam = new LiveRoomUpdateParam();
        setTime(type, updateParam);
        updateParam.setId(statusUpdateParam.getRoomId());
        updateParam.setStatus(statusUpdateParam.getStatus());
        int result = liveRoomBaseService.updateOne(updateParam);
        //状态为结束时发送结束的消息
        if (LiveRoomStatusEnum.END.intKey() == statusUpdateParam.getStatus()) {
            // The end message is sent only for END and only after the local update.
            liveMessageService.sendEndMessage(statusUpdateParam.getRoomId());
        }
        return result;
    }

    /**
     * @param joinParam
     * @return
     */
    @Override
    public Map joinRoom(LiveRoomJoinParam joinParam) {
        LiveRoomDto liveRoomDto = liveRoomBaseService.get(joinParam.getRoomId());
        // The room must exist locally. The display name comes from the joining user and the
        // teacher avatar from the room creator, and the remote reply map is returned as is.
        if (Util.isEmpty(liveRoomDto)) {
            throw ExceptionUtil.bEx("不是正确的课堂信息");
        }

        UserDetailDto studentDetail = userDetailService.getUserDetailDto(joinParam.getCurrentUserId());
        UserDetailDto teacherDetail = userDetailService.getUserDetailDto(liveRoomDto.getCreaterId());

        Map<String, Object> vars = new HashMap<>();
        vars.put("sessionId", String.valueOf(joinParam.getRoomId()));
        vars.put("userId", String.valueOf(joinParam.getCurrentUserId()));
        vars.put("userName", studentDetail.getFullName());
        vars.put("teacherIconUrl", teacherDetail.getAvatar());

        return abumentLiveRoom.joinRoom(vars);
    }

    /**
     * 时间设置
     *
     * @param type
     * @param updateParam
     */
    private void setTime(LiveRoomStatusEnum type, LiveRoomUpdateParam updateParam) {
        // Each accepted status stamps a different timestamp with the current time, so calling
        // START, RUNING and END in turn records open, start and end moments separately.
        switch (type) {
            case START:
                updateParam.setOpenTime(new Date());
                break;
            case RUNING:
                updateParam.setStartTime(new Date());
                break;
            case END:
                updateParam.setEndTime(new Date());
                break;
            default:
                throw ExceptionUtil.bEx("请传入正确的课堂状态值");
        }
    }

    /**
     * 删除直播间
     *
     * @param roomId
     * @return
     */
    @Override
    public int delete(long roomId) {
        // The local delete runs first and its count is returned; the remote room is then deleted
        // by the same id.
        int delete = liveRoomBaseService.delete(roomId);
        abumentLiveRoom.deleteRoom(roomId);
        return delete;
    }

    /**
     * 更新直播间信息
     *
     * @param updateParam
     */
    private void updateLiveRoom(LiveRoomUpdateParam updateParam) {
        // Only title and start time are pushed to the remote room, read back from the stored row
        // rather than from the update param.
        LiveRoomDto liveRoomDto = liveRoomBaseService.get(updateParam.getId());

        Map<String, Object> vars = new HashMap<>();
        vars.put("sessionId", String.valueOf(updateParam.getId()));
        vars.put("title", liveRoomDto.getTitle());
        vars.put("startTime", DateUtil.Date2String(liveRoomDto.getStartTime()));
        abumentLiveRoom.updateRoom(vars);
    }

    /**
     * 上传直播记录
     *
     * @param recordParam
     * @return
     */
    @Override
    public int uploadRecord(LiveRoomRecordParam recordParam) {
        // Rejects unknown rooms, then overwrites the record: existing discussions, video and files
        // are deleted before the new ones are added, so an upload replaces rather than appends. It
        // returns 1 whenever no exception is thrown.
        LiveRoomDto liveRoomDto = liveRoomBaseService.get(recordParam.getRoomId());
        if (Util.isEmpty(liveRoomDto)) {
            throw ExceptionUtil.bEx("此课堂信息不存在！");
        }
        //上传的record信息
        if (!Util.isEmpty(recordParam)) {
            //删除课程详情
            deleteRecord(recordParam);
            //添加视频信息
            addLiveVideo(recordParam, liveRoomDto);
            //添加评论信息
            addLiveDiscuss(recordParam, liveRoomDto);
            //添加课堂附件信息
            addLiveFile(recordParam);
        }
        return 1;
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

    /**
     * 添加课堂附件
     *
     * @param recordParam
     */
    private void addLiveFile(LiveRoomRecordParam recordParam) {
        if (!Util.isEmpty(recordParam.getFileList())) {
            // Each file is stamped with the param's room id, overriding any room id it arrived
            // with.
            recordParam.getFileList().forEach(p -> p.setRoomId(recordParam.getRoomId()));
            liveFileBaseService.addBatch(recordParam.getFileList());
        }
    }

    /**
     * 添加评论
     *
     * @param recordParam
     * @param liveRoomDto
     */
    private void addLiveDiscuss(LiveRoomRecordParam recordParam, LiveRoomDto liveRoomDto) {
        if (!Util.isEmpty(recordParam.getDiscussList())) {
            List<LiveDiscussAddParam> list = CollectionUtil.list();
            recordParam.getDiscussList().forEach(p -> {
                //空值序列化为空字符串
                String json = JSON.toJSONString(p, (ValueFilter) (source, name, value) -> {
                    if (value == null) {
                        return "";
                    }
                    return value;
                });
                // Every entry is attributed to the room creator, not to the user who uploaded the
                // record.
                list.add(new LiveDiscussAddParam(recordParam.getRoomId(), json,
                        liveRoomDto.getCreaterId(), 1L));
            });
            liveDiscussBaseService.addBatch(list);
        }
    }

    /**
     * 添加视频
     *
     * @param recordParam
     * @param liveRoomDto
     */
    private void addLiveVideo(LiveRoomRecordParam recordParam, LiveRoomDto liveRoomDto) {
        if (!Util.isEmpty(recordParam.getVideo())) {
            // The client's video param is modified in place with the creator and room id before it
            // is inserted.
            LiveVideoAddParam video = recordParam.getVideo();
            video.setCreaterId(liveRoomDto.getCreaterId());
            video.setRoomId(recordParam.getRoomId());
            liveVideoBaseService.addOne(video);
        }
    }

}
