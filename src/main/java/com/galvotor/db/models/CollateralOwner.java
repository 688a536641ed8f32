/*
 * Adds nothing to BaseCollateralOwner; code uses it as the concrete row type.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseCollateralOwner;

public class CollateralOwner extends BaseCollateralOwner {
}
