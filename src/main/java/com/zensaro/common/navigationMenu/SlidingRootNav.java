package com.zensaro.common.navigationMenu;

/**
 * Contract for a sliding root menu. Locking is documented as blocking touch-driven opening and
 * closing, and open and close each come with and without animation.
 */
public interface SlidingRootNav {
  /**
   * @return Menu layout
   */
  SlidingRootNavLayout getLayout();
  
  /**
   * Open menu
   */
  void openMenu();
  
  /**
   * Open menu
   * @param animated Use animation to open menu
   */
  void openMenu(boolean animated);
  
  /**
   * Close menu
   */
  void closeMenu();
  
  /**
   * Close menu
   * @param animated Use animation to close menu
   */
  void closeMenu(boolean animated);
  
  /**
   * @return Is menu opened
   */
  boolean isMenuOpened();
  
  /**
   * @return Is menu closed
   */
  boolean isMenuClosed();
  
  /**
   * Should we ignore touch events
   */
  boolean isMenuLocked();
  
  /**
   * Block opening and closing the menu with touch screen
   */
  void setMenuLocked(boolean locked);
}
