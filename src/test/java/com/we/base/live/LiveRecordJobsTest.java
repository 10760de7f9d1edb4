/*
 * Integration tests of the record upload path on a real database and Redis, with the file-server
 * client and the message sender wrapped as Mockito spies so real calls still run while their
 * arguments are captured. Each test starts from a fresh room and empty video, file and discussion
 * tables, uploads a record through the services, and checks stored rows directly with
 * JdbcTemplate. The hand-over to the file server is checked through the JSON passed to
 * notifyDownloadFiles, the callback path through updateLiveFiles, and the nightly retry through
 * LiveFileDownloadTask and a Redis lock key.
 */
package com.we.base.live;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.alibaba.fastjson.JSON;
import com.we.base.abutment.service.AbumentLiveRoom;
import com.we.base.live.dto.DownFileReturnDto;
import com.we.base.live.dto.LiveVideoDto;
import com.we.base.live.param.LiveDiscussContentParam;
import com.we.base.live.param.LiveFileAddParam;
import com.we.base.live.param.LiveRoomRecordParam;
import com.we.base.live.param.LiveVideoAddParam;
import com.we.base.live.service.ILiveDiscussBizService;
import com.we.base.live.service.ILiveFileBizService;
import com.we.base.live.service.ILiveRoomBizService;
import com.we.base.live.service.ILiveRoomRecordBizService;
import com.we.base.live.service.ILiveVideoBizService;
import com.we.base.live.task.LiveFileDownloadTask;
import com.we.biz.message.service.IMessageSendService;
import com.we.core.db.page.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.bean.override.mockito.MockitoSpyBean;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** Record jobs on the sample rows of platform.sql; the nightly retry runs against the Redis server on localhost. */
@SpringBootTest
class LiveRecordJobsTest {

    @Autowired
    ILiveRoomBizService roomService;
    @Autowired
    ILiveRoomRecordBizService recordService;
    @Autowired
    ILiveVideoBizService videoService;
    @Autowired
    ILiveDiscussBizService discussService;
    @Autowired
    ILiveFileBizService fileService;
    @Autowired
    LiveFileDownloadTask task;
    @Autowired
    StringRedisTemplate redis;
    @Autowired
    JdbcTemplate jdbc;
    @Autowired
    PlatformTransactionManager transactionManager;
    /**
     * A spy, not a mock: notifyDownloadFiles runs its real code while verify still sees each call
     * and its arguments.
     */
    @MockitoSpyBean
    AbumentLiveRoom abumentLiveRoom;
    @MockitoSpyBean
    IMessageSendService messageSendService;

    /**
     * Id of the room created before each test.
     */
    long roomId;

    @BeforeEach
    void room() {
        // Empties the three record tables for every room, so id lists and counts see only the
        // current test's rows.
        jdbc.batchUpdate("delete from live_video", "delete from live_file", "delete from live_discuss");
        // The 1001 given here is the user id that the hand-over to the file server later carries.
        roomId = roomService.add(LiveRoomJobsTest.addParam("录播", 1001, 301L)).getId();
        // Drops calls made while creating the room, so verifications count only the upload's
        // calls.
        clearInvocations(abumentLiveRoom);
    }

    /**
     * Builds an upload with one video URL, one shared file and the given number of discussion
     * entries; user ids run from 2001 and each content carries its index, so three entries hold
     * indexes 0 to 2.
     */
    static LiveRoomRecordParam record(long roomId, String videoUrl, String fileUrl, int discussions) {
        LiveRoomRecordParam param = new LiveRoomRecordParam();
        param.setRoomId(roomId);
        param.setVideo(new LiveVideoAddParam());
        param.getVideo().setFileUrl(videoUrl);
        LiveFileAddParam file = new LiveFileAddParam();
        file.setName("讲义");
        file.setFileUrl(fileUrl);
        param.setFileList(List.of(file));
        param.setDiscussList(new ArrayList<>());
        for (int i = 0; i < discussions; i++) {
            // No userName or time is set; the first test shows userName stored as an empty string.
            LiveDiscussContentParam discuss = new LiveDiscussContentParam();
            discuss.setUserId(2001L + i);
            discuss.setContent("第" + i + "条");
            param.getDiscussList().add(discuss);
        }
        return param;
    }

