CREATE TABLE IF NOT EXISTS plt_datsrv_requestrule (
    oid VARCHAR(64) PRIMARY KEY,
    rule_id VARCHAR(64) NOT NULL,
    rule_seq INT NOT NULL,
    rule_from VARCHAR(64) NOT NULL,
    rule_name VARCHAR(128),
    rule_itype VARCHAR(16),
    rule_otype VARCHAR(16),
    rule_iisbatch BOOLEAN DEFAULT FALSE,
    rule_oisbatch BOOLEAN DEFAULT FALSE,
    rule_prot VARCHAR(16) NOT NULL,
    id_name VARCHAR(64),
    pid_name VARCHAR(64),
    node_name VARCHAR(64),
    rule_ibatchkey VARCHAR(64),
    rule_parent_name VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS plt_datsrv_datafield (
    field_id VARCHAR(64) NOT NULL,
    field_seq INT NOT NULL,
    field_name VARCHAR(128),
    field_io VARCHAR(2) NOT NULL,
    field_intext VARCHAR(64) DEFAULT '',
    field_attr VARCHAR(64),
    field_convert VARCHAR(64),
    rule_oid VARCHAR(64) NOT NULL
);

CREATE TABLE IF NOT EXISTS plt_datsrv_sqlprot (
    plt_rule_pk VARCHAR(64) NOT NULL,
    sqlp_sql VARCHAR(4000),
    sqlp_op VARCHAR(1),
    rest_ip VARCHAR(64),
    rest_port VARCHAR(8),
    rest_apiuri VARCHAR(256),
    rest_retkey VARCHAR(64),
    rest_systemid VARCHAR(64)
);
