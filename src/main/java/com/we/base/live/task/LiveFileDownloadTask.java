/*
 * Runs a nightly job that calls the live room record service's scheduleExecute, guarded by a Redis
 * key with a one-hour expiry. Only a caller whose setIfAbsent returns 1 runs the work, and only
 * that caller deletes the key afterwards.
 */
package com.we.base.live.task;

import com.we.base.live.service.ILiveRoomRecordBizService;
import com.we.core.redis.RedisDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
@Configuration
@EnableScheduling
public class LiveFileDownloadTask {

    private final static Logger logger = LoggerFactory.getLogger(LiveFileDownloadTask.class);

    @Autowired
    private RedisDao redisDao;

    @Autowired
    private ILiveRoomRecordBizService liveRoomRecordBizService;

    private final static String LOCK = "task-job-lock";

    private final static String KEY = "live-tasklock";

    // a lock left by a holder that stopped mid-run expires well before the next day's run
    private final static long LOCK_SECONDS = 60 * 60;

    /**
     * Spring cron fields are second, minute, hour, day, month and weekday, so this fires daily at
     * 22:00:00.
     */
    @Scheduled(cron = "0 0 22 * * ?")
    public void autoConvertJob() {
        // Starts at 0 so that if setIfAbsent throws, the finally block sees no lock and leaves the
        // key alone.
        long lock = 0L;
        try {
            // a redis lock ensures only one instance runs the job
            lock = redisDao.setIfAbsent(KEY, LOCK, LOCK_SECONDS);
            logger.info("是否获取到锁:" + lock);
            if (lock == 1) {
                logger.info("获取到锁，执行任务!");
                liveRoomRecordBizService.scheduleExecute();
            } else {
                logger.info("没有获取到锁，不执行任务!");
            }
        } finally {
            // Deleting only when this call acquired the key keeps an instance that lost the race
            // from removing the key another instance holds.
            if (lock == 1) {
                redisDao.del(KEY);
                logger.info("任务结束，释放锁!");
            } else {
                logger.info("没有获取到锁，无需释放锁!");
            }
        }
    }

}