    private List<Long> fileIds(long roomId) {
        // The room's file ids in insert order; after an upload, the video's file comes first and
        // the shared file second.
        return jdbc.queryForList("select id from live_file where room_id = ? order by id", Long.class, roomId);
    }

    private List<Long> idsHandedOver(long userId) {
        // verify with timeout waits up to 5 seconds, so a hand-over made after add returns still
        // counts; the captured JSON is then read for its files array.
        ArgumentCaptor<String> json = ArgumentCaptor.captor();
        verify(abumentLiveRoom, timeout(5000)).notifyDownloadFiles(eq(userId), json.capture());
        // Takes the id of each entry of the files array, in array order, as longs.
        return JSON.parseObject(json.getValue()).getJSONArray("files").stream()
                .map(file -> ((Map<?, ?>) file).get("id")).map(id -> ((Number) id).longValue()).toList();
    }

    @Test
    void uploadReplacesTheRecordAndHandsItsFilesToTheFileServer() {
        // First upload, with three discussion entries, which the second upload must replace.
        recordService.add(record(roomId, "http://localhost/v/old.mp4", "http://localhost/f/old.pdf", 3));
        // Waits for and consumes the first hand-over before the second upload.
        idsHandedOver(1001);
        clearInvocations(abumentLiveRoom);
        // the hand-over is checked before the upload's rows are committed
        new TransactionTemplate(transactionManager).executeWithoutResult(status -> {
            recordService.add(record(roomId, "http://localhost/v/new.mp4.bin", "http://localhost/f/new.pdf", 1));
            // The handed-over ids must equal every file id of the room, so the first upload's
            // files must already be gone.
            assertThat(idsHandedOver(1001)).isEqualTo(fileIds(roomId));
        });

        List<Long> files = fileIds(roomId);
        // Types 1 then 2: the video's file row first, then the shared file.
        assertThat(jdbc.queryForList("select type from live_file where room_id = ? order by id", Integer.class, roomId))
                .containsExactly(1, 2);
        // The video row points at the room's first file, the one made for the video URL.
        assertThat(jdbc.queryForObject("select file_id from live_video where room_id = ?", Long.class, roomId)).isEqualTo(files.get(0));
        // Only the second upload's single entry remains, stored as JSON with the unset userName
        // read back as an empty string.
        assertThat(jdbc.queryForList("select content from live_discuss where room_id = ?", String.class, roomId))
                .singleElement().satisfies(json -> assertThat(JSON.parseObject(json)).containsEntry("userName", "")
                        .containsEntry("content", "第0条"));
        // An upload for a room id with no room is rejected, and hasMessage checks the exact text.
        assertThatThrownBy(() -> recordService.add(record(roomId + 1000, "a.mp4", "b.pdf", 0))).hasMessage("此课堂信息不存在！");
    }

    @Test
    void olderUploadStoresVideoDiscussionAndFiles() {
        LiveRoomRecordParam param = record(roomId, "http://localhost/v/a.mp4", "http://localhost/f/a.pdf", 2);
        // A preset fileId is kept by uploadRecord instead of a new file row being made for the
        // video.
        param.getVideo().setFileId(99L);
        roomService.uploadRecord(param);
        assertThat(jdbc.queryForObject("select file_id from live_video where room_id = ?", Long.class, roomId)).isEqualTo(99);
        // Only the shared file gets a live_file row.
        assertThat(fileIds(roomId)).hasSize(1);
        // Both discussion entries are stored; a default Page is enough to read the count.
        assertThat(discussService.discusList(roomId, new Page()).getTotalCount()).isEqualTo(2);
    }

