/*
 * Single callback run when a menu item is chosen.
 */
package com.ixnevik.share.menu;

public interface MenuAction
{
   void action();
}
