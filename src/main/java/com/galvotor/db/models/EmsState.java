/*
 * Adds nothing to BaseEmsState; code uses it as the concrete row type.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseEmsState;

public class EmsState extends BaseEmsState {
}
