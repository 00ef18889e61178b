/*
 * Holds the SQL text and operation read from a protocol map. Because String.valueOf is used, a
 * missing key is stored as the text "null".
 */
package com.veltatec.datainterface.common.pojo;

import java.util.Map;

import org.springframework.stereotype.Component;

import lombok.Data;

/*
* Data API 的SQL调用接口描述
* */
@Data
@Component
public class DataAgentSqlProt extends DataAgentProt{

    private String sql;
    private String sqlOperation ;

    public DataAgentSqlProt(Map<String, Object> protInfo) {
        this.sql = String.valueOf(protInfo.get("sqlp_sql"));
        this.sqlOperation = String.valueOf(protInfo.get("sqlp_op"));
    }

}
