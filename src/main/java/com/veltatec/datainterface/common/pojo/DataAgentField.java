/*
 * Maps database rows that describe a rule's fields into DataAgentField objects, one per row in the
 * same order, reading fixed snake-case column keys.
 */
package com.veltatec.datainterface.common.pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class DataAgentField {
    private String fieldId;
    private Integer fieldSeq;
    private String fieldName;
    private String fieldIO;
    private String fieldIntExt;
    private String fieldAttribute;
    private String fieldConvert;
    private String ruleOid;

    public static List<DataAgentField> buildFromList(List<Map<String,Object>> fields) {
        List<DataAgentField> retFields = new ArrayList<>();
        for( Map<String,Object> field :fields){
            retFields.add(buildFromMap(field));
        }

        return retFields;

    }

    /**
     * String.valueOf turns a missing or null column into the text "null" rather than null.
     * field_seq is parsed as an integer, so "3" becomes 3, while a missing or non-numeric value
     * there throws NumberFormatException.
     */
    private static DataAgentField buildFromMap(Map<String, Object> map) {
        DataAgentField field = new DataAgentField();
        field.setFieldId(String.valueOf(map.get("field_id")));
        field.setFieldSeq(Integer.valueOf(String.valueOf(map.get("field_seq"))));
        field.setFieldName(String.valueOf(map.get("field_name")));
        field.setFieldIO(String.valueOf(map.get("field_io")));
        field.setFieldIntExt(String.valueOf(map.get("field_intext")));
        field.setFieldAttribute(String.valueOf(map.get("field_attr")));
        field.setFieldConvert(String.valueOf(map.get("field_convert")));
        field.setRuleOid(String.valueOf(map.get("rule_oid")));
        return field;
    }


}
