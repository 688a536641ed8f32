/*
 * Adds nothing to BaseMyItem; code uses it as the concrete row type.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseMyItem;

public class MyItem extends BaseMyItem {
}
