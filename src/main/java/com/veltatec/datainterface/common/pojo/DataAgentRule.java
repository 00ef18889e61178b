/*
 * Turns one configuration row, given as a map keyed by column names, into a rule through
 * buildFromMap. That method casts the text columns, parses the sequence and the batch flags, fills
 * in a default node name, and checks that every tree-output rule after the first names a parent.
 * The node and parent names link the rules of a tree; getRetKey and toString expose the rule's key
 * and node name.
 */
package com.veltatec.datainterface.common.pojo;

import java.util.List;
import java.util.Map;

import org.springframework.util.StringUtils;

import lombok.Data;

@Data
public class DataAgentRule {

    private String ruleId; //规则代码ID
    private Integer ruleSeq; //规则序号
    private String ruleFrom;
    private String ruleName; // 规则名称
    private String ruleIType;
    private String ruleOType;
    private Boolean ruleIIsBatch;
    private Boolean ruleOIsBatch;
    private String ruleProt;
    private List<DataAgentField> iFields;
    private List<DataAgentField> oFields;
    private DataAgentProt prot;
    // 规则标识
    private String ruleOid;
    // ID字段代码、父ID字段代码
    private String idName;
    private String pidName;
    // 未配置时为ruleId与ruleSeq组合后值，与parentName对应
    private String nodeName;
    private Object iBatchKey;
    // TREE时的父结点名称，ruleSeq大于1时必须配置
    private String parentName;

    public static DataAgentRule buildFromMap(Map<String,Object> tmp) {
        DataAgentRule rule = new DataAgentRule();
        try {
            rule.setRuleOid((String)tmp.get("oid"));
            rule.setRuleId((String) tmp.get("rule_id"));
            // A missing rule_seq becomes the text "null" and fails to parse; "3" gives 3.
            rule.setRuleSeq(Integer.valueOf(String.valueOf(tmp.get("rule_seq"))));
            rule.setRuleFrom((String)tmp.get("rule_from"));
            rule.setRuleName((String)tmp.get("rule_name"));
            rule.setRuleIType((String)tmp.get("rule_itype"));
            rule.setRuleOType((String)tmp.get("rule_otype"));
            // Only the text "true", in any case, yields true; a missing key reads as "null" and
            // gives false.
            rule.setRuleIIsBatch(Boolean.valueOf(String.valueOf(tmp.get("rule_iisbatch"))));
            rule.setRuleOIsBatch(Boolean.valueOf(String.valueOf(tmp.get("rule_oisbatch"))));
            rule.setRuleProt((String)tmp.get("rule_prot"));
            rule.setIdName((String)tmp.get("id_name"));
            rule.setPidName((String)tmp.get("pid_name"));
            String nodeName = (String)tmp.get("node_name");
            if (StringUtils.isEmpty(nodeName)) {
                // For ruleId "R01" and ruleSeq 2, the default is "R012".
                nodeName = rule.getRuleId()+rule.getRuleSeq();
            }
            rule.setNodeName(nodeName);
            rule.setIBatchKey(tmp.get("rule_ibatchkey"));
            String parentName = (String)tmp.get("rule_parent_name");
            if ("TREE".equals(rule.getRuleOType()) && StringUtils.isEmpty(parentName) && rule.getRuleSeq() > 1) {
                throw new RuntimeException(rule.getNodeName()+"的父节点名称未配置");
            }
            rule.setParentName(parentName);
        }catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        if (!valid(rule)) {
            throw new RuntimeException("数据处理规则参数有误");
        }
        return rule;
    }

    private static boolean valid(DataAgentRule rule) {
        return true;
    }

    /**
     * This matches nodeName only when node_name was left empty.
     */
    public String getRetKey() {
        return this.ruleId + this.ruleSeq;
    }

    @Override
    public String toString() {
        return this.nodeName;
    }

}
