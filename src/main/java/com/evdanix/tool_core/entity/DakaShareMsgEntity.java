package com.evdanix.tool_core.entity;

/**
 * Response body of RestCoreApi; no caller reads its fields.
 */
public class DakaShareMsgEntity {
}
