/*
 * Writes each downloaded post as one replace into posts, followed by the item row from
 * PostItemReader. The creator, owner and subject of a post are each stored as an id plus a numeric
 * type id looked up by type name, and the owner's display value, icon and link are copied into the
 * post row as well.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.PostDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PostReader extends BaseReader {

    private Long exhibitorId;

    public PostReader(AppConfig appConfig) {
        super(appConfig);
        exhibitorId = appConfig.getExhibitorId();
    }

    public List<DbOperation> parse(List<PostDTO> posts) {
        List<DbOperation> operations = new ArrayList<>();

        // Post rows and item rows alternate in the result, one pair per post.
        for (PostDTO post : posts) {
            DbOperation operation = newReplaceOperation("posts");
            operation.setColumnValues(getColumnValues(post));
            operations.add(operation);

            PostItemReader postItemReader = new PostItemReader(getConfig());
            operations.addAll(postItemReader.parse(post));
        }

        return operations;
    }

    public ColumnValues getColumnValues(PostDTO post) {
        ColumnValues values = newColumnValues();
        values.put("_id", post.id);
        values.put("type", post.type);
        values.put("parent_id",  post.parentId);
        values.put("creator_id", post.creator.id);
        // Each type name is lowercased with a fixed English locale before the TYPES lookup, so the
        // mapping does not depend on the device locale.
        values.put("creator_type_id", DbConstants.TYPES.get(post.creator.type.toLowerCase(Locale.ENGLISH)));
        values.put("owner_id", post.owner.id);
        values.put("owner_type_id", DbConstants.TYPES.get(post.owner.type.toLowerCase(Locale.ENGLISH)));
        values.put("owner_display_value", post.owner.displayValue);
        values.put("owner_icon_uri", post.owner.iconUri);
        values.put("owner_uri", post.owner.uri);
        values.put("about_id", post.about.id);
        values.put("about_type_id", DbConstants.TYPES.get(post.about.type.toLowerCase(Locale.ENGLISH)));
        values.put("like_count", post.likeCount);
        values.put("image_uri", post.imageUri);

        return values;
    }

}
