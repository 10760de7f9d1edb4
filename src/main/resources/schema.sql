create table if not exists live_room (id bigint auto_increment primary key, title varchar(200), start_time timestamp,
    open_time timestamp, end_time timestamp, status int default 1 not null, creater_id bigint, organization_id bigint, app_id bigint);
create table if not exists live_class (id bigint auto_increment primary key, room_id bigint, class_id bigint,
    creater_id bigint, app_id bigint);
create table if not exists live_video (id bigint auto_increment primary key, room_id bigint, file_id bigint,
    view_count int default 0 not null, creater_id bigint, app_id bigint);
create table if not exists live_file (id bigint auto_increment primary key, room_id bigint, name varchar(200),
    file_url varchar(1000), file_path varchar(1000), type int, download_status int default 0 not null,
    creater_id bigint, app_id bigint, create_time timestamp);
create table if not exists live_discuss (id bigint auto_increment primary key, room_id bigint, content clob,
    creater_id bigint, app_id bigint);
