package com.evdanix.qbankbase.bean;

/** The empty payload of requests that only report success. */
public class EmptyVo {
}
