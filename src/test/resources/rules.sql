CREATE TABLE demo_user (user_id INT PRIMARY KEY, user_name VARCHAR(64), dept_id INT);
INSERT INTO demo_user VALUES (1, 'Alice', 10), (2, 'Bob', 20);

INSERT INTO plt_datsrv_requestrule (oid, rule_id, rule_seq, rule_from, rule_otype, rule_prot, node_name)
    VALUES ('user-1', 'USER_BY_NAME', 1, 'test', 'OBJECT', 'SQL', 'user');
INSERT INTO plt_datsrv_datafield (field_id, field_seq, field_io, field_intext, rule_oid)
    VALUES ('name', 1, 'I', 'userName', 'user-1');
INSERT INTO plt_datsrv_sqlprot (plt_rule_pk, sqlp_sql, sqlp_op)
    VALUES ('user-1', 'SELECT user_id, user_name FROM demo_user WHERE user_name = :userName', 'R');

CREATE TABLE demo_dept (dept_id INT PRIMARY KEY, dept_name VARCHAR(64));
INSERT INTO demo_dept VALUES (10, 'Sales'), (20, 'Support'), (30, 'Ops');

INSERT INTO plt_datsrv_requestrule (oid, rule_id, rule_seq, rule_from, rule_otype, rule_oisbatch, rule_prot, node_name, id_name, pid_name, rule_parent_name)
    VALUES ('dept-1', 'DEPT_TREE', 1, 'test', 'TREE', TRUE, 'SQL', 'depts', NULL, NULL, NULL),
           ('dept-2', 'DEPT_TREE', 2, 'test', 'TREE', TRUE, 'SQL', 'users', 'DEPT_ID', 'DEPT_ID', 'depts');
INSERT INTO plt_datsrv_sqlprot (plt_rule_pk, sqlp_sql, sqlp_op)
    VALUES ('dept-1', 'SELECT dept_id, dept_name FROM demo_dept ORDER BY dept_id', 'R'),
           ('dept-2', 'SELECT user_name, dept_id FROM demo_user', 'R');

INSERT INTO plt_datsrv_requestrule (oid, rule_id, rule_seq, rule_from, rule_iisbatch, rule_ibatchkey, rule_prot)
    VALUES ('add-1', 'USER_ADD', 1, 'test', TRUE, 'users', 'SQL');
INSERT INTO plt_datsrv_sqlprot (plt_rule_pk, sqlp_sql, sqlp_op)
    VALUES ('add-1', 'INSERT INTO demo_user (user_id, user_name, dept_id) VALUES (:userId, :userName, :deptId)', 'C');

INSERT INTO plt_datsrv_requestrule (oid, rule_id, rule_seq, rule_from, rule_prot)
    VALUES ('rename-1', 'DEPT_RENAME', 1, 'test', 'SQL');
INSERT INTO plt_datsrv_sqlprot (plt_rule_pk, sqlp_sql, sqlp_op)
    VALUES ('rename-1', 'UPDATE demo_dept SET dept_name = :deptName WHERE dept_id = :deptId', 'U');

INSERT INTO plt_datsrv_requestrule (oid, rule_id, rule_seq, rule_from, rule_prot)
    VALUES ('move-1', 'USER_MOVE', 1, 'test', 'SQL'), ('move-2', 'USER_MOVE', 2, 'test', 'SQL');
INSERT INTO plt_datsrv_sqlprot (plt_rule_pk, sqlp_sql, sqlp_op)
    VALUES ('move-1', 'INSERT INTO demo_user (user_id, user_name, dept_id) VALUES (:userId, :userName, :deptId)', 'C'),
           ('move-2', 'UPDATE demo_dept SET dept_name = :userName WHERE dept_id = :deptId', 'U');

INSERT INTO plt_datsrv_requestrule (oid, rule_id, rule_seq, rule_from, rule_oisbatch, rule_prot, node_name)
    VALUES ('list-1', 'USERS_OF_DEPT', 1, 'test', TRUE, 'SQL', 'users');
INSERT INTO plt_datsrv_datafield (field_id, field_seq, field_io, field_intext, rule_oid)
    VALUES ('dept', 1, 'I', 'deptId', 'list-1');
INSERT INTO plt_datsrv_sqlprot (plt_rule_pk, sqlp_sql, sqlp_op)
    VALUES ('list-1', 'SELECT user_name FROM demo_user WHERE dept_id = :deptId ORDER BY user_id', 'R');

INSERT INTO plt_datsrv_requestrule (oid, rule_id, rule_seq, rule_from, rule_otype, rule_prot)
    VALUES ('bad-2', 'BAD_TREE', 2, 'test', 'TREE', 'SQL');

INSERT INTO plt_datsrv_requestrule (oid, rule_id, rule_seq, rule_from, rule_oisbatch, rule_prot, node_name)
    VALUES ('rest-1', 'REMOTE_USERS', 1, 'test', TRUE, 'REST', 'remoteUsers');
INSERT INTO plt_datsrv_datafield (field_id, field_seq, field_io, field_intext, rule_oid)
    VALUES ('department', 1, 'I', 'dept', 'rest-1'), ('userName', 1, 'O', 'name', 'rest-1');
INSERT INTO plt_datsrv_sqlprot (plt_rule_pk, rest_ip, rest_port, rest_apiuri, rest_systemid)
    VALUES ('rest-1', '127.0.0.1', '8080', 'datasrv/request/test/USER_LIST', 'HELMET');

INSERT INTO plt_datsrv_requestrule (oid, rule_id, rule_seq, rule_from, rule_oisbatch, rule_prot, node_name)
    VALUES ('rest-2', 'REMOTE_NOPORT', 1, 'test', TRUE, 'REST', 'remoteUsers');
INSERT INTO plt_datsrv_sqlprot (plt_rule_pk, rest_ip, rest_apiuri, rest_systemid)
    VALUES ('rest-2', '127.0.0.1', 'datasrv/request/test/USER_LIST', 'HELMET');
