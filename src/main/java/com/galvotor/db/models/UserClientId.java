/*
 * Adds nothing to BaseUserClientId; code uses it as the concrete row type.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseUserClientId;

public class UserClientId extends BaseUserClientId {
}