    @Test
    void videoComesWithItsFileAndCountsEachView() {
        recordService.add(record(roomId, "http://localhost/v/a.mp4", "http://localhost/f/a.pdf", 0));
        // getVideo reports the URL of the video's own file.
        LiveVideoDto video = videoService.getVideo(roomId);
        assertThat(video.getFileUrl()).isEqualTo("http://localhost/v/a.mp4");
        // A new file starts at download status 0, before any file-server result.
        assertThat(video.getDownloadStatus()).isZero();
        videoService.updateViewCount(roomId);
        assertThat(videoService.getVideo(roomId).getViewCount()).isEqualTo(2);
        // A room with no uploaded record throws instead of returning 0.
        assertThatThrownBy(() -> videoService.updateViewCount(roomId + 1000)).hasMessage("课堂记录还未上传");
    }

    @Test
    void discussionIsReadBackInOrderByPage() {
        recordService.add(record(roomId, "http://localhost/v/a.mp4", "http://localhost/f/a.pdf", 3));
        // With three entries and a page size of 2, page 2 has offset (2 - 1) * 2 = 2, so it holds
        // only the entry with index 2 while totalCount stays 3.
        Page page = new Page(2);
        page.setPageNo(2);
        Page result = discussService.discusList(roomId, page);
        assertThat(result.getTotalCount()).isEqualTo(3);
        assertThat((List<LiveDiscussContentParam>) result.getList()).singleElement()
                .satisfies(entry -> assertThat(entry.getContent()).isEqualTo("第2条"));
    }

    @Test
    void fileServerCallbackMarksFilesDownloadedOrFailed() {
        recordService.add(record(roomId, "http://localhost/v/a.mp4", "http://localhost/f/a.pdf", 0));
        List<Long> files = fileIds(roomId);
        // In one call, the first file succeeds with a stored path and the second fails with no
        // path.
        fileService.updateLiveFiles(List.of(callback(files.get(0), "ok", "/data/a.mp4"), callback(files.get(1), "timeout", null)));
        // An empty result list must leave both rows as they are.
        fileService.updateLiveFiles(List.of());
        // Status and path joined as text: 1 with its path for the success, 2 with an empty string
        // for the failure, whose path is null.
        assertThat(jdbc.queryForList("select download_status || ':' || coalesce(file_path, '') from live_file where room_id = ? order by id",
                String.class, roomId)).containsExactly("1:/data/a.mp4", "2:");
    }

    static DownFileReturnDto callback(long id, String code, String path) {
        // Builds one file-server result; these tests use the codes ok and timeout.
        DownFileReturnDto dto = new DownFileReturnDto();
        dto.setId(id);
        dto.setCode(code);
        dto.setFriendly_url(path);
        return dto;
    }

    @Test
    void nightlyRetryHandsFailedFilesOverUnderTheLockOnly() {
        recordService.add(record(roomId, "http://localhost/v/a.mp4", "http://localhost/f/a.pdf", 0));
        // The shared file is marked failed, so the retry has exactly one row with status 2.
        long failed = fileIds(roomId).get(1);
        fileService.updateLiveFiles(List.of(callback(failed, "timeout", null)));

        // The lock key is held by another owner, so the job must skip the retry and leave the
        // key's value unchanged.
        redis.opsForValue().set("live-tasklock", "elsewhere");
        task.autoConvertJob();
        verify(abumentLiveRoom, never()).notifyDownloadFiles(eq(111111L), anyString());
        assertThat(redis.opsForValue().get("live-tasklock")).isEqualTo("elsewhere");

        // With the key gone the job can take the lock itself.
        redis.delete("live-tasklock");
        AtomicLong lockSeconds = new AtomicLong();
        // Records the lock's remaining lifetime at the moment of the hand-over, then lets the real
        // call run; getExpire gives -1 for a key with no expiry and -2 for a missing key, so a
        // positive value shows the lock was set with a timeout.
        doAnswer(call -> {
            lockSeconds.set(redis.getExpire("live-tasklock"));
            return call.callRealMethod();
        }).when(abumentLiveRoom).notifyDownloadFiles(eq(111111L), anyString());
        task.autoConvertJob();
        // Only the failed file is retried; the video's file, still at status 0, is not.
        assertThat(idsHandedOver(111111)).containsExactly(failed);
        assertThat(lockSeconds.get()).as("a lock left by a stopped holder must expire").isPositive();
        // The job removes its lock once it is done.
        assertThat(redis.hasKey("live-tasklock")).isFalse();
    }
}
