-- Stand-in tables of the platform's schools, users, classes and class members, with sample rows.
create table if not exists platform_school (id bigint primary key, name varchar(100));
create table if not exists platform_user (id bigint primary key, full_name varchar(100), avatar varchar(300), school_id bigint);
create table if not exists platform_class (id bigint primary key, name varchar(100));
create table if not exists platform_class_member (class_id bigint, user_id bigint, primary key (class_id, user_id));
insert ignore into platform_school values (1, '第一中学');
insert ignore into platform_user values (1001, '王老师', 'http://localhost/avatar/1001.png', 1),
    (2001, '张三', null, 1), (2002, '李四', null, 1), (2003, '王五', null, 1);
insert ignore into platform_class values (301, '一年级1班'), (302, '一年级2班');
insert ignore into platform_class_member values (301, 2001), (301, 2002), (302, 2003);
