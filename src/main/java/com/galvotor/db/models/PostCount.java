/*
 * Adds nothing to BasePostCount; code uses it as the concrete row type.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BasePostCount;

public class PostCount extends BasePostCount {
}
