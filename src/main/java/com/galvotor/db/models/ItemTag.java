/*
 * Adds nothing to BaseItemTag; code uses it as the concrete row type.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseItemTag;

public class ItemTag extends BaseItemTag {
}
