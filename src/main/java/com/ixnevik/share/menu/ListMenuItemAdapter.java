/*
 * Builds list rows for menu items using a view holder. A new row is inflated, its icon and text
 * views are looked up once and kept in a Holder set as the row's tag, and a reused row gets its
 * holder back from that tag. Text follows the same rules as the grid cells: a label or a string
 * resource, optionally numbered from 1.
 */
package com.ixnevik.share.menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevik.share.R;

import java.util.List;

/**
 * 菜单项适配器
 * 
 */
public class ListMenuItemAdapter extends ArrayAdapter<MenuItem>
{
      private List<MenuItem> mMenuItemList;
      private Activity mActivity;
      private boolean mIndexEnable;

      /**
       * 构造器
       * 
       * @param activity
       * @param menuItemList
       */
      public ListMenuItemAdapter(Activity activity, List<MenuItem> menuItemList) {
            super(activity, 0, menuItemList);
            mActivity = activity;
            mMenuItemList = menuItemList;
      }

      @Override
      public View getView(int position, View view, ViewGroup parent) {
            Holder holderView;
            final MenuItem item = mMenuItemList.get(position);
            if (view == null) {
                  holderView = new Holder();
                  LayoutInflater inflater = mActivity.getLayoutInflater();
                  view = inflater.inflate(R.layout.list_menu_item,  parent, false);
                  holderView.img = (ImageView) view.findViewById(R.id.icon);
                  holderView.text = (TextView) view.findViewById(R.id.text);
            } else {
                  // Relies on each reused row having been tagged at the end of an earlier getView
                  // call.
                  holderView = (Holder) view.getTag();
            }

            // A missing icon uses GONE rather than the grid's INVISIBLE, so the icon takes no
            // space in the row.
            if (item.mDrawableResId > 0) {
                  holderView.img.setBackgroundResource(item.mDrawableResId);
                  holderView.img.setVisibility(View.VISIBLE);
            } else
                  holderView.img.setVisibility(View.GONE);
            // -1 marks a label-based item; with indexing on, position 0 shows "1. " before the
            // label.
            if (item.mTextResId == -1) {
                  if (mIndexEnable) {
                        holderView.text.setText((position + 1) + ". " + item.mTextLabel);
                  } else {
                        holderView.text.setText(item.mTextLabel);
                  }
            } else {
                  if (mIndexEnable) {
                        holderView.text.setText((position + 1) + ". "
                              + mActivity.getString(item.mTextResId));
                  } else {
                        holderView.text.setText(item.mTextResId);
                  }
            }
            // Tagging on every call is harmless, because a reused row already carries this same
            // holder.
            view.setTag(holderView);
            return view;
      }

      /**
       * Keeps one row's two child views so that findViewById runs only when a row is inflated.
       */
      private class Holder
      {
            ImageView img;
            TextView text;
      }

      public void setIndexEnable(boolean enable) {
            mIndexEnable = enable;
      }

}
