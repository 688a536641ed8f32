/*
 * Adds nothing to its generated base class; all behaviour is inherited.
 */
package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseJanrainProviderAction;

@SuppressWarnings("unused")
public class JanrainProviderAction extends BaseJanrainProviderAction {
}
