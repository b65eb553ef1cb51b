/*
 * Base for menu screens built from a list of MenuItem objects. onCreate sets the context, lets
 * subclasses fill the list in initMenuItems, and then calls initViews so the view binds to an
 * already filled list. The addMenuItem variants wrap an activity class, an Intent or a custom
 * action into a MenuItem appended in call order. That order sets both an item's position on screen
 * and the digit key that runs it. Prompt and sound hooks go to PromptUtils and SoundUtils.
 */
package com.ixnevik.share.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixnevik.share.activity.express.CommonExActivity;
import com.ixnevik.share.utils.PromptUtils;
import com.ixnevik.share.utils.SoundUtils;

import java.util.ArrayList;

/**
 * 菜单
 */
public abstract class BaseMenuActivity extends CommonExActivity
{
   /** 上下文对象 */
   protected Context mContext;

   /** 菜单列表项 */
   protected ArrayList<MenuItem> mMenuItemList = new ArrayList<MenuItem>();
   /**
    * Whether items are shown with a 1-based number prefix; subclasses forward changes to their
    * adapter.
    */
   protected boolean mIndexEnable = true;
   
   private SoundUtils mSoundUtils;
   
   @Override
   protected void onCreate( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );

      initContext();

      // initMenuItems runs before initViews so the adapters, which index this same list, see every
      // item once they are built.
      initMenuItems();

      initViews();
      
