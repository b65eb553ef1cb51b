/*
 * Builds the grid cells for menu items. getView reuses a given cell or inflates a new one, shows
 * the icon only when one is set, and takes the title from either a plain label or a string
 * resource. When the index flag set by the owning activity is on, the title is prefixed with the
 * 1-based position.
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
public class GridMenuItemAdapter extends ArrayAdapter<MenuItem>
{
   /** 列表 */
   List<MenuItem> mMenuItemList;

   /** 界面 */
   Activity mActivity;

   private int mItemHeight = -1;
   private boolean mIndexEnable;

   /**
    * 构造器
    * 
    * @param activity
    * @param menuItemList
    */
   public GridMenuItemAdapter( Activity activity, List<MenuItem> menuItemList )
   {
      super( activity, 0, menuItemList );
      mActivity = activity;
      mMenuItemList = menuItemList;
   }

   public void setItemHeight( int height )
   {
      mItemHeight = height;
   }

   @Override
   public View getView( int position, View view, ViewGroup parent )
   {
      final MenuItem item = mMenuItemList.get( position );

      if ( view == null )
      {
         LayoutInflater inflater = mActivity.getLayoutInflater();
         view = inflater.inflate( R.layout.grid_menu_item, parent, false );
      }
      
      ImageView img = (ImageView)view.findViewById(R.id.imgView);
      // Only positive resource ids show an icon; otherwise INVISIBLE keeps the image's space so
      // that cells stay aligned.
      if ( item.mDrawableResId > 0 )
      {
         img.setBackgroundResource( item.mDrawableResId );
         img.setVisibility( View.VISIBLE );
      }
      else img.setVisibility(View.INVISIBLE);

      final TextView text = (TextView)view.findViewById( R.id.text );
      text.getPaint().setFakeBoldText(true);
      // A text id of -1 marks an item built from a label through MenuItem's String constructor.
      // With indexing on, the third item reads "3. " followed by its label.
      if ( item.mTextResId == -1 )
      {
         if ( mIndexEnable )
         {
            text.setText( ( position + 1 ) + ". " + item.mTextLabel );
         }
         else
         {
            text.setText( item.mTextLabel );
         }
      }
      else
      {
         if ( mIndexEnable )
         {
            text.setText( ( position + 1 ) + ". " + mActivity.getString( item.mTextResId ) );
         }
         else
         {
            // Without indexing, the resource id is passed straight to setText, which resolves the
            // string.
            text.setText( item.mTextResId );
         }
      }

      return view;
   }   

   public void setIndexEnable( boolean enable )
   {
      mIndexEnable = enable;
   }

}
