/*
 * Three media kinds; ordinal() and values() follow this declaration order.
 */
package com.smart.core.cmsdata.entitytype;

public enum MediaType {
    NEWS,
    VIDEO,
    AUDIO

}
