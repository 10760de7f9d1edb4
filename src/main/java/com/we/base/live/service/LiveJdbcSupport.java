/*
 * Base of the live_* services around one injected JdbcTemplate: queries map rows onto beans,
 * paging counts and then fetches one slice with the same clause and args, and inserts go through
 * SimpleJdbcInsert with id as the generated key.
 */
package com.we.base.live.service;

import com.we.core.db.page.Page;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

/**
 * Row mapping, paging and inserts shared by the base services; columns are the snake_case of the properties.
 */
abstract class LiveJdbcSupport {

    @Autowired
    protected JdbcTemplate jdbc;

    protected <T> List<T> list(Class<T> type, String sql, Object... args) {
        // BeanPropertyRowMapper fills each property from the column of matching snake_case name;
        // columns without a property are ignored.
        return jdbc.query(sql, new BeanPropertyRowMapper<>(type), args);
    }

    protected <T> T one(Class<T> type, String sql, Object... args) {
        // Loads all matching rows and keeps the first, so no match gives null instead of an
        // exception.
        return list(type, sql, args).stream().findFirst().orElse(null);
    }

    /** {@code from} is the query after its select list, without its {@code orderBy}. */
    protected <T> Page<T> page(Class<T> type, Page<T> page, String from, String orderBy, Object... args) {
        // The count runs over the whole from clause, so totalCount covers every matching row, not
        // only one page.
        page.setTotalCount(jdbc.queryForObject("select count(*) " + from, Long.class, args));
        Object[] pageArgs = Arrays.copyOf(args, args.length + 2);
        pageArgs[args.length] = page.getPageSize();
        // Offset from a 1-based page number: page 1 skips nothing, page 3 of size 10 skips 20
        // rows.
        pageArgs[args.length + 1] = (page.getPageNo() - 1) * page.getPageSize();
        // Limit and offset follow the caller's args, matching the two placeholders appended at the
        // end of the query.
        page.setList(list(type, "select * " + from + " order by " + orderBy + " limit ? offset ?", pageArgs));
        return page;
    }

    protected SimpleJdbcInsert insert(String table, String... columns) {
        // Naming id as the generated key lets executeAndReturnKey return the new row's id.
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingColumns(columns).usingGeneratedKeyColumns("id");
    }

    protected void insertBatch(List<?> list, String table, String... columns) {
        // createBatch wraps each bean so columns bind to properties by name; the batch returns no
        // generated keys.
        insert(table, columns).executeBatch(SqlParameterSourceUtils.createBatch(list));
    }
}
