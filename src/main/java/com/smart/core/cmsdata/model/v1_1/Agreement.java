package com.smart.core.cmsdata.model.v1_1;

/**
 * Response of user/getuseragreement. No screen reads a payload from it, so it holds only the shared
 * status and message.
 */
public class Agreement extends BaseInfo {
}
