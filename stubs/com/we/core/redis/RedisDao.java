// Stand-in for the platform core library's Redis access, on spring-data-redis.
package com.we.core.redis;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisDao {

    @Autowired
    private StringRedisTemplate redisTemplate;

    /** 1 when the key was set, 0 when it was already there */
    public long setIfAbsent(String key, String value) {
        return Boolean.TRUE.equals(redisTemplate.opsForValue().setIfAbsent(key, value)) ? 1 : 0;
    }

    public void del(String key) {
        redisTemplate.delete(key);
    }
}
