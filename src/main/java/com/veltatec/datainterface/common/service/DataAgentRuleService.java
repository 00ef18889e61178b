/*
 * Loads the configured rule chain for a rule id and caller source from the data-interface tables.
 * Each rule row becomes a rule object. It then gets its input and output fields and its protocol
 * settings through two further queries keyed by the rule's oid, so every rule found adds two
 * queries.
 */
package com.veltatec.datainterface.common.service;

import com.veltatec.datainterface.common.pojo.DataAgentField;
import com.veltatec.datainterface.common.pojo.DataAgentProt;
import com.veltatec.datainterface.common.pojo.DataAgentRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class DataAgentRuleService {
    @Autowired
    private NamedParameterJdbcTemplate dataInterfaceJdbcTemplate;

    /**
     * Loads rules ordered by rule_seq ascending, each with its input fields, output fields
     * and protocol. Returns an empty list when nothing matches.
     */
    public List<DataAgentRule> getAgentRule(String ruleId, String from) {
        Map<String, Object> ruleQryInfo = new HashMap<>();
        ruleQryInfo.put("ruleId", ruleId);
        ruleQryInfo.put("ruleFrom", from);
        List<Map<String, Object>> rules = dataInterfaceJdbcTemplate.queryForList("SELECT * FROM plt_datsrv_requestrule WHERE rule_id = :ruleId AND rule_from = :ruleFrom ORDER BY rule_seq", ruleQryInfo);
        List<DataAgentRule> retRules = new ArrayList<>();
        for (Map<String, Object> tmp : rules) {
            DataAgentRule rule = DataAgentRule.buildFromMap(tmp);
            // 查找rule对应的字段信息
            Map<String, Object> fieldQryInfo = new HashMap<>();
            fieldQryInfo.put("ruleOid", rule.getRuleOid());
            List<Map<String, Object>> fields = dataInterfaceJdbcTemplate.queryForList("SELECT * FROM plt_datsrv_datafield WHERE rule_oid = :ruleOid ORDER BY field_io, field_seq ", fieldQryInfo);
            List<Map<String, Object>> iFields = new ArrayList<>();
            List<Map<String, Object>> oFields = new ArrayList<>();
            for (Map<String, Object> fieldTmp : fields) {
                if (fieldTmp.get("field_io").equals("I")) {
                    iFields.add(fieldTmp);
                } else if (fieldTmp.get("field_io").equals("O")) {
                    oFields.add(fieldTmp);
                } else if (fieldTmp.get("field_io").equals("IO")) {
                    iFields.add(fieldTmp);
                    oFields.add(fieldTmp);
                }
            }
            rule.setIFields(DataAgentField.buildFromList(iFields));
            rule.setOFields(DataAgentField.buildFromList(oFields));
            // 查找rule对应的协议信息
            Map<String, Object> protQryInfo = new HashMap<>();
            protQryInfo.put("rulePk", rule.getRuleOid());
            List<Map<String, Object>> prots = dataInterfaceJdbcTemplate.queryForList("SELECT * FROM plt_datsrv_sqlprot WHERE plt_rule_pk = :rulePk", protQryInfo);
            // Only the first protocol row is used, and each rule needs at least one, because an
            // empty result makes get(0) throw IndexOutOfBoundsException.
            DataAgentProt protocol = DataAgentProt.init(rule.getRuleProt(), prots.get(0));
            rule.setProt(protocol);
            retRules.add(rule);
        }
        return retRules;
    }
}
