// Stand-in for the platform core library's Redis access, on spring-data-redis.
package com.we.core.redis;

import java.time.Duration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisDao {

    @Autowired
    private StringRedisTemplate redisTemplate;

    /** 1 when the key was set, to be dropped after the given seconds; 0 when it was already there */
    public long setIfAbsent(String key, String value, long seconds) {
        return Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(key, value, Duration.ofSeconds(seconds))) ? 1 : 0;
    }

    public void del(String key) {
        redisTemplate.delete(key);
    }
}
