/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), written from this
 * app's calls: com.smart.core.cmsdata.model.v1_1.Channel implements MultiItemEntity.getItemType(). */
package com.chad.library.adapter.base.entity;

/**
 * A list item that names its own row type (the value an adapter returns as the item view type).
 */
public interface MultiItemEntity {

    int getItemType();
}