      // The sound helper is only set here, after the views, so the play hooks below assume
      // onCreate has completed.
      mSoundUtils = SoundUtils.getInstance();
   }

   @Override
   protected void onStart()
   {
      super.onStart();
   }


   @Override
   protected void onDestroy()
   {
      // Empties the list that the adapters also read.
      mMenuItemList.clear();
      super.onDestroy();
   }

   @Override
   public boolean onKeyUp( int keyCode, KeyEvent event )
   {
      boolean result = true;

      switch ( keyCode )
      {
      case KeyEvent.KEYCODE_1:
      case KeyEvent.KEYCODE_2:
      case KeyEvent.KEYCODE_3:
      case KeyEvent.KEYCODE_4:
      case KeyEvent.KEYCODE_5:
      case KeyEvent.KEYCODE_6:
      case KeyEvent.KEYCODE_7:
      case KeyEvent.KEYCODE_8:
      case KeyEvent.KEYCODE_9:
      {
         // 数字1-9
         int index = keyCode - KeyEvent.KEYCODE_1;
         // Digit keys map to zero-based indices: pressing 3 gives 2 and runs the third item.
         // Digits past the end of the list are consumed and do nothing.
         if ( index >= 0 && index < mMenuItemList.size() )
         {
            mMenuItemList.get( index ).doAction();
         }
         break;
      }
      default:
         result = false;
         break;
      }

      // Digit keys 1 to 9 report handled; every other key goes to the superclass.
      return result ? result : super.onKeyUp( keyCode, event );
   }   

   @Override
   protected void playSuccess() {
      mSoundUtils.success();
   }

   @Override
   protected void playPrompt() {
      mSoundUtils.query();
   }

   @Override
   protected void playWarn() {
      mSoundUtils.warn();
   }
   
   @Override
   protected void promptWarn( int resId )
   {
      // Warnings and prompts show the message first and then play the matching sound.
      PromptUtils.showWarn(resId,this);
      playWarn();
   }

   @Override
   protected void promptMsg( int resId )
   {
      PromptUtils.showPrompts(resId,this);
      playPrompt();
   }

   @Override
   protected void showProgressDialog( int resId )
   {
      PromptUtils.showProgressDialog( this, resId );
   }

   @Override
   protected void closeProgressDialog()
   {
      PromptUtils.closeProgressDialog();
   }
   
   
   /**
    * 初始界面
    */
   protected abstract void initViews();
   
   protected void setIndexEnable(boolean isEnable)
   {
      mIndexEnable = isEnable;
   }

   /**
    * Empty hook that subclasses override to call the add methods below.
    */
   protected void initMenuItems()
   {
   }
   
   /**
    * 添加菜单项（带执行Activity）
    * 
    * @param imgResId
    * @param textResId
    * @param unhandleMsg
    * @param cls
    */
   protected void addMenuItem(int imgResId, int textResId, int unhandleMsg, final Class<? extends Activity> cls)
   {
      MenuAction action = new MenuAction()
      {
         @Override
         public void action() {
            // A null class gives an item that does nothing when chosen.
            if ( cls != null ) {
               Intent i = new Intent( mContext, cls );
               startActivity( i );
            }
         }
      };
      MenuItem item = new MenuItem(imgResId, textResId, action);
      item.mUnhandleMsg = unhandleMsg;
      mMenuItemList.add( item );
   }
   
   /**
    * 添加菜单项（带执行Activity）
    * @param imgResId
    * @param textResId
    * @param cls
    * @param isAuth 是否有权限
    */
   protected void addMenuItem(int imgResId, int textResId, int unhandleMsg, final Class<? extends Activity> cls, final boolean isAuth)
   {
      MenuAction action = new MenuAction()
      {
         @Override
         public void action() {
            // Without permission the item is still listed, with mEnable cleared, and choosing it
            // starts nothing.
            if ( cls != null && isAuth) {
               Intent i = new Intent( mContext, cls );
               startActivity( i );
            }
         }
      };
      MenuItem item = new MenuItem(imgResId, textResId, action);
      item.mEnable = isAuth;
      item.mUnhandleMsg = unhandleMsg;
      mMenuItemList.add( item );
   }


   /**
    * 添加菜单项（带执行Activity）
    * 
    * @param imgResId
    * @param textResId
    * @param cls
    */
   protected void addMenuItem(int imgResId, int textResId, final Class<? extends Activity> cls)
   {
      MenuAction action = new MenuAction()
      {
         @Override
         public void action() {
            if ( cls != null ) {
               Intent i = new Intent( mContext, cls );
               startActivity( i );
            }
         }
      };
      // In this variant mUnhandleMsg keeps its default of 0.
      MenuItem item = new MenuItem(imgResId, textResId, action);
      mMenuItemList.add( item );
   }   
   
   /**
    * 添加菜单项（启动Activity）
    * 
    * @param imgResId 图标
    * @param textResId 标题
    * @param unhandleMsg 未处理的消息数
    * @param intent 启动的Intent
    */
   protected void addMenuItem( int imgResId, int textResId, int unhandleMsg, final Intent intent )
   {
      MenuAction action = new MenuAction()
      {
         @Override
         public void action() {
            // The same Intent object is started each time the item is chosen.
            if ( intent != null ) {
               startActivity( intent );
            }
         }
      };
      MenuItem item = new MenuItem(imgResId, textResId, action);
      item.mUnhandleMsg = unhandleMsg;
      mMenuItemList.add( item );
   }

   /**
    * 添加菜单项（带执行动作）
    * 
    * @param imgResId
    * @param textResId
    * @param unhandleMsg
    * @param action
    */
   protected void addMenuItem(int imgResId, int textResId, int unhandleMsg, final MenuAction action)
   {
      // The action is stored as given; a null action makes doAction do nothing.
      MenuItem menuItem = new MenuItem(imgResId, textResId, action);
      menuItem.mUnhandleMsg = unhandleMsg;
      mMenuItemList.add( menuItem );
   }

   /**
    * 添加退出的菜单项
    * @param imgResId
    * @param textResId
    */
   protected void addExitMenuItem( int imgResId, int textResId )
   {
      // Choosing this item calls exit(), which finishes the menu unless a subclass overrides it.
      MenuAction action = new MenuAction()
      {
         @Override
         public void action() {
            exit();
         }
      };
      MenuItem item = new MenuItem(imgResId, textResId, action);
      mMenuItemList.add( item );
   }

   /**
    * 初始上下文
    * 
    */
   protected void initContext()
   {
      // The activity itself is the context for the Intents that menu actions build.
      mContext = BaseMenuActivity.this;
   }

   /**
    * 退出界面
    */
   protected void exit()
   {
      finish();
   }
}
