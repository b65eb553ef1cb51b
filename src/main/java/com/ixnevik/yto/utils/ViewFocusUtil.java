/*
 * Moves focus forward through a caller-supplied list of views, skipping any that are disabled or
 * not focusable, and remembers the last view it focused. Movement stops at the end of the list
 * with no wrap-around.
 */
package com.ixnevik.yto.utils;

import android.view.View;

import java.util.List;

public class ViewFocusUtil {
    private List<View> mFocusList;
    private View mCurrentFocus;

    public void setFocusList(List<View> viewList) {
        // The list is kept by reference, so later changes by the caller affect navigation.
        mFocusList = viewList;
    }

    /**
     * A view that is not in the list, or that has no eligible view after it, leaves both focus and
     * mCurrentFocus unchanged.
     */
    public void nextFocus(View view) {
        if(mFocusList == null  || mFocusList.size() == 0){
            return ;
        }
        int index = mFocusList.indexOf(view);
        if(index != -1){
            View nextFocus = getNextFocusable(index);
            if(nextFocus != null){
                nextFocus.requestFocus();
                mCurrentFocus = nextFocus;
            }
        }
    }

    public void nextFocus() {
        if(mFocusList == null  || mFocusList.size() == 0){
            return ;
        }
        // With no valid current view this starts from element 0 and moves past it, so for views a,
        // b, c the first call focuses b, not a.
        if(mCurrentFocus == null || !mFocusList.contains(mCurrentFocus)){
            mCurrentFocus = mFocusList.get(0);
        }
        nextFocus(mCurrentFocus);
    }

    private View getNextFocusable(int index){
        if(index == -1){
            return null;
        }
        if(index + 1 < mFocusList.size()){
            for(int i = index + 1; i < mFocusList.size(); i++){
                View focusableView = mFocusList.get(i);
                if(focusableView.isEnabled() && focusableView.isFocusable()){
                    return focusableView;
                }
            }
        }

        return null;
    }
}
