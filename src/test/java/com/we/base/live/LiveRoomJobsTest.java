/*
 * Exercises the live-room and live-class services in a full Spring Boot context against the
 * database, with the remote room platform and the message sender wrapped as Mockito spies, so
 * their real in-memory behaviour runs while their calls can be captured. Each test starts from
 * empty live_* tables and creates its rooms through roomService.add. It then checks the stored
 * rows through JdbcTemplate and the remote rooms through the spy. The helpers build add
 * parameters, read class links, capture notice receivers and drive status changes and joins.
 */
package com.we.base.live;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.anyList;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.verify;

import com.we.base.abutment.service.AbumentLiveRoom;
import com.we.base.classes.dto.ClassDto;
import com.we.base.live.dto.ClassUserDto;
import com.we.base.live.dto.LiveRoomBizDto;
import com.we.base.live.dto.LiveRoomDto;
import com.we.base.live.dto.RoomClassDto;
import com.we.base.live.param.LiveClassListParam;
import com.we.base.live.param.LiveRoomBizAddParam;
import com.we.base.live.param.LiveRoomBizUpdateParam;
import com.we.base.live.param.LiveRoomJoinParam;
import com.we.base.live.param.LiveRoomStatusUpdateParam;
import com.we.base.live.param.LiveRoomStudentListParam;
import com.we.base.live.param.LiveRoomTeacherListParam;
import com.we.base.live.service.ILiveClassBizService;
import com.we.base.live.service.ILiveRoomBizService;
import com.we.base.message.dto.WisdomMessageDto;
import com.we.biz.message.service.IMessageSendService;
import com.we.core.db.page.Page;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;

/** Room jobs on the sample rows of platform.sql: teacher 1001; class 301 with students 2001, 2002; class 302 with 2003. */
@SpringBootTest
class LiveRoomJobsTest {

    @Autowired
    ILiveRoomBizService roomService;
    @Autowired
    ILiveClassBizService classService;
    @Autowired
    JdbcTemplate jdbc;
    @MockitoSpyBean
    AbumentLiveRoom abumentLiveRoom;
    @MockitoSpyBean
    IMessageSendService messageSendService;

    @BeforeEach
    void clear() {
        // Only the live_* tables are emptied, so the sample platform rows stay for every test; the
        // spy's in-memory rooms are not touched by this.
        jdbc.batchUpdate("delete from live_room", "delete from live_class", "delete from live_video", "delete from live_file",
                "delete from live_discuss");
    }

    /**
     * The current user becomes the room's creator, and app id 7 is what the add test expects back
     * on the room.
     */
    static LiveRoomBizAddParam addParam(String title, long teacherId, Long... classIds) {
        LiveRoomBizAddParam param = new LiveRoomBizAddParam();
        param.setTitle(title);
        param.setStartTime(new Date());
        param.setClassIds(classIds);
        param.setCurrentUserId(teacherId);
        param.setCurrentAppId(7);
        return param;
    }

    /**
     * The rows are ordered by class_id, so containsExactly does not depend on insert order.
     */
    private List<Long> classIdsOf(long roomId) {
        return jdbc.queryForList("select class_id from live_class where room_id = ? order by class_id", Long.class, roomId);
    }

    /**
     * verify without a count means exactly one batchSendMessage call since the last
     * clearInvocations, so a caller must clear the spy before the step whose notices it reads; the
     * receive ids come from that single captured batch.
     */
    private List<Long> receivers() {
        ArgumentCaptor<List<WisdomMessageDto>> sent = ArgumentCaptor.captor();
        verify(messageSendService).batchSendMessage(sent.capture());
        return sent.getValue().stream().map(WisdomMessageDto::getReceiveId).toList();
    }

    private void setStatus(long roomId, int status) {
        LiveRoomStatusUpdateParam param = new LiveRoomStatusUpdateParam();
        param.setRoomId(roomId);
        param.setStatus(status);
        roomService.updateStatus(param);
    }

    /**
     * Returns the service's join map unchanged, so tests can check its keys directly.
     */
    private Map join(long roomId, long userId) {
        LiveRoomJoinParam param = new LiveRoomJoinParam();
        param.setRoomId(roomId);
        param.setCurrentUserId(userId);
        return roomService.joinRoom(param);
    }

