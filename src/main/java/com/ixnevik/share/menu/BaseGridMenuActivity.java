/*
 * Shows the menu as a grid: initViews inflates the grid layout, binds a GridMenuItemAdapter to the
 * shared item list with a cell height computed from the screen, and runs the tapped item's action.
 * Index numbering is passed to the adapter when it is created and again whenever setIndexEnable is
 * called.
 */
package com.ixnevik.share.menu;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixnevik.share.R;

public class BaseGridMenuActivity extends BaseMenuActivity
{
   protected GridView mGridView;
   protected GridMenuItemAdapter mAdapter;

   @Override
   public void initViews() {
      setContentView(R.layout.activity_grid_menu);
      mGridView = (GridView)findViewById(R.id.gridview);
      mAdapter = new GridMenuItemAdapter(this, mMenuItemList);
      mAdapter.setItemHeight(getItemHeight());
      mAdapter.setIndexEnable(mIndexEnable);
      mGridView.setAdapter(mAdapter);
      mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            mMenuItemList.get(position).doAction();
         }
      });
   }
   
   /**
    * 计算菜单项高度
    * @return
    */
   protected int getItemHeight() {
      //得到手机的像素信息
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      // Rows needed for three columns, rounded up: 7 items give (7+2)/3 = 3. Fewer than three rows
      // count as three.
      int height = (mMenuItemList.size()+2)/3;
      if (height < 3) {
            height = 3;
      }
      // The height is first worked out for a 480-pixel-high screen and then scaled to the real
      // height. For example, 12 items give 4 rows and 387/4-4 = 92, which becomes 92*800/480 = 153
      // on an 800-pixel screen. The result is never below 40.
      int h = (387/height)-4;
      if (dm.heightPixels!= 480) {
         h = (h*dm.heightPixels)/480;
      }
      if (h < 40) {
            h = 40;
      }
      return h;
   }
   
   
   @Override
   protected void setIndexEnable(boolean isEnable)
   {
      super.setIndexEnable( isEnable );
      mAdapter.setIndexEnable(mIndexEnable);
   }

}
