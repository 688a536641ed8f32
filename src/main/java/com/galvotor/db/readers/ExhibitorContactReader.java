/*
 * Syncs an exhibitor's contacts into item_roles. parse first deletes every role row whose source
 * is this exhibitor with the exhibitor-contact role. It then builds one ItemRole per contact user
 * and passes them all to ItemRoleReader for the write operations. Other roles of the exhibitor are
 * not touched by the delete.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.ExhibitorContactDTO;
import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.ItemRole;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorContactReader extends BaseReader {

    public ExhibitorContactReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(ExhibitorDTO exhibitor) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // Delete old records
        DbOperation operation = newDeleteOperation("item_roles");
        operation.setSelection("source_id = ? AND source_type_id = ? AND role_id = ?",
                exhibitor.id,
                DbConstants.TYPE_EXHIBITOR,
                ItemRole.ROLE_EXHIBITOR_CONTACT);
        operations.add(operation);

        List<ExhibitorContactDTO> contacts = exhibitor.contacts;
        // With no contacts only the delete is emitted, so the exhibitor ends with no contact
        // roles.
        if (contacts != null && !contacts.isEmpty()) {
            List<ItemRole> iriList = new ArrayList<ItemRole>();

            for (ExhibitorContactDTO contact : contacts) {
                // Each contact contributes only its userId. Other contact fields are not stored
                // here.
                ItemRole iri = ItemRole.exhibitorRoleUser(exhibitor.id,
                        ItemRole.ROLE_EXHIBITOR_CONTACT,
                        contact.userId);
                iriList.add(iri);
            }

            ItemRoleReader itemRoleReader = new ItemRoleReader(getConfig());
            operations.addAll(itemRoleReader.parse(iriList));
        }

        return operations;
    }
}
