package com.veldenia.tsapplock.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.veldenia.tsapplock.R;
import com.veldenia.vvlock.logging.VVEventType;

import sensory.MenuOption;

/**
 * Contains menu options used to populate the main menu.
 */
public class MenuOptionAppLock implements MenuOption {
	/**
	 * The option title.
	 */
	private final String title;

	/**
	 * The icon resource used for menu options.
	 */
	public int iconRes;

	/**
	 * Fragment class associated with the menu option.
	 */
	public Class<? extends Fragment> fragmentClass = null;

	/**
	 * Menu option priority.
	 */
	public int priority = 0;

	/**
	 * Arguments used to initialize the fragment.
	 */
	public final Bundle args;

	/**
	 * Type of event triggered when menu item is selected. Set to {@code null} if none.
	 */
	public VVEventType eventType;

	/**
	 * Constant for each custom action entity.
	 */
	public enum CustomAction {
		/**
		 * Pops up dialog to allow rating the application.
		 */
		RATE_APP;
	}

	/**
	 * Application-specific behavior.
	 */
	public CustomAction action;

	/**
	 * Creates an untitled menu option with priority 1.
	 */
	public MenuOptionAppLock() {
		// Empty title, priority 1, and no fragment, args or action.
		this.title = "";
		this.priority = 1;
		this.args = null;
	}

	/**
	 * Creates a custom-action menu option with the given title and custom action specifier.
	 *
	 * @param title
	 * 		The option title.
	 * @param action
	 * 		The custom action specifier.
	 */
	private MenuOptionAppLock(String title, CustomAction action) {
		// Priority stays 0 and fragmentClass stays null. The icon is always the rate icon.
		this.title = title;
		this.args = null;
		this.iconRes = R.drawable.rate_ico_selector;
		this.action = action;

		/* No event by default */
		this.eventType = null;
	}

	/**
	 * Creates menu option for the given fragment.
	 *
	 * @param title
	 * 		The option title.
	 * @param fragmentClass
	 * 		The fragment class.
	 * @param iconRes
	 * 		The icon resource used with the option; pass 0 if none.
	 * @param args
	 * 		The fragment arguments; pass {@code null} if none.
	 */
	public MenuOptionAppLock(String title, Class<? extends Fragment> fragmentClass, int iconRes, Bundle args) {
		this.title = title;
		this.fragmentClass = fragmentClass;
		this.iconRes = iconRes;
		this.args = args;

		/* No event by default */
		this.eventType = null;
	}

	/**
	 * Creates menu option for the given fragment.
	 *
	 * @param title
	 * 		The option title.
	 * @param fragmentClass
	 * 		The fragment class.
	 * @param iconRes
	 * 		The icon resource used with the option; pass 0 if none.
	 */
	public MenuOptionAppLock(String title, Class<? extends Fragment> fragmentClass, int iconRes) {
		// Same as the four-argument form with null args.
		this(title, fragmentClass, iconRes, null);
	}

	/**
	 * Creates a custom-action menu option with the given title and custom action specifier.
	 *
	 * @param title
	 * 		The option title.
	 * @param action
	 * 		The custom action specifier.
	 * @param marker
	 * 		Not used.
	 */
	public MenuOptionAppLock(String title, CustomAction action, byte marker) {
		// The marker only makes this signature distinct. The call goes to the private constructor.
		this(title, action);
	}

	@Override
	public final Class<? extends Fragment> getFragmentClass() {
		return fragmentClass;
	}

	@Override
	public String toString() {
		// The title is the display text, so it is "" for the no-argument constructor.
		return title;
	}

	public int getBadgeCount() {
		// Every option returns -1.
		return -1;
	}
}
