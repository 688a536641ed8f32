/*
 * Replaces the web links stored for one owner, identified by an id and an item type. parse deletes
 * the owner's existing rows, then adds one insert per non-empty network field of the DTO in a
 * fixed order: facebook, twitter, linkedin, website, blog, email, rss. Each row is built by
 * getColumnValues, naming the network and its link.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.WebLinksDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class WebLinkReader extends BaseReader {

    public WebLinkReader(AppConfig config) {
        super(config);
    }

    public List<DbOperation> parse(long zId, int zTypeId, WebLinksDTO dto) {
        List<DbOperation> ops = new ArrayList<DbOperation>();

        DbOperation op = newDeleteOperation("web_links");
        // Both z_id and z_type_id are in the selection, so rows of another item type that share
        // the same numeric id are not removed.
        op.setSelection("z_id = ? AND z_type_id = ?", zId, zTypeId);
        ops.add(op);

        // Plain inserts follow because the delete earlier in the list clears this owner's rows. A
        // null DTO leaves only the delete; a DTO with facebook and email set yields three ops, the
        // delete and two inserts.
        if (dto != null) {
            if (!StringUtils.isEmpty(dto.facebook)) {
                op = newInsertOperation("web_links");
                op.setColumnValues(getColumnValues(zId, zTypeId, "facebook", dto.facebook));
                ops.add(op);
            }

            if (!StringUtils.isEmpty(dto.twitter)) {
                op = newInsertOperation("web_links");
                op.setColumnValues(getColumnValues(zId, zTypeId, "twitter", dto.twitter));
                ops.add(op);
            }

            if (!StringUtils.isEmpty(dto.linkedin)) {
                op = newInsertOperation("web_links");
                op.setColumnValues(getColumnValues(zId, zTypeId, "linkedin", dto.linkedin));
                ops.add(op);
            }

            if (!StringUtils.isEmpty(dto.website)) {
                op = newInsertOperation("web_links");
                op.setColumnValues(getColumnValues(zId, zTypeId, "website", dto.website));
                ops.add(op);
            }

            if (!StringUtils.isEmpty(dto.blog)) {
                op = newInsertOperation("web_links");
                op.setColumnValues(getColumnValues(zId, zTypeId, "blog", dto.blog));
                ops.add(op);
            }

            if (!StringUtils.isEmpty(dto.email)) {
                op = newInsertOperation("web_links");
                op.setColumnValues(getColumnValues(zId, zTypeId, "email", dto.email));
                ops.add(op);
            }

            if (!StringUtils.isEmpty(dto.rss)) {
                op = newInsertOperation("web_links");
                op.setColumnValues(getColumnValues(zId, zTypeId, "rss", dto.rss));
                ops.add(op);
            }
        }

        return ops;
    }

    public ColumnValues getColumnValues(long zId, int zTypeId, String network, String link) {
        ColumnValues cvs = newColumnValues();
        cvs.put("z_id", zId);
        cvs.put("z_type_id", zTypeId);
        cvs.put("network", network);
        cvs.put("link", link);
        return cvs;
    }

}
