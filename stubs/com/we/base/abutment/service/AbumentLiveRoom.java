// Stand-in for the live-video platform and the file server that the live module docks to:
// rooms are kept in memory by session id, download requests are logged and answered.
package com.we.base.abutment.service;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class AbumentLiveRoom {

    private static final Logger logger = LoggerFactory.getLogger(AbumentLiveRoom.class);

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();

    private static class Room {
        private Object title;
        private Object startTime;
        private final Set<Object> users = ConcurrentHashMap.newKeySet();
    }

    public boolean createRoom(Map<String, Object> vars) {
        if (vars.get("title") == null || vars.get("title").toString().isBlank()) {
            return false;
        }
        Room room = new Room();
        room.title = vars.get("title");
        room.startTime = vars.get("startTime");
        return rooms.putIfAbsent(String.valueOf(vars.get("sessionId")), room) == null;
    }

    public boolean updateRoom(Map<String, Object> vars) {
        Room room = rooms.get(String.valueOf(vars.get("sessionId")));
        if (room == null) {
            return false;
        }
        room.title = vars.get("title");
        room.startTime = vars.get("startTime");
        return true;
    }

    /** join data for the user, or an empty map for a session it does not hold */
    public Map<String, Object> joinRoom(Map<String, Object> vars) {
        Room room = rooms.get(String.valueOf(vars.get("sessionId")));
        if (room == null) {
            return Collections.emptyMap();
        }
        room.users.add(vars.get("userId"));
        Map<String, Object> join = new HashMap<>();
        join.put("session", vars.get("sessionId"));
        join.put("user", vars.get("userId"));
        join.put("userName", vars.get("userName"));
        join.put("teacherIconUrl", vars.get("teacherIconUrl"));
        return join;
    }

    public Map<String, Object> getRoomStatus(long roomId) {
        Room room = rooms.get(String.valueOf(roomId));
        return room == null ? Collections.emptyMap() : Collections.singletonMap("userCount", room.users.size());
    }

    public boolean deleteRoom(long roomId) {
        return rooms.remove(String.valueOf(roomId)) != null;
    }

    public String notifyDownloadFiles(long userId, String json) {
        int count = JSON.parseObject(json).getJSONArray("files").size();
        logger.info("download of {} files for user {}: {}", count, userId, json);
        return "accepted " + count + " files for user " + userId;
    }
}