    @Test
    void addStoresTheRoomItsClassesTheRemoteRoomAndNotifiesStudents() {
        // The spy lives as long as the shared context, so sends from earlier tests would break the
        // single-call verify in receivers().
        clearInvocations(messageSendService);
        // Class 301 holds 2001 and 2002 and class 302 holds 2003, so the notices reach three
        // students in class order.
        LiveRoomDto room = roomService.add(addParam("数学", 1001, 301L, 302L));

        assertThat(room.getCreaterId()).isEqualTo(1001);
        assertThat(room.getOrganizationId()).isEqualTo(1);
        assertThat(room.getAppId()).isEqualTo(7);
        assertThat(room.getStatus()).isEqualTo(1);
        assertThat(classIdsOf(room.getId())).containsExactly(301L, 302L);
        // getRoomStatus gives an empty map for an unknown session, so a userCount of 0 shows that
        // the remote room was created under the room id with nobody in it.
        assertThat(abumentLiveRoom.getRoomStatus(room.getId())).containsEntry("userCount", 0);
        assertThat(receivers()).containsExactly(2001L, 2002L, 2003L);
    }

    @Test
    void addRefusedByTheLivePlatformLeavesNothing() {
        // The spy's createRoom refuses a blank title, and the two counts then show that neither
        // the room row nor the class link is left behind.
        assertThatThrownBy(() -> roomService.add(addParam(" ", 1001, 301L))).hasMessage("远程创建房间失败");
        assertThat(jdbc.queryForObject("select count(*) from live_room", Long.class)).isZero();
        assertThat(jdbc.queryForObject("select count(*) from live_class", Long.class)).isZero();
    }

    /**
     * Teacher 1001 makes three rooms and 2001 makes one, so the teacher's total is 3. With pages
     * of 2, the third room made ("三") is first on page one, and the first room made is alone on
     * page two.
     */
    @Test
    void teacherListIsPagedWithClassesAndViewers() {
        long first = roomService.add(addParam("一", 1001, 301L)).getId();
        roomService.add(addParam("二", 1001, 302L));
        long ended = roomService.add(addParam("三", 1001, 301L)).getId();
        roomService.add(addParam("别人的", 2001, 301L));
        setStatus(first, 2);
        join(first, 2001);
        setStatus(ended, 4);
        // The ended room's viewer count is expected from this live_video row (5), while the first
        // room's count of 1 comes from the single join.
        jdbc.update("insert into live_video (room_id, view_count) values (?, 5)", ended);

        LiveRoomTeacherListParam param = new LiveRoomTeacherListParam();
        param.setCurrentUserId(1001);
        assertThat(roomService.list4teacher(param, new Page(2)).getList()).first()
                .satisfies(row -> assertThat(row.getViewCount()).isEqualTo(5));
        Page<LiveRoomBizDto> page = new Page<>(2);
        page.setPageNo(2);
        page = roomService.list4teacher(param, page);

        assertThat(page.getTotalCount()).isEqualTo(3);
        assertThat(page.getList()).singleElement().satisfies(row -> {
            assertThat(row.getId()).isEqualTo(first);
            assertThat(row.getViewCount()).isEqualTo(1);
            assertThat(row.getClassList()).extracting(ClassDto::getName).containsExactly("一年级1班");
        });
    }

    /**
     * Student 2003 is only in class 302, so only room "二" is listed; teacher 1001 is in no class,
     * so the page has a total of 0 and no rows.
     */
    @Test
    void studentListHoldsTheRoomsOfTheStudentsClassesOnly() {
        roomService.add(addParam("一", 1001, 301L));
        long other = roomService.add(addParam("二", 1001, 302L)).getId();
        LiveRoomStudentListParam param = new LiveRoomStudentListParam();
        param.setCurrentUserId(2003);
        assertThat(roomService.list4student(param, new Page()).getList()).extracting(LiveRoomBizDto::getId).containsExactly(other);

        param.setCurrentUserId(1001);
        Page<LiveRoomBizDto> none = roomService.list4student(param, new Page());
        assertThat(none.getTotalCount()).isZero();
        assertThat(none.getList()).isEmpty();
    }

