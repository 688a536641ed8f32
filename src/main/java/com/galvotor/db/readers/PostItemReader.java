/*
 * Builds the generic item row for one post, keyed by the post id with the post type and copying
 * its display value, content and timestamps, then passes it to the inherited ItemReader.parse,
 * whose operations are returned.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.PostDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.List;

public class PostItemReader extends ItemReader {

    public PostItemReader(AppConfig appConfig) {
        super(appConfig);
    }

    public List<DbOperation> parse(PostDTO post) {
        ColumnValues values = newColumnValues();
        values.put("z_id", post.id);
        values.put("z_type_id", DbConstants.TYPE_POST);
        values.put("display_value", post.displayValue);
        values.put("content", post.content);
        values.put("created_on", post.createdOn);
        values.put("updated_on", post.updatedOn);
        values.put("search_value", post.displayValue + post.content);

        return parse(values);
    }

}
