/*
 * Post model with static helpers to write server DTOs through PostReader, delete posts with their
 * item rows, adjust a stored like count, and refresh posts page by page followed by their likes.
 * Instances also act as an editing buffer: newComment seeds a reply, and getForm turns the post's
 * fields into a PostForm for upload. getForm compares the image URI with mOriginalImageUri to
 * decide whether to leave, delete or replace the attachment, so the original URI has to hold the
 * image the server already has for an unchanged image to be left alone.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.PostDTO;
import com.galvotor.api.forms.PostForm;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.IOUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncPostLikesJob;
import com.galvotor.db.jobs.SyncPostsJob;
import com.galvotor.db.models.gen.BasePost;
import com.galvotor.db.readers.PostReader;

import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Post extends BasePost {
    /**
     * Three separate ORDER BY lists: status posts and notes newest-created first, topics by latest
     * update or by comment count.
     */
    public static final List<String> STATUS_SORT_OPTIONS = new ArrayList<String>();
    public static final List<String> TOPIC_SORT_OPTIONS = new ArrayList<String>();
    public static final List<String> NOTE_SORT_OPTIONS = new ArrayList<String>();

    static {
        STATUS_SORT_OPTIONS.add("items.created_on DESC");

        TOPIC_SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.sort_value) ASC");
        TOPIC_SORT_OPTIONS.add("comment_count DESC, items.updated_on DESC");

        NOTE_SORT_OPTIONS.add("items.created_on DESC");
    }

    /**
     * Starts empty rather than null; getForm sends it only for new records and only when
     * non-empty.
     */
    private List<Long> mSharingOptions = new ArrayList<Long>();
    /**
     * Set by newComment; getForm reads it to decide whether sharing options are sent.
     */
    private boolean mNewRecord;
    /**
     * Image URI the post had before editing; getForm compares it with the current image URI.
     */
    private String mOriginalImageUri;

    public static void createOrUpdate(AppConfig appConfig, List<PostDTO> postDtos) throws Exception {
        PostReader postReader = new PostReader(appConfig);
        List<DbOperation> operations = postReader.parse(postDtos);
        appConfig.getDbHelper().batchProcess(operations, "posts");
    }

    public static void createOrUpdate(AppConfig appConfig, PostDTO postDto) throws Exception {
        List<PostDTO> postDtos = new ArrayList<PostDTO>();
        postDtos.add(postDto);

        createOrUpdate(appConfig, postDtos);
    }

    public static void delete(AppConfig appConfig, List<Long> postIds) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (Long postId : postIds) {
            operations.addAll(getDeleteOperations(appConfig, postId));
        }

        appConfig.getDbHelper().batchProcess(operations, "posts");
    }

    public static void delete(AppConfig appConfig, long postId) throws Exception {
        List<Long> postIds = new ArrayList<Long>();
        postIds.add(postId);
        delete(appConfig, postIds);
    }

    /**
     * Builds the delete for the posts row, then the item rows for this id under TYPE_POST, without
     * running them.
     */
    public static List<DbOperation> getDeleteOperations(AppConfig appConfig, Long postId) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation deletePost = DbOperation.newDelete("posts");
        deletePost.setSelection("posts._id = ?", postId);
        operations.add(deletePost);

        operations.addAll(Item.getDeleteOperations(appConfig, postId, DbConstants.TYPE_POST));

        return operations;
    }

    /**
     * Reads only the like_count column for the id; a missing post gives 0.
     */
    public static int getLikeCount(AppConfig appConfig, long postId) {
        int likeCount = 0;
        String[] expCols = {"like_count"};

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", String.valueOf(postId));

        Post post = Post.findByParams(appConfig, expCols, params);
        if (post != null) {
            likeCount = post.getLikeCount();
        }
        return likeCount;
    }

    /**
     * Errors are printed and swallowed, so callers get no sign of a failed write.
     */
    public static void setLikeCount(AppConfig appConfig, long postId, int likeCount) {
        ColumnValues values = appConfig.getDbHelper().newColumnValues();
        values.put("like_count", likeCount);

        DbOperation op = DbOperation.newUpdate("posts");
        op.setSelection("posts._id = ?", postId);
        op.setColumnValues(values);

        try {
            appConfig.getDbHelper().processOperation(op, "posts");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored count and writes back one more, e.g. 4 becomes 5.
     */
    public static void incrementLikeCount(AppConfig appConfig, long postId) {
        int likeCount = getLikeCount(appConfig, postId);
        likeCount = likeCount + 1;
        setLikeCount(appConfig, postId, likeCount);
    }

    /**
     * Never goes below 0: a stored count of 0 leaves the row untouched, while 3 becomes 2.
     */
    public static void decrementLikeCount(AppConfig appConfig, long postId) {
        int likeCount = getLikeCount(appConfig, postId);

        if (likeCount > 0) {
            setLikeCount(appConfig, postId, likeCount - 1);
        }
    }

    /**
     * Up to five pages are fetched, stopping at the first page with no downloads. The likes job
     * then runs once, whether or not any page had data, but only when the compare result is
     * exactly 1.
     */
    public static void sync(AppConfig appConfig, String earliestUpdateTime) throws Exception {
        String lastUpdatedTimeStamp = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncPostsJob.class);
        int comp = DateUtils.compare(earliestUpdateTime, lastUpdatedTimeStamp);

        if (comp == 1) {
            // there are newer updates; refresh each page until we hit a page where no updates are found
            for (int i = 1; i <= 5; i++) {
                SyncPostsJob operation = new SyncPostsJob(appConfig, i,lastUpdatedTimeStamp);
                operation.execute();

                if (operation.getDownloadCount() <= 0) {
                    // no updates in this response, stop iterating through pages
                    break;
                }
            }

            // now sync the post likes
            SyncPostLikesJob likesOperation = new SyncPostLikesJob(appConfig);
            likesOperation.execute();
        }
    }

    /**
     * A post counts as viewable when it has no owner (id 0) or its owner display value is
     * non-empty, so an owned post whose owner name is missing is hidden.
     */
    public boolean isValidForViewing() {
        return (getOwnerId() == 0L || !StringUtils.isEmpty(getVOwnerDisplayValue()));
    }

    /**
     * Moves the cursor to the first row itself, builds one Post per row and skips those that fail
     * isValidForViewing; the cursor is left after the last row.
     */
    public static List<Post> getViewablePostsFromRowSet(DbRowSet rows) {
        List<Post> posts = new ArrayList<Post>();
        rows.moveToFirst();

        while (!rows.isAfterLast()) {
            Post post = new Post();
            post.initFromRowSet(rows);
            if (post.isValidForViewing()) posts.add(post);
            rows.moveToNext();
        }

        return posts;
    }

    public boolean isNewRecord() {
        return mNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        mNewRecord = newRecord;
    }

    public List<Long> getSharingOptions() {
        return mSharingOptions;
    }

    public void setSharingOptions(List<Long> sharingOptions) {
        mSharingOptions = sharingOptions;
    }

    public String getOriginalImageUri() {
        return mOriginalImageUri;
    }

    public void setOriginalImageUri(String originalImageUri) {
        mOriginalImageUri = originalImageUri;
    }

    /**
     * Builds the upload form from the current fields; zero ids and a null display value are left
     * out, and the creator is set to the exhibitor only when the config has an exhibitor id.
     * Throws FileNotFoundException when a new image cannot be opened.
     */
    public PostForm getForm(AppConfig appConfig) throws FileNotFoundException {
        PostForm postForm = new PostForm();
        postForm.setContent(getContent());

        postForm.setType(getType());

        String displayValue = getDisplayValue();

        if (displayValue != null) {
            postForm.setDisplayValue(displayValue);
        }

        if (appConfig.getExhibitorId() != null) {
            postForm.setCreatorId(appConfig.getExhibitorId());
            postForm.setCreatorType(DbConstants.getTypeClass(DbConstants.TYPE_EXHIBITOR));
        }

        long parentId = getParentId();

        if (parentId != 0L) {
            postForm.setParentId(parentId);
        }

        long aboutId = getAboutId();
        if (aboutId != 0L) {
            postForm.setAboutId(aboutId);
        }

        if (getAboutTypeId() != 0L) {
            postForm.setAboutType(DbConstants.getTypeClass(getAboutTypeId()));
        }

        List<Long> sharingOptions = getSharingOptions();
        // Sharing options are only sent when creating a post, never on edits.
        if (isNewRecord()) {
            if (sharingOptions != null && !sharingOptions.isEmpty()) {
                postForm.setSharingOptions(getSharingOptions());
            }
        }

        // An unchanged image adds nothing to the form, a cleared image marks the attachment for
        // deletion, and any other change uploads the new image.
        if (!StringUtils.equals(getOriginalImageUri(), getImageUri())) {
            if (StringUtils.isEmpty(getImageUri())) {
                postForm.setDeleteAttachment();
            } else {
                String imageUri = getImageUri();

                String mimeType = null;
                if (imageUri.startsWith("content://")) {
                    mimeType = appConfig.getMimeType(imageUri);
                } else if (imageUri.startsWith("file://")) {
                    mimeType = URLConnection.guessContentTypeFromName(imageUri);
                }
                if (StringUtils.isEmpty(mimeType)) mimeType = "image/jpeg";

                String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";

                try {
                    URI uri = new URI(imageUri);
                    String path = uri.getPath();
                    int cut = path.lastIndexOf('/');
                    if (cut != -1) {
                        fileName = path.substring(cut + 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RequestBody requestBody = IOUtils.createRequestBody(
                        MediaType.parse(mimeType),
                        appConfig.openInputStream(imageUri)
                );

                postForm.setAttachment(fileName, requestBody);
            }
        }

        return postForm;
    }

    /**
     * The reply shares this post's about id and type, takes this post's id as its parent, and is
     * flagged new so getForm will send its sharing options.
     */
    public Post newComment() {
        Post post = new Post();
        post.setType("comment");
        post.setAboutId(getAboutId());
        post.setAboutTypeId(getAboutTypeId());
        post.setNewRecord(true);
        post.setParentId(getId());
        return post;
    }

}