    @Test
    void updateChangesFieldsAndReplacesClassesOnlyWhenGiven() {
        long roomId = roomService.add(addParam("旧", 1001, 301L)).getId();
        LiveRoomBizUpdateParam param = new LiveRoomBizUpdateParam();
        param.setId(roomId);
        param.setTitle("新");
        // No classIds are given here, so the class links must stay as they were.
        roomService.update(param);
        assertThat(classIdsOf(roomId)).containsExactly(301L);

        param.setClassIds(new Long[]{302L});
        roomService.update(param);
        assertThat(classIdsOf(roomId)).containsExactly(302L);
        ArgumentCaptor<Map<String, Object>> vars = ArgumentCaptor.captor();
        // Both updates reach updateRoom, so atLeastOnce is needed, and getValue holds the last
        // call, which carries the room id as a string and the new title.
        verify(abumentLiveRoom, atLeastOnce()).updateRoom(vars.capture());
        assertThat(vars.getValue()).containsEntry("sessionId", String.valueOf(roomId)).containsEntry("title", "新")
                .containsKey("startTime");
    }

    @Test
    void statusSetsItsTimeAndTheEndNotifiesStudents() {
        long roomId = roomService.add(addParam("课", 1001, 301L)).getId();
        setStatus(roomId, 2);
        setStatus(roomId, 3);
        // Clearing after statuses 2 and 3 leaves only the end notice for receivers(), which goes
        // to class 301's students 2001 and 2002.
        clearInvocations(messageSendService);
        setStatus(roomId, 4);

        Map<String, Object> row = jdbc.queryForMap("select * from live_room where id = ?", roomId);
        // The keys are upper case because the map uses the column labels the database returns.
        assertThat(row).containsEntry("STATUS", 4);
        assertThat(row.get("OPEN_TIME")).isNotNull();
        assertThat(row.get("END_TIME")).isNotNull();
        assertThat(receivers()).containsExactly(2001L, 2002L);
        // Status 1 is refused as a target once set here.
        assertThatThrownBy(() -> setStatus(roomId, 1)).hasMessage("请传入正确的课堂状态值");
    }

    @Test
    void joinGivesTheJoinDataAndCountsTheViewer() {
        long roomId = roomService.add(addParam("课", 1001, 301L)).getId();
        // The user name comes from student 2001's details, and the icon URL comes from teacher
        // 1001's avatar.
        assertThat(join(roomId, 2001)).containsEntry("userName", "张三")
                .containsEntry("teacherIconUrl", "http://localhost/avatar/1001.png");
        assertThat(abumentLiveRoom.getRoomStatus(roomId)).containsEntry("userCount", 1);
        // An id 1000 above a fresh room names no room, and the service rejects the join.
        assertThatThrownBy(() -> join(roomId + 1000, 2001)).hasMessage("不是正确的课堂信息");
    }

    @Test
    void deleteRemovesTheRowAndTheRemoteRoom() {
        long roomId = roomService.add(addParam("课", 1001, 301L)).getId();
        roomService.delete(roomId);
        assertThat(jdbc.queryForObject("select count(*) from live_room", Long.class)).isZero();
        // The empty map shows that the remote room was removed under the same session id.
        assertThat(abumentLiveRoom.getRoomStatus(roomId)).isEmpty();
    }

    @Test
    void roomClassesComeWithTheirStudents() {
        long roomId = roomService.add(addParam("课", 1001, 301L, 302L)).getId();
        List<RoomClassDto> classes = classService.getRoomClassInfo(new LiveClassListParam(roomId));
        // The classes come back in id order, and class 301's students are listed in user id order.
        assertThat(classes).extracting(RoomClassDto::getName).containsExactly("一年级1班", "一年级2班");
        assertThat(classes.get(0).getClassUser()).extracting(ClassUserDto::getFullName).containsExactly("张三", "李四");
        assertThatThrownBy(() -> classService.getRoomClassInfo(new LiveClassListParam(roomId + 1000)))
                .hasMessage("课堂班级信息不存在");
    }
}
