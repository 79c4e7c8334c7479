/*
 * Converts JSON text from a blog service into model objects: categories, posts, videos, courses,
 * addresses and tags. Each public method parses a top-level object, reads one named array from it,
 * and maps every element through a private get...FromJSONObject helper. The helpers are reused:
 * posts embed a category, an image set and tags, and courses embed an address. Most list methods
 * catch exceptions per element, so a malformed entry is skipped and the rest are still returned.
 * getTags does not catch per element, so one bad tag fails the whole call. Categories are also
 * rebuilt into a parent/child tree before they are returned.
 */
package com.norrinex.vtexmobilelayout.network.blog;

import com.norrinex.vtexmobilelayout.models.MFBlogAddress;
import com.norrinex.vtexmobilelayout.models.MFBlogCategory;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.norrinex.vtexmobilelayout.models.MFBlogImage;
import com.norrinex.vtexmobilelayout.models.MFBlogPost;
import com.norrinex.vtexmobilelayout.models.MFBlogPostImage;
import com.norrinex.vtexmobilelayout.models.MFBlogTag;
import com.norrinex.vtexmobilelayout.models.MFBlogVideo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MFBlogMapper {

    // region CATEGORIES

    public ArrayList<MFBlogCategory> getCategories(String aJSON) throws Exception {

        // Throws if the text is not JSON or has no "categories" array. Entries that fail
        // individually are dropped before the tree is built.
        JSONObject lObject = new JSONObject(aJSON);

        JSONArray lArray = lObject.getJSONArray("categories");

        ArrayList<MFBlogCategory> lMFBlogCategories = new ArrayList<MFBlogCategory>();

        for (int i = 0; i < lArray.length(); i++) {
            try {
                lMFBlogCategories.add(getCategoryFromJSONObject(lArray.getJSONObject(i)));
            } catch (Exception error) {

            }

        }

        return orderCategories(lMFBlogCategories);
    }

    /**
     * Attaches each category to the first entry in the same list whose id equals its parentId.
     * Every category with parentId > 0 is then removed from the top level. For example, ids 1
     * (parent 0), 2 (parent 1) and 3 (parent 2) give [1], where 1 holds 2 and 2 holds 3. A child
     * whose parent id is absent from the list is still removed, so it is lost. The list passed in
     * is modified in place and returned.
     */
    private ArrayList<MFBlogCategory> orderCategories(ArrayList<MFBlogCategory> aMFBlogCategories) {

        for (MFBlogCategory currentCategory : aMFBlogCategories) {

            // A parentId of 0 marks a root, so the inner search is skipped.
            if (currentCategory.getParentId() == 0) {
                continue;
            }

            for (MFBlogCategory topCategory : aMFBlogCategories) {

                if (topCategory.getId() == currentCategory.getParentId()) {
                    topCategory.addCategory(currentCategory);
                    break;
                }

            }

        }

        // Removal is collected first and applied afterwards, because removing inside the for-each
        // over the same list would throw ConcurrentModificationException.
        ArrayList<MFBlogCategory> lRemoveInferiorCategories = new ArrayList<>();

        for (MFBlogCategory mfBlogCategory : aMFBlogCategories) {
            if (mfBlogCategory.getParentId() > 0) {
                lRemoveInferiorCategories.add(mfBlogCategory);
            }
        }

        aMFBlogCategories.removeAll(lRemoveInferiorCategories);

        return aMFBlogCategories;
    }

    private MFBlogCategory getCategoryFromJSONObject(JSONObject aObject) throws Exception {

        MFBlogCategory lMFBlogCategory = new MFBlogCategory();

        lMFBlogCategory.setId(aObject.getInt("id"));
        lMFBlogCategory.setTitle(aObject.getString("title"));
        lMFBlogCategory.setSlug(aObject.getString("slug"));

        if (aObject.has("image")) {
            lMFBlogCategory.setImage(aObject.getString("image"));
        }

        if (aObject.has("description")) {
            lMFBlogCategory.setDescription(aObject.getString("description"));
        }

        if (aObject.has("parent_category")) {
            JSONObject lObjParentCategory = aObject.getJSONObject("parent_category");
            // A JSON null id has the string form "null", so a null parent leaves parentId at the
            // model's default rather than failing getInt. A missing "parent_category" leaves it at
            // that default as well.
            if (lObjParentCategory.has("id") && !lObjParentCategory.get("id").toString().equalsIgnoreCase("null")) {
                lMFBlogCategory.setParentId(lObjParentCategory.getInt("id"));
            }
        }

        return lMFBlogCategory;
    }

    // endregion

    // region POSTS

    public ArrayList<MFBlogPost> getPosts(String aJSON) throws Exception {

        // Each post needs id, title, description, slug, link, category and the square and
        // horizontal images. A post missing any of these is skipped silently.
        JSONObject lObject = new JSONObject(aJSON);

        JSONArray lPosts = lObject.getJSONArray("posts");

        ArrayList<MFBlogPost> lMFBlogPosts = new ArrayList<MFBlogPost>();

        for (int i = 0; i < lPosts.length(); i++) {

            try {
                lMFBlogPosts.add(getPostFromJSONObject(lPosts.getJSONObject(i)));
            } catch (Exception error) {

            }

        }

        return lMFBlogPosts;
    }

    public MFBlogPost getPost(String aJSON) throws Exception {
        // A single post is mapped without the per-element catch, so any missing required field
        // throws to the caller.
        return getPostFromJSONObject(new JSONObject(aJSON));
    }

    private MFBlogPost getPostFromJSONObject(JSONObject aObject) throws Exception {

        MFBlogPost lMFBlogPost = new MFBlogPost();

        lMFBlogPost.setId(aObject.getInt("id"));
        lMFBlogPost.setTitle(aObject.getString("title"));
        lMFBlogPost.setDescription(aObject.getString("description"));
        lMFBlogPost.setSlug(aObject.getString("slug"));
        lMFBlogPost.setLink(aObject.getString("link"));

        // The embedded category goes through the same mapper as the category list, so its "id",
        // "title" and "slug" are required there too.
        MFBlogCategory lMFBlogCategory = getCategoryFromJSONObject(aObject.getJSONObject("category"));
        lMFBlogPost.setCategory(lMFBlogCategory);

        if (aObject.has("body")) {
            lMFBlogPost.setBody(aObject.getString("body"));
        }


        // "square" and "horizontal" are required, while the "post" gallery is optional. Each
        // gallery image also needs a "tag" string.
        JSONObject lObjImages = aObject.getJSONObject("images");

        MFBlogImage lMFBlogImageSquare = getImageFromJSONObject(lObjImages.getJSONObject("square"));
        lMFBlogPost.setSquareImage(lMFBlogImageSquare);

        MFBlogImage lMFBlogImageHorinzontal = getImageFromJSONObject(lObjImages.getJSONObject("horizontal"));
        lMFBlogPost.setHorizontalImage(lMFBlogImageHorinzontal);

        if (lObjImages.has("post")) {

            JSONArray lArrayPostImages = lObjImages.getJSONArray("post");

            for (int i = 0; i < lArrayPostImages.length(); i++) {

                MFBlogPostImage lMFBlogPostImage = getPostImageFromJSONObject(lArrayPostImages.getJSONObject(i));

                lMFBlogPost.addImage(lMFBlogPostImage);

            }

        }

        if (aObject.has("tags")) {

            JSONArray lArrayTags = aObject.getJSONArray("tags");

            for (int i = 0; i < lArrayTags.length(); i++) {

                MFBlogTag lMFBlogTag = getTagsFromJSONObject(lArrayTags.getJSONObject(i));

                lMFBlogPost.addTag(lMFBlogTag);

            }
        }


        return lMFBlogPost;
    }

    private MFBlogImage getImageFromJSONObject(JSONObject aObject) throws Exception {

        // When an "original" object is present, url, width and height are read from it. Otherwise
        // they are read from the object itself, so both shapes are accepted.
        if (aObject.has("original")) {
            aObject = aObject.getJSONObject("original");
        }

        MFBlogImage lMFBlogSquare = new MFBlogImage();

        lMFBlogSquare.setUrl(aObject.getString("url"));
        lMFBlogSquare.setWidth(aObject.getInt("width"));
        lMFBlogSquare.setHeight(aObject.getInt("height"));

        return lMFBlogSquare;
    }

    private MFBlogPostImage getPostImageFromJSONObject(JSONObject aObject) throws Exception {

        MFBlogPostImage lMFBlogPostImage = new MFBlogPostImage();

        lMFBlogPostImage.setUrl(aObject.getString("url"));
        lMFBlogPostImage.setWidth(aObject.getInt("width"));
        lMFBlogPostImage.setHeight(aObject.getInt("height"));
        lMFBlogPostImage.setTag(aObject.getString("tag"));

        return lMFBlogPostImage;
    }

    // endregion

    // region VIDEOS

    public ArrayList<MFBlogVideo> getVideos(String aJSON) throws Exception {

        JSONObject lObject = new JSONObject(aJSON);

        JSONArray lVideos = lObject.getJSONArray("videos");

        ArrayList<MFBlogVideo> lMFBlogVideos = new ArrayList<MFBlogVideo>();

        for (int i = 0; i < lVideos.length(); i++) {

            try {
                // A video needs id, slug, title, "thumb_large" and "embed_url", which are stored
                // as thumb and url. Any missing field drops that video.
                lMFBlogVideos.add(getVideoFromJSONObject(lVideos.getJSONObject(i)));
            } catch (Exception error) {

            }

        }

        return lMFBlogVideos;
    }

    private MFBlogVideo getVideoFromJSONObject(JSONObject aObject) throws Exception {

        MFBlogVideo lMFBlogVideo = new MFBlogVideo();

        lMFBlogVideo.setId(aObject.getInt("id"));
        lMFBlogVideo.setSlug(aObject.getString("slug"));
        lMFBlogVideo.setTitle(aObject.getString("title"));
        lMFBlogVideo.setThumb(aObject.getString("thumb_large"));
        lMFBlogVideo.setUrl(aObject.getString("embed_url"));

        return lMFBlogVideo;
    }

    // endregion

    // region COURSES

    public ArrayList<MFBlogCourse> getCourses(String aJSON) throws Exception {

        JSONObject lObject = new JSONObject(aJSON);

        JSONArray lCourses = lObject.getJSONArray("courses");

        ArrayList<MFBlogCourse> lMFBlogCourses = new ArrayList<MFBlogCourse>();

        for (int i = 0; i < lCourses.length(); i++) {

            try {
                lMFBlogCourses.add(getCourseFromJSONObject(lCourses.getJSONObject(i)));
            } catch (Exception error) {

            }

        }

        return lMFBlogCourses;
    }

    private MFBlogCourse getCourseFromJSONObject(JSONObject aObject) throws Exception {

        MFBlogCourse lMFBlogCourse = new MFBlogCourse();

        lMFBlogCourse.setId(aObject.getInt("id"));
        lMFBlogCourse.setSlug(aObject.getString("slug"));
        lMFBlogCourse.setTitle(aObject.getString("title"));
        lMFBlogCourse.setStartDate(aObject.getString("start_date"));
        lMFBlogCourse.setEndDate(aObject.getString("end_date"));
        lMFBlogCourse.setAuthor(aObject.getString("author"));
        lMFBlogCourse.setObservation(aObject.getString("observation"));
        lMFBlogCourse.setBody(aObject.getString("body"));

        if (aObject.has("category")) {
            // optJSONObject returns null when "category" is not an object, such as JSON null. In
            // that case the course keeps no category title instead of failing.
            JSONObject lObjectCategory = aObject.optJSONObject("category");

            if (lObjectCategory != null) {
                lMFBlogCourse.setCategory(lObjectCategory.getString("title"));
            }

        }

        JSONObject lObjectCover = aObject.getJSONObject("cover");

        // The cover object itself is required. Its dimensions are read only when url is present
        // and not JSON null, so a null-url cover leaves all three fields unset.
        if (lObjectCover.has("url") && !lObjectCover.get("url").toString().equalsIgnoreCase("null")) {
            lMFBlogCourse.setCoverUrl(lObjectCover.getString("url"));
            lMFBlogCourse.setCoverWidth(lObjectCover.getInt("width"));
            lMFBlogCourse.setCoverHeight(lObjectCover.getInt("height"));
        }

        // Every course needs a full "address" object. A failure in any address field drops the
        // whole course from getCourses.
        lMFBlogCourse.setLocal(getAddressFromJSONObject(aObject.getJSONObject("address")));

        return lMFBlogCourse;
    }

    // endregion

    // region ADDRESS

    public ArrayList<MFBlogAddress> getAddress(String aJSON) throws Exception {

        JSONObject lObject = new JSONObject(aJSON);

        JSONArray lAddresses = lObject.getJSONArray("addresses");

        ArrayList<MFBlogAddress> lMFBlogAddresses = new ArrayList<MFBlogAddress>();

        for (int i = 0; i < lAddresses.length(); i++) {

            try {
                // Each address needs all thirteen string fields plus an id. Entries missing any of
                // them are skipped.
                lMFBlogAddresses.add(getAddressFromJSONObject(lAddresses.getJSONObject(i)));
            } catch (Exception error) {

            }

        }

        return lMFBlogAddresses;
    }

    private MFBlogAddress getAddressFromJSONObject(JSONObject aObject) throws Exception {

        MFBlogAddress lMFBlogAddress = new MFBlogAddress();

        lMFBlogAddress.setTitle(aObject.getString("title"));
        lMFBlogAddress.setAddress(aObject.getString("address"));
        lMFBlogAddress.setNumber(aObject.getString("number"));
        lMFBlogAddress.setZip(aObject.getString("zip"));
        lMFBlogAddress.setDistrict(aObject.getString("district"));
        lMFBlogAddress.setComplement(aObject.getString("complement"));
        lMFBlogAddress.setCity(aObject.getString("city"));
        lMFBlogAddress.setState(aObject.getString("state"));
        lMFBlogAddress.setPhone(aObject.getString("phone"));
        lMFBlogAddress.setLatitude(aObject.getString("lat"));
        lMFBlogAddress.setLongitude(aObject.getString("long"));
        lMFBlogAddress.setSlug(aObject.getString("slug"));
        lMFBlogAddress.setEmail(aObject.getString("mail"));
        // The id is taken through toString, so a numeric id and a string id both end up as text.
        lMFBlogAddress.setId(aObject.get("id").toString());

        return lMFBlogAddress;
    }


    // endregion

    // region TAGS

    public ArrayList<MFBlogTag> getTags(String aJSON) throws Exception {

        JSONObject lObjectTags = new JSONObject(aJSON);

        JSONArray lArrayTags = lObjectTags.getJSONArray("tags");

        ArrayList<MFBlogTag> lMFBlogTags = new ArrayList<MFBlogTag>();

        for (int i = 0; i < lArrayTags.length(); i++) {

            // There is no per-element catch here, so a tag without "id" or "title" makes the whole
            // call throw.
            MFBlogTag lMFBlogTag = getTagsFromJSONObject(lArrayTags.getJSONObject(i));

            lMFBlogTags.add(lMFBlogTag);

        }


        return lMFBlogTags;
    }

    private MFBlogTag getTagsFromJSONObject(JSONObject aObject) throws Exception {

        MFBlogTag lMFBlogTag = new MFBlogTag();

        lMFBlogTag.setId(aObject.getInt("id"));
        lMFBlogTag.setTitle(aObject.getString("title"));

        // "slug" is optional for tags. Without it the model keeps its default.
        if (aObject.has("slug")) {
            lMFBlogTag.setSlug(aObject.getString("slug"));
        }

        return lMFBlogTag;
    }

    // endregion

}
