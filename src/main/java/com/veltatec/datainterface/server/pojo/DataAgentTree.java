/*
 * Pairs a tree object with its rule and parent name; Lombok generates accessors and the
 * constructor.
 */
package com.veltatec.datainterface.server.pojo;

import com.veltatec.datainterface.common.pojo.DataAgentRule;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DataAgentTree {
    private Object treeObj;
    private DataAgentRule rule;
    private String parentName;
}
