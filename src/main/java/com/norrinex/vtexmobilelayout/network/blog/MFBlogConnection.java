/*
 * Builds a path for each blog request, sends it as a GET through HttpRequest, and turns the JSON
 * answer into model lists with a new MFBlogMapper for each call. Public methods only choose the
 * path: posts and courses share the private getPosts and getCourses helpers, and every request
 * goes through get, which puts MFBlogConstants.mfBlogBaseUrl in front. The class holds no state,
 * so calls may run in any order or overlap. Because the callbacks arrive on the main thread, the
 * JSON parsing also runs there.
 */
package com.norrinex.vtexmobilelayout.network.blog;

import com.norrinex.vtexmobilelayout.interfaces.MFBlogCategoryListener;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogCourseListener;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogPostListener;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogStoreListener;
import com.norrinex.vtexmobilelayout.interfaces.MFBlogVideoListener;
import com.norrinex.vtexmobilelayout.models.MFBlogAddress;
import com.norrinex.vtexmobilelayout.models.MFBlogCategory;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.norrinex.vtexmobilelayout.models.MFBlogPost;
import com.norrinex.vtexmobilelayout.models.MFBlogVideo;
import com.norrinex.vtexmobilelayout.network.HttpRequest;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Reads categories, posts, videos, stores and courses from the blog back end (GET, JSON parsed by
 * MFBlogMapper). Every listener is called on the main thread. An answer the mapper cannot read
 * goes to onError like a failed request.
 *
 * A course filter is the query text built by CoursesFragment, e.g. "addresses=5,9&months=03,11",
 * and is sent as it is.
 */
public class MFBlogConnection {

    // region CATEGORIES

    /**
     * @param kind "post", "video" or "course"
     */
    public void getCategoriesFromKind(String kind, final MFBlogCategoryListener listener) {
        get("categories?kind=" + encode(kind), new HttpRequest.Listener() {
            @Override
            public void onResponse(String body) {
                ArrayList<MFBlogCategory> categories;
                // Only the parse is inside the try, so an exception thrown by the listener's own
                // onSuccess is not turned into an onError call.
                try {
                    categories = new MFBlogMapper().getCategories(body);
                } catch (Exception e) {
                    // The return stops onSuccess from running after onError. The message comes
                    // straight from the exception and may be null, unlike HttpRequest, which
                    // replaces a missing message with its own text.
                    listener.onError(e.getMessage());
                    return;
                }
                listener.onSuccess(categories);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    // endregion

    // region POSTS

    public void getAllPosts(int page, MFBlogPostListener listener) {
        // The page number and page size go in unencoded; for example, page 2 gives
        // "posts?page=2&per_page=" followed by the page size.
        getPosts("posts?page=" + page + "&per_page=" + MFBlogConstants.pageSize, listener);
    }

    public void getPostsFromCategory(int categoryId, int page, MFBlogPostListener listener) {
        getPosts("posts?category=" + categoryId + "&page=" + page + "&per_page=" + MFBlogConstants.pageSize, listener);
    }

    /**
     * @param tags tag slugs separated by commas; a post carrying any of them is returned
     */
    public void getPostsFromTags(String tags, int page, MFBlogPostListener listener) {
        // The whole tag list is encoded, so "shoes,sale" is sent as "shoes%2Csale", and the server
        // must decode it before splitting on commas.
        getPosts("posts?tags=" + encode(tags) + "&page=" + page + "&per_page=" + MFBlogConstants.pageSize, listener);
    }

    private void getPosts(String path, final MFBlogPostListener listener) {
        get(path, new HttpRequest.Listener() {
            @Override
            public void onResponse(String body) {
                ArrayList<MFBlogPost> posts;
                try {
                    posts = new MFBlogMapper().getPosts(body);
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                    return;
                }
                listener.onSuccess(posts);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    // endregion

    // region VIDEOS

    public void getVideosFromCategoryId(int categoryId, final MFBlogVideoListener listener) {
        get("videos?category=" + categoryId, new HttpRequest.Listener() {
            @Override
            public void onResponse(String body) {
                ArrayList<MFBlogVideo> videos;
                try {
                    videos = new MFBlogMapper().getVideos(body);
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                    return;
                }
                listener.onSuccess(videos);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    // endregion

    // region STORES

    public void getStores(final MFBlogStoreListener listener) {
        get("addresses", new HttpRequest.Listener() {
            @Override
            public void onResponse(String body) {
                ArrayList<MFBlogAddress> addresses;
                try {
                    addresses = new MFBlogMapper().getAddress(body);
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                    return;
                }
                listener.onSuccess(addresses);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    // endregion

    // region COURSES

    public void getHighlightsCourses(MFBlogCourseListener listener) {
        // With no filter, all highlighted courses are requested.
        getCourses("courses?highlight=true", listener);
    }

    public void getHighlightsCourses(String filter, MFBlogCourseListener listener) {
        // The filter is added after "&" without encoding, so it must already be valid query text.
        // For example, "addresses=5,9&months=03,11" gives
        // "courses?highlight=true&addresses=5,9&months=03,11".
        getCourses("courses?highlight=true&" + filter, listener);
    }

    public void getCoursesFromCategory(int categoryId, MFBlogCourseListener listener) {
        getCourses("courses?category=" + categoryId, listener);
    }

    public void getCoursesFromCategory(int categoryId, String filters, MFBlogCourseListener listener) {
        // This is the category counterpart of the filtered highlight call: the same unencoded
        // filter follows "courses?category=<id>&".
        getCourses("courses?category=" + categoryId + "&" + filters, listener);
    }

    private void getCourses(String path, final MFBlogCourseListener listener) {
        get(path, new HttpRequest.Listener() {
            @Override
            public void onResponse(String body) {
                ArrayList<MFBlogCourse> courses;
                try {
                    courses = new MFBlogMapper().getCourses(body);
                } catch (Exception e) {
                    listener.onError(e.getMessage());
                    return;
                }
                listener.onSuccess(courses);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    // endregion

    private void get(String path, HttpRequest.Listener listener) {
        // Null headers and a null body send a plain GET with no Content-Type, using HttpRequest's
        // default timeout for both connecting and reading.
        HttpRequest.send("GET", MFBlogConstants.mfBlogBaseUrl + path, null, null, listener);
    }

    private static String encode(String value) {
        try {
            // Spaces become "+" and reserved characters such as "&" or "=" are percent-encoded, so
            // a value cannot add extra query parameters.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // Any exception, including one raised for a null value, falls back to the value as
            // given, unencoded.
            return value;
        }
    }
}
