/*
 * Inflates a list item layout once and caches its child views so that adapter code can reuse rows
 * instead of inflating and searching them again. get() builds a new holder when no recycled view
 * is passed; otherwise it returns the holder that the constructor stored as the row's tag. getView
 * finds each child by id on first use and remembers it in mViews, and every setter goes through
 * getView and returns this so that calls can be chained.
 */
package com.smart.core.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 封转好的ViewHolder
 *
 */
public class SmartViewHolder {
    /**
     * Maps view ids to child views of mConvertView and is filled lazily by getView, so each id is
     * searched in the view tree at most once while it resolves to a view.
     */
    private final SparseArray<View> mViews;
    private View mConvertView;

    private SmartViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mViews = new SparseArray<View>();
        // attachToRoot is false, so the parent's layout params are applied but the row is not
        // added to the parent; the list that asked for the row adds it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder as the tag is what lets get() recover it later when this row comes
        // back as a recycled convertView.
        mConvertView.setTag(this);
    }

    /**
     * On reuse, layoutId is not consulted and the tag is cast directly, so a recycled view must
     * carry a SmartViewHolder tag from a matching layout, or the cast throws ClassCastException.
     */
    public static SmartViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new SmartViewHolder(context, parent, layoutId, position);
        }
        return (SmartViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * @param viewId 控件ID
     * @param <T>    控件类型
     * @return 返回一个控件
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked and T is inferred from the caller's assignment, so a wrong widget
        // type fails with ClassCastException in the caller, e.g. assigning an ImageView id to a
        // TextView.
        return (T) view;
    }

    public SmartViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public SmartViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public SmartViewHolder setChecked(int viewId, boolean flag) {
        CheckBox view = getView(viewId);
        view.setChecked(flag);
        return this;
    }

    /**
     * flag goes straight to View.setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
     */
    public SmartViewHolder setVisibility(int viewId, int flag) {
        View view = getView(viewId);
        view.setVisibility(flag);
        return this;
    }

    public SmartViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public SmartViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public SmartViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public SmartViewHolder setBackGroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public SmartViewHolder setBackGroundRes(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    @SuppressWarnings("deprecation")
    public SmartViewHolder setBackGroundDrawable(int viewId, Drawable drawable) {
        View view = getView(viewId);
        view.setBackgroundDrawable(drawable);
        return this;
    }

}
