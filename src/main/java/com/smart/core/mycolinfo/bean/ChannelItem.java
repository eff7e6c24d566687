/*
 * Serializable record of one channel, holding its id, name, order position and selected flag plus
 * content, type, style and hasbanner values, which ChannelManage fills from table rows and writes
 * back.
 */
package com.smart.core.mycolinfo.bean;

import java.io.Serializable;

public class ChannelItem implements Serializable {
    /**
     * 栏目id
     */
    public Integer id;

    /**
     * 栏目名称
     */
    public String name;

    private String content;

    private int hasbanner;

    /**
     * 记录在频道管理界面是否选择了该频道
     */
    public Integer selected;
    /**
     * 排序序号
     */
    public Integer orderId;

    private int style;

    private int type;

    /**
     * Fixed serial id keeps earlier serialized instances readable; changing it makes them fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6465237897027410019L;

    public ChannelItem() {
    }

    /**
     * Boxes the ints into the Integer fields; content stays null and style, type and hasbanner
     * stay 0.
     */
    public ChannelItem(int id, String name, int orderId, int selected) {
        super();
        this.id = id;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public int getHasbanner() {
        return hasbanner;
    }

    /**
     * Unboxes id, so it throws NullPointerException on an item made with the no-arg constructor
     * before setId.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Unboxes orderId, so it throws NullPointerException if orderId was never set.
     */
    public int getOrderId() {
        return orderId;
    }

    /**
     * Returns the boxed value, which may be null, unlike the other getters.
     */
    public Integer getSelected() {
        return selected;
    }

    public int getStyle() {
        return style;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHasbanner(int hasbanner) {
        this.hasbanner = hasbanner;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only id, name and selected appear in the text.
        return "ChannelItem [id=" + id + ", name=" + name + ", selected="
                + selected + "]";
    }

}
