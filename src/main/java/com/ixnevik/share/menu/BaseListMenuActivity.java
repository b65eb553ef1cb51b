/*
 * Shows the menu as a vertical list: initViews inflates the list layout, binds a
 * ListMenuItemAdapter to the shared item list, and runs the tapped item's action. Later changes
 * made through setIndexEnable are passed on to the adapter.
 */
package com.ixnevik.share.menu;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnevik.share.R;

public class BaseListMenuActivity extends BaseMenuActivity
{
   protected ListView mListView;
   protected ListMenuItemAdapter mAdapter;

   @Override
   public void initViews() {
      setContentView(R.layout.activity_list_menu);
      mListView = (ListView)findViewById(android.R.id.list);
      mAdapter = new ListMenuItemAdapter(this, mMenuItemList);
      mListView.setAdapter(mAdapter);
      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            mMenuItemList.get(position).doAction();
         }
      });
      // The adapter reads this flag each time it draws a row, so setting it after setAdapter still
      // affects the rows shown.
      mAdapter.setIndexEnable(mIndexEnable);
      // A transparent cache hint, so the list does not paint a solid colour while scrolling.
      mListView.setCacheColorHint(Color.TRANSPARENT);
   }
   
   @Override
   protected void setIndexEnable(boolean isEnable)
   {
      super.setIndexEnable( isEnable );
      mAdapter.setIndexEnable(mIndexEnable);
   }

}
