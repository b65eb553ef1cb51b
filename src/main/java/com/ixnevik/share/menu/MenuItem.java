package com.ixnevik.share.menu;

/**
 * 菜单模型
 */
public class MenuItem
{
   /** 未处理的消息数 */
   public int mUnhandleMsg;
   /** 图标ID */
   public int mDrawableResId = 0;
   /** 标题ID */
   public int mTextResId = -1;
   /**
    * Used for display only while mTextResId is -1, as left by the label constructor.
    */
   public String mTextLabel = null;
   /** 执行项 */
   public MenuAction mAction;
   
   /**
    * Cleared only by the authorisation overload of addMenuItem.
    */
   public boolean mEnable = true; 

   /**
    * 以图标+标题ID的形式构造界面项模型
    * 
    * @param dResId
    * @param textId
    * @param action
    */
   public MenuItem( int dResId, int textId, MenuAction action )
   {
      mDrawableResId = dResId;
      mTextResId = textId;
      mAction = action;
   }
   
   /**
    * 以图标+标签文本的形式构造界面项模型
    * @param dResId
    * @param label
    * @param action
    */
   public MenuItem( int dResId, String label, MenuAction action ) {
      mDrawableResId = dResId;
      mTextLabel = label;
      mAction = action;
   }

   /**
    * 执行该界面项中的动作
    */
   public void doAction()
   {
      // An item built with a null action does nothing when chosen.
      if ( mAction != null )
      {
         mAction.action();
      }
   }
}
