/*
 * Reads and writes live_file rows through the shared JDBC helpers; inserts bind LiveFileAddParam
 * properties to COLUMNS by name, updates set download status and path per id, and status 2 marks
 * rows whose download failed.
 */
package com.we.base.live.service;

import com.we.base.live.dto.LiveFileDto;
import com.we.base.live.param.LiveFileAddParam;
import com.we.base.live.param.LiveFileUpdateParam;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.stereotype.Service;

@Service
public class LiveFileBaseService extends LiveJdbcSupport implements ILiveFileBaseService {

    /**
     * Shared by the single and the batch insert; id comes back as a generated key and
     * download_status is not written, so new rows take the column default.
     */
    private static final String[] COLUMNS = {"room_id", "name", "file_url", "file_path", "type", "creater_id", "app_id", "create_time"};

    @Override
    public LiveFileDto get(long id) {
        return one(LiveFileDto.class, "select * from live_file where id = ?", id);
    }

    @Override
    public LiveFileDto addOne(LiveFileAddParam addParam) {
        // Inserts, takes the generated id and reads the row back, so the result includes values
        // the table filled in.
        return get(insert("live_file", COLUMNS).executeAndReturnKey(new BeanPropertySqlParameterSource(addParam)).longValue());
    }

    @Override
    public void addBatch(List<LiveFileAddParam> list) {
        insertBatch(list, "live_file", COLUMNS);
    }

    @Override
    public void updateBatch(List<LiveFileUpdateParam> list) {
        // One batch statement with one argument array per param, in placeholder order
        // download_status, file_path, id; a null filePath overwrites the stored path with null, as
        // for a failed download.
        jdbc.batchUpdate("update live_file set download_status = ?, file_path = ? where id = ?", list.stream()
                .map(p -> new Object[]{p.getDownloadStatus(), p.getFilePath(), p.getId()}).collect(Collectors.toList()));
    }

    @Override
    public int deleteByRoomId(long roomId) {
        // Returns the number of file rows removed for the room.
        return jdbc.update("delete from live_file where room_id = ?", roomId);
    }

    @Override
    public List<LiveFileDto> getAllFiles(long roomId) {
        return list(LiveFileDto.class, "select * from live_file where room_id = ? order by id", roomId);
    }

    @Override
    public List<LiveFileDto> getDownloadErrorFiles() {
        // Rows from every room are returned, oldest id first.
        return list(LiveFileDto.class, "select * from live_file where download_status = 2 order by id");
    }
}
