// Stand-in for the platform's user, school, class and message services: reads the platform_* tables
// of platform.sql and logs each message instead of sending it.
package com.we.biz.user.service;

import com.we.base.classes.dto.ClassDto;
import com.we.base.classes.service.IClassBaseService;
import com.we.base.common.service.ObjectIdParam;
import com.we.base.message.dto.WisdomMessageDto;
import com.we.base.user.dto.UserDetailDto;
import com.we.biz.message.service.IMessageSendService;
import com.we.biz.user.dto.SchoolInfoDto;
import com.we.core.db.page.Page;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class PlatformDirectory implements IUserClassService, IUserDetailService, IUserOrganizationService,
        IClassBaseService, IMessageSendService {

    private static final Logger logger = LoggerFactory.getLogger(PlatformDirectory.class);

    @Autowired
    private JdbcTemplate jdbc;

    @Override
    public List<ClassDto> list4Class(ObjectIdParam param) {
        return jdbc.query("select c.* from platform_class c join platform_class_member m on m.class_id = c.id"
                + " where m.user_id = ? order by c.id", new BeanPropertyRowMapper<>(ClassDto.class), param.getId());
    }

    @Override
    public List<Long> list4Student(long classId) {
        return jdbc.queryForList("select user_id from platform_class_member where class_id = ? order by user_id", Long.class, classId);
    }

    @Override
    public UserDetailDto getUserDetailDto(long id) {
        return getUserDetailDtos(List.of(id)).stream().findFirst().orElse(null);
    }

    @Override
    public List<UserDetailDto> getUserDetailDtos(List<Long> ids) {
        return jdbc.query("select * from platform_user where id = any(?) order by id",
                new BeanPropertyRowMapper<>(UserDetailDto.class), (Object) ids.toArray());
    }

    @Override
    public SchoolInfoDto getSchoolByUserId(long userId) {
        return jdbc.query("select s.* from platform_school s join platform_user u on u.school_id = s.id where u.id = ?",
                new BeanPropertyRowMapper<>(SchoolInfoDto.class), userId).stream().findFirst().orElse(null);
    }

    @Override
    public List<ClassDto> list(List<Long> ids, Page page) {
        return jdbc.query("select * from platform_class where id = any(?) order by id limit ? offset ?",
                new BeanPropertyRowMapper<>(ClassDto.class), ids.toArray(), page.getPageSize(),
                (page.getPageNo() - 1) * page.getPageSize());
    }

    @Override
    public void batchSendMessage(List<WisdomMessageDto> messages) {
        messages.forEach(message -> logger.info("message: {}", message));
    }
}
