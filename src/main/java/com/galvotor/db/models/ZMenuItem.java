/*
 * Menu item model whose static finders build a parameter map and pass it to findAllByParams or
 * findByParams, each ordering by menu_items.path ascending. Most finders choose the menu through
 * figureMenuId, which depends on whether the config has an exhibitor and on the conference's
 * sidenav setting, while the leads finder fixes the menu id. children queries the next level under
 * an item's path, and sync reruns SyncMenuItemsJob when the menu timestamp compares as 1 against
 * the last recorded job time.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.models.gen.BaseZMenuItem;
import com.galvotor.db.readers.MenuItemReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZMenuItem extends BaseZMenuItem
{
	/**
	 * Level and auth go in as strings and the menu id as a Long. children calls this with an
	 * item's own path and its level plus one.
	 */
	public static List<ZMenuItem> getMenuItems(AppConfig config, String basePath, int level, boolean checkAuthentication)
	{
		Map<String, Object> params = new HashMap<>();
		params.put("level", String.valueOf(level));
		params.put("base_path", basePath);
		params.put("auth", String.valueOf(checkAuthentication));
		params.put("order", "menu_items.path ASC");
		params.put("menu_id", Long.valueOf(figureMenuId(config)));
		return findAllByParams(config, null, params);
	}

	public static ZMenuItem findByActionType(AppConfig config, String actionType)
	{
		Map<String, Object> params = new HashMap<>();
		params.put("action_type", actionType);
		params.put("order", "menu_items.path ASC");
		params.put("menu_id", Long.valueOf(figureMenuId(config)));
		return findByParams(config, null, params);
	}

	public static List<ZMenuItem> getMenuItemsForDrawer(AppConfig config)
	{
		Map<String, Object> params = new HashMap<>();
		// Level is passed as the text "(1,2)" instead of a single number as in the tab finder.
		params.put("level", "(1,2)");
		params.put("order", "menu_items.path ASC");
		params.put("menu_id", Long.valueOf(figureMenuId(config)));
		return findAllByParams(config, null, params);
	}

	public static List<ZMenuItem> getMenuItemsForTabs(AppConfig config)
	{
		Map<String, Object> params = new HashMap<>();
		params.put("level", "1");
		params.put("order", "menu_items.path ASC");
		params.put("menu_id", Long.valueOf(figureMenuId(config)));
		return findAllByParams(config, null, params);
	}

	public static List<ZMenuItem> getMenuItemsForLeads(AppConfig config)
	{
		Map<String, Object> params = new HashMap<>();
		params.put("level", "1");
		params.put("order", "menu_items.path ASC");
		// Menu id is fixed to 10, the same id figureMenuId picks when an exhibitor is set.
		params.put("menu_id", 10);
		return findAllByParams(config, null, params);
	}

	/**
	 * An exhibitor takes precedence over the conference: with an exhibitor set the id is 10,
	 * otherwise 12 if the conference exists and mobileSidenav() is true, and 13 when there is no
	 * conference or it returns false.
	 */
	public static long figureMenuId(AppConfig config)
	{
		long menuId;
		if (config.getExhibitorId() != null) {
			menuId = 10L;
		} else {
			Conference conference = config.getConference();
			if ((conference != null) && (conference.mobileSidenav()))
				menuId = 12L;
			else
				menuId = 13L;
		}
		return menuId;
	}

	/**
	 * Parses the DTOs into operations through MenuItemReader and hands them to the inherited
	 * batchProcess.
	 */
	public static void recreate(AppConfig config, List<MenuItemDTO> menuItemDTOs)
			throws Exception
	{
		MenuItemReader menuItemReader = new MenuItemReader(config);
		batchProcess(config, menuItemReader.parse(menuItemDTOs));
	}

	public static void sync(AppConfig config, String menuLastUpdated)
			throws Exception
	{
		String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncMenuItemsJob.class);
		if (DateUtils.compare(menuLastUpdated, lastUpdated) == 1)
			new SyncMenuItemsJob(config).execute();
	}

	/**
	 * Only items whose action type is exactly ACCOUNT_SETTINGS hide their children, and the
	 * comparison is case-sensitive.
	 */
	public boolean showChildren() {
		return !getActionType().equals("ACCOUNT_SETTINGS");
	}

	public List<ZMenuItem> children(AppConfig config)
	{
		// Passes true, so this overload always queries and never returns null.
		return children(config, true);
	}

	public List<ZMenuItem> children(AppConfig config, boolean childrenViewable)
	{
		// Returns null only when the caller passes false and this item is ACCOUNT_SETTINGS.
		// Otherwise it lists items one level deeper under this item's path, with auth set from
		// whether the user is anonymous.
		return !childrenViewable && !showChildren() ? null : getMenuItems(config, getPath(), getLevel() + 1, config.isAnonymousUser());
	}
}
