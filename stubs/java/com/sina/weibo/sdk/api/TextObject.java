/*
 * Stand-in for the Weibo SDK's TextObject (com.sina.weibo.sdk.api), written from this app's calls
 * (ShareTools, XWMShareTools set text, title and actionUrl): the text of a Weibo post.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
