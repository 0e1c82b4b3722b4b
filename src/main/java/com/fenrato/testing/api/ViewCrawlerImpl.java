/*
 * Walks a view tree in depth-first pre-order, starting from a fixed root. next() descends to the
 * first child when there is one. Otherwise it climbs through parents until some ancestor below the
 * root has a following sibling, and moves to that sibling. mCurrentView holds the walk's position.
 * up() returns a new crawler rooted at the parent and leaves this one unchanged.
 */
package com.fenrato.testing.api;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

class ViewCrawlerImpl implements ViewCrawler {
    private static final String TAG = "TestStudioApi";
    private static final boolean LOCAL_LOGD = true;

    static ViewCrawler createWithRoot(View rootView) {
        return new ViewCrawlerImpl(rootView);
    }

    private final View mRootView;
    /**
     * Position of the walk: starts at the root and changes only when next finds a view.
     */
    View mCurrentView;

    private ViewCrawlerImpl(View rootView) {
        mRootView = rootView;
        mCurrentView = rootView;
    }

    @Override
    public View getCurrentView() {
        return mCurrentView;
    }

    @Override
    public View getRoot() {
        return mRootView;
    }

    @Override
    public ViewCrawler up()  {
        // null when the parent is not a View; otherwise a new crawler that starts at the parent.
        final ViewParent parent = mCurrentView.getParent();
        if (parent instanceof View) {
            return new ViewCrawlerImpl((View)parent);
        }
        return null;
    }

    @Override
    public View next() {
        // check if the current view is a parent with kids
        if (mCurrentView instanceof ViewGroup) {
            ViewGroup currentViewGroup = (ViewGroup)mCurrentView;
            if (currentViewGroup.getChildCount() > 0) {
                mCurrentView = currentViewGroup.getChildAt(0);
                return mCurrentView;
            }
        }

        // otherwise, move up the view hierarchy until we've got a next sibling,
        // then return the sibling

        // when we're done, *current* is what we want to return (or null).
        View current = mCurrentView;
        ViewParent parent = mCurrentView.getParent();
        // Climbing stops at the root, so the root's own siblings are never visited.
        while (mRootView != current) {
            if (parent instanceof ViewGroup) {
                final ViewGroup parentAsViewGroup = (ViewGroup)parent;
                int childIndex = 0;
                while (childIndex < parentAsViewGroup.getChildCount()) {
                    if (parentAsViewGroup.getChildAt(childIndex) == current) {
                        break;
                    }
                    childIndex++;
                }
                if (childIndex >= parentAsViewGroup.getChildCount()) {
                    Log.e(TAG, "Current view is not a child of its parent?");
                    // Returning null here leaves mCurrentView where it was.
                    return null;
                }
                // Example: with children [A, B, C], a current view of B sits at index 1 and C is
                // returned. With C current, index 2 has no sibling, so the walk climbs to the
                // parent and looks for its sibling instead.
                if (childIndex + 1 < parentAsViewGroup.getChildCount()) {
                    current = parentAsViewGroup.getChildAt(childIndex + 1);
                    mCurrentView = current;
                    return current;
                }
                // The parent becomes the view whose index is searched next, one level up.
                current = parentAsViewGroup;
                parent = current.getParent();
            } else {
                Log.d(TAG, "Parent of current view was not a ViewGroup");
                break;
            }
        }
        // Already the root, or it's got a strange structure we don't understand.
        return null;
    }
}
