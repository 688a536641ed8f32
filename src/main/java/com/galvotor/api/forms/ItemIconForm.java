package com.galvotor.api.forms;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A new icon (photo) for an item. Sent as multipart/form-data: id, type, and the file "photo".
 */
public class ItemIconForm {
    /**
     * Each setter appends a part, so calling one twice sends that field twice.
     */
    private final MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public void setId(Long id) {
        // String.valueOf on a null Long gives the text "null", which is then sent.
        mBuilder.addFormDataPart("id", String.valueOf(id));
    }

    public void setType(String type) {
        mBuilder.addFormDataPart("type", type);
    }

    public void setPhoto(RequestBody photo) {
        mBuilder.addFormDataPart("photo", "photo", photo);
    }

    public MultipartBody getBody() {
        // Each call builds a new body from all parts added so far.
        return mBuilder.build();
    }
}
