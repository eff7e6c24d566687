/*
 * Six content kinds; ordinal() and values() follow this declaration order.
 */
package com.smart.core.cmsdata.entitytype;

public enum ContentType {
    NORMAL,
    VOTE,
    SIGN,
    SUBJECT,
    LIVE,
    AD
}
