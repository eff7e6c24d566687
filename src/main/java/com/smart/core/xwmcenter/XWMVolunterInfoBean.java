package com.smart.core.xwmcenter;

import com.smart.core.cmsdata.model.v1_1.BaseInfo;

/**
 * Response of era/volunteer/getvolunteerinfo. No screen reads a payload from it, so it holds only the
 * shared status and message.
 */
public class XWMVolunterInfoBean extends BaseInfo {
}
