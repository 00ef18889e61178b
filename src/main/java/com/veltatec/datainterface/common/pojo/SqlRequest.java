/*
 * A subtype of DataAgentRequest that declares no members of its own.
 */
package com.veltatec.datainterface.common.pojo;

import lombok.Data;

@Data
public class SqlRequest extends DataAgentRequest{
}
