/*
 * Adds nothing to BasePosterGroup; code uses it as the concrete row type.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BasePosterGroup;

public class PosterGroup extends BasePosterGroup {
}
