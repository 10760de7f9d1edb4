/*
 * Starts the full application context and checks that each business service and the download task
 * are beans, and that a cron task fires daily at 22:00.
 */
package com.we.base.live;

import static org.assertj.core.api.Assertions.assertThat;

import com.we.base.live.service.ILiveClassBizService;
import com.we.base.live.service.ILiveDiscussBizService;
import com.we.base.live.service.ILiveFileBizService;
import com.we.base.live.service.ILiveRoomBizService;
import com.we.base.live.service.ILiveRoomRecordBizService;
import com.we.base.live.service.ILiveVideoBizService;
import com.we.base.live.task.LiveFileDownloadTask;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskHolder;

@SpringBootTest
class LiveApplicationTest {

    @Autowired
    private ApplicationContext context;
    @Autowired
    private ScheduledTaskHolder scheduledTaskHolder;

    @Test
    void startsWithEveryServiceAndTheNightlyTask() {
        for (Class<?> type : new Class<?>[]{ILiveRoomBizService.class, ILiveRoomRecordBizService.class, ILiveDiscussBizService.class,
                ILiveVideoBizService.class, ILiveFileBizService.class, ILiveClassBizService.class, LiveFileDownloadTask.class}) {
            // getBean throws when there is no single bean of the type, which fails the test before
            // this assertion runs.
            assertThat(context.getBean(type)).isNotNull();
        }
        // Spring cron fields are second, minute, hour, day, month and weekday, so 0 0 22 * * ?
        // means 22:00:00 every day; anySatisfy passes once one registered task matches.
        assertThat(scheduledTaskHolder.getScheduledTasks()).anySatisfy(task ->
                assertThat(((CronTask) task.getTask()).getExpression()).isEqualTo("0 0 22 * * ?"));
    }
}
