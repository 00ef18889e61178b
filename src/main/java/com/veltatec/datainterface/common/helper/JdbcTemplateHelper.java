/*
 * Runs the SQL held by a SQL protocol against the injected NamedParameterJdbcTemplate, binding
 * named parameters from the request's paramInfo map. process picks the path from the operation
 * code: R queries rows, while U and C both run an update and count the affected rows. Each path
 * turns an empty outcome into a failed response rather than an empty success.
 */
package com.veltatec.datainterface.common.helper;

import com.veltatec.datainterface.common.pojo.DataAgentProt;
import com.veltatec.datainterface.common.pojo.DataAgentRequest;
import com.veltatec.datainterface.common.pojo.DataAgentSqlProt;
import com.veltatec.datainterface.common.service.DataAgentProtHelper;
import com.veltatec.datainterface.common.vo.DataServiceResponseVo;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class JdbcTemplateHelper extends DataAgentProtHelper {
    @Autowired
    private NamedParameterJdbcTemplate jdbcTemplate;

    @Override
    public DataServiceResponseVo process(DataAgentRequest request, DataAgentProt protocol) {
        // The cast assumes the caller paired this helper with a DataAgentSqlProt; any other
        // protocol type throws ClassCastException.
        DataAgentSqlProt sqlProt = (DataAgentSqlProt)protocol;
        //"C"："U"："R"
        switch (sqlProt.getSqlOperation()){
            case "R":
                return retrieve(sqlProt.getSql(),request.getParamInfo());
            case "U":
                return update(sqlProt.getSql(),request.getParamInfo());
            case "C":
                return insert(sqlProt.getSql(),request.getParamInfo());
            default:
                return null;
        }

    }

    private DataServiceResponseVo insert(String sql, Map<String,Object> paramInfo) {

        // One inserted row gives success(1); zero affected rows is reported as a failure with a
        // message.
        int rowNum = cud(sql,paramInfo);
        if(rowNum >0) return DataServiceResponseVo.success(rowNum);
        else return DataServiceResponseVo.fail("数据无影响记录");

    }


    /**
     * Shared by insert and update, which differ only in the generic type of their declared result.
     */
    private int cud(String sql, Map<String, Object> paramInfo) {

        return jdbcTemplate.update(sql,paramInfo);

    }

    private DataServiceResponseVo<Integer> update(String sql, Map<String,Object> paramInfo) {

        int rowNum = cud(sql,paramInfo);
        if(rowNum >0) return DataServiceResponseVo.success(rowNum);
        else return DataServiceResponseVo.fail("数据无影响记录");

    }

    private DataServiceResponseVo<List<Map<String,Object>>> retrieve(String sql, Map<String,Object> paramInfo) {
        List<Map<String,Object>> queryDatas = jdbcTemplate.queryForList(sql,paramInfo);
        // An empty result set counts as a failure, so callers never receive a successful empty
        // list.
        if (queryDatas.size()>0) return DataServiceResponseVo.success(queryDatas);
        else return DataServiceResponseVo.fail("无满足条件记录");
    }
}
