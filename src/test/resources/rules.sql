CREATE TABLE demo_user (user_id INT PRIMARY KEY, user_name VARCHAR(64), dept_id INT);
INSERT INTO demo_user VALUES (1, 'Alice', 10), (2, 'Bob', 20);

INSERT INTO plt_datsrv_requestrule (oid, rule_id, rule_seq, rule_from, rule_otype, rule_prot, node_name)
    VALUES ('user-1', 'USER_BY_NAME', 1, 'test', 'OBJECT', 'SQL', 'user');
INSERT INTO plt_datsrv_datafield (field_id, field_seq, field_io, field_intext, rule_oid)
    VALUES ('name', 1, 'I', 'userName', 'user-1');
INSERT INTO plt_datsrv_sqlprot (plt_rule_pk, sqlp_sql, sqlp_op)
    VALUES ('user-1', 'SELECT user_id, user_name FROM demo_user WHERE user_name = :userName', 'R');
