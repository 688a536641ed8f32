/*
 * Adds nothing to BaseGroupedAction; code uses it as the concrete row type.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseGroupedAction;

public class GroupedAction extends BaseGroupedAction {
}
