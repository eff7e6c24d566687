/*
 * Base fragment that wraps its inflated layout in a ShowFailView and returns that wrapper as the
 * fragment's view, so a failure screen can be shown and tapped to call loadData again. After the
 * view exists, ButterKnife binds against it and finishCreateView runs; lazyLoad runs whenever the
 * fragment becomes visible to the user while a view is present. setMulti controls whether
 * onDestroyView unbinds.
 */
package com.smart.core.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.smart.core.widget.ShowFailView;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class RxLazyFragment extends RxFragment {

    private FragmentActivity activity;
    // whether the fragment is currently visible to the user
    protected boolean visible;

    protected boolean lazyLoaded = false;

    /**
     * When true, onDestroyView leaves the ButterKnife binding in place.
     */
    private boolean isMulti = false;

    private Unbinder bind;

    @LayoutRes
    public abstract int getLayoutResId();

    public abstract void finishCreateView(Bundle state);

    private View parentView;
    private ShowFailView mFailView;

    protected abstract void loadData();

    protected abstract void finishLoadData();

    protected abstract void finishLoadMoreData();

    protected void initRecyclerView() {
    }

    protected void initRefreshLayout() {
    }

    protected void showProgressBar() {

    }

    protected void hideProgressBar() {

    }

    protected void loadMoreData() {

    }


    /**
     * Does nothing before onCreateView has created the fail view.
     */
    public void showLoadFail() {
        if (null != mFailView) mFailView.showLoadFail();
    }


    /**
     * Empty by default; subclasses put their load-on-show work here, and it is called from
     * setUserVisibleHint and onVisible.
     */
    protected void lazyLoad() {

    }

    private static void onInvisible() {

    }

    private void onVisible() {
        lazyLoad();
    }

    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    /**
     * mFailView is created once and kept across view recreation, so on a later call it may still
     * sit in its old container; it is detached first because a view that already has a parent
     * cannot be added to another.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        parentView = inflater.inflate(getLayoutResId(), container, false);
        activity = getSupportActivity();
        if (mFailView == null) {
            mFailView = new ShowFailView(getActivity());
            mFailView.addDateView(parentView, new ShowFailView.CallBackListener() {
                @Override
                public void failBgOnClick() {
                    loadData();
                }
            });
        }
        ViewGroup parent = (ViewGroup) mFailView.getParent();
        if (parent != null) {
            parent.removeView(mFailView);
        }
        return mFailView;
    }

    /**
     * The view here is the ShowFailView returned above, so the bindings are looked up within that
     * wrapper.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isMulti) {
            bind.unbind();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // lazyLoad runs on every switch to visible, not only the first, and lazyLoaded is not set
        // here. This call can come before onCreateView; finishCreateView loads then.
        if (this.getUserVisibleHint()) {
            visible = true;
            if (getView() != null) lazyLoad();
        } else {
            visible = false;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;

    }

    public void setMulti(boolean multi) {
        isMulti = multi;
    }

    public ActionBar getSupportActionBar() {
        return getSupportActivity().getActionBar();
    }

    /**
     * Prefers the activity saved in onAttach, falls back to getActivity, and returns null when
     * neither is available, e.g. after onDetach has cleared the field.
     */
    public Context getApplicationContext() {
        return activity == null ? (getActivity() == null ? null : getActivity().getApplicationContext()) : activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
