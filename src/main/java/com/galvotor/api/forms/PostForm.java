/*
 * Builds a multipart/form-data post request with OkHttp's MultipartBody.Builder. Each setter
 * except setAttachment goes through add, which leaves out null values and turns the rest into
 * text. Parts are appended, never replaced: a setter called twice sends its field twice, and
 * getBody builds from every part added so far.
 */
package com.galvotor.api.forms;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A new or edited post. Sent as multipart/form-data with snake_case field names; each sharing
 * option is a "sharing_options[]" field, and the image is the file "attachment".
 */
public class PostForm {
    private final MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    /**
     * String.valueOf turns a boxed Long 42 into "42"; without the null check a null would be sent
     * as the text "null".
     */
    private void add(String name, Object value) {
        // A null value leaves the field out.
        if (value != null) {
            mBuilder.addFormDataPart(name, String.valueOf(value));
        }
    }

    public void setContent(String content) {
        add("content", content);
    }

    public void setType(String type) {
        add("type", type);
    }

    public void setDisplayValue(String displayValue) {
        add("display_value", displayValue);
    }

    public void setCreatorId(Long creatorId) {
        add("creator_id", creatorId);
    }

    public void setCreatorType(String creatorType) {
        add("creator_type", creatorType);
    }

    public void setOwnerId(Long ownerId) {
        add("owner_id", ownerId);
    }

    public void setOwnerType(String ownerType) {
        add("owner_type", ownerType);
    }

    /**
     * The primitive long is boxed on its way into add, so it is never null and is always sent,
     * even when it is zero.
     */
    public void setParentId(long parentId) {
        add("parent_id", parentId);
    }

    public void setAboutId(long aboutId) {
        add("about_id", aboutId);
    }

    public void setAboutType(String aboutType) {
        add("about_type", aboutType);
    }

    /**
     * Adds one part per id, each named "sharing_options[]"; ids [1, 3] give two parts, "1" and
     * "3", and an empty list adds none.
     */
    public void setSharingOptions(List<Long> providerIds) {
        for (Long providerId : providerIds) {
            add("sharing_options[]", providerId);
        }
    }

    public void setDeleteAttachment() {
        add("delete_attachment", "1");
    }

    public void setAttachment(String fileName, RequestBody body) {
        mBuilder.addFormDataPart("attachment", fileName, body);
    }

    public MultipartBody getBody() {
        return mBuilder.build();
    }
}
