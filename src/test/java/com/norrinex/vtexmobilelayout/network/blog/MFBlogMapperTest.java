/*
 * Checks how MFBlogMapper turns blog JSON into models. Categories are nested under their parent,
 * posts and courses that lack required parts are skipped one at a time, and tags fail as a whole.
 * Each test passes a hand-built JSON string to one mapper method and checks what comes out.
 */
package com.norrinex.vtexmobilelayout.network.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.norrinex.vtexmobilelayout.models.MFBlogCategory;
import com.norrinex.vtexmobilelayout.models.MFBlogCourse;
import com.norrinex.vtexmobilelayout.models.MFBlogPost;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MFBlogMapperTest {

    /**
     * JUnit creates a new instance of the test class for each test, so each test gets its own
     * mapper.
     */
    private final MFBlogMapper mapper = new MFBlogMapper();

    @Test
    public void childrenHangUnderTheirParentAndAnOrphanOrMalformedCategoryIsLost() throws Exception {
        // Five entries: 1 is top level, 2 hangs under 1, 3 points to a parent 99 that does not
        // exist, 4 lacks a title, and 5 has no parent_category at all.
        ArrayList<MFBlogCategory> top = mapper.getCategories("{\"categories\":["
                + "{\"id\":1,\"title\":\"Tutoriais\",\"slug\":\"t\",\"parent_category\":{\"id\":null}},"
                + "{\"id\":2,\"title\":\"Cabelos\",\"slug\":\"c\",\"parent_category\":{\"id\":1}},"
                + "{\"id\":3,\"title\":\"Órfã\",\"slug\":\"o\",\"parent_category\":{\"id\":99}},"
                + "{\"id\":4,\"slug\":\"sem-titulo\"},"
                + "{\"id\":5,\"title\":\"Bastidores\",\"slug\":\"b\"}]}");

        // Only 1 and 5 reach the top level. An absent parent_category therefore counts as top
        // level, while an unknown parent id or a missing title drops the entry.
        assertEquals(2, top.size());
        assertEquals("Tutoriais", top.get(0).getTitle());
        assertEquals("Cabelos", top.get(0).getCategories().get(0).getTitle());
        // A category without children keeps a null list, not an empty one, so callers must check
        // for null.
        assertNull(top.get(1).getCategories());
    }

    @Test
    public void aPostImageMayComeAsItsOriginalAndAPostWithoutItsSquareImageIsSkipped() throws Exception {
        String category = "\"category\":{\"id\":1,\"title\":\"Cabelos\",\"slug\":\"c\"}";
        // Post 10 has a square image and a horizontal image nested under original. Post 11 has no
        // square image.
        ArrayList<MFBlogPost> posts = mapper.getPosts("{\"posts\":["
                + "{\"id\":10,\"title\":\"A\",\"description\":\"d\",\"slug\":\"a\",\"link\":\"l\"," + category + ",\"images\":{"
                + "\"square\":{\"url\":\"s.jpg\",\"width\":1,\"height\":1},"
                + "\"horizontal\":{\"original\":{\"url\":\"h.jpg\",\"width\":1200,\"height\":600}}}},"
                + "{\"id\":11,\"title\":\"B\",\"description\":\"d\",\"slug\":\"b\",\"link\":\"l\"," + category + ",\"images\":{"
                + "\"horizontal\":{\"url\":\"h.jpg\",\"width\":1,\"height\":1}}}]}");

        assertEquals(1, posts.size());
        assertEquals("h.jpg", posts.get(0).getHorizontalImage().getUrl());
        // The aspect is width over height: 1200 / 600 = 2, taken from the original entry.
        assertEquals(2f, posts.get(0).getHorizontalImage().getImageAspect(), 0f);
        assertNull(posts.get(0).getImages());
    }

    @Test
    public void aCourseWithANullCoverKeepsNoCoverAndOneWithoutAnAddressIsDropped() throws Exception {
        // lat and long are empty strings, and the course is still accepted with them.
        String address = "\"address\":{\"id\":7,\"title\":\"Loja\",\"address\":\"Rua\",\"number\":\"1\",\"zip\":\"0\",\"district\":\"B\","
                + "\"complement\":\"\",\"city\":\"SP\",\"state\":\"SP\",\"phone\":\"1\",\"lat\":\"\",\"long\":\"\",\"slug\":\"loja\",\"mail\":\"m\"}";
        String course = "\"slug\":\"c\",\"title\":\"Curso\",\"start_date\":\"2025-03-15 09:00:00\",\"end_date\":\"2025-03-15 12:00:00\","
                + "\"author\":\"Ana\",\"observation\":\"\",\"body\":\"b\",\"cover\":{\"url\":null}";
        // Course 1 has the address and course 2 has none, so only course 1 is expected to be kept.
        ArrayList<MFBlogCourse> courses = mapper.getCourses("{\"courses\":[{\"id\":1," + course + "," + address + "},{\"id\":2," + course + "}]}");

        assertEquals(1, courses.size());
        // A cover whose url is JSON null leaves getCoverUrl as null, not the text "null".
        assertNull(courses.get(0).getCoverUrl());
        // The numeric address id 7 comes back as the string "7".
        assertEquals("7", courses.get(0).getLocal().getId());
    }

    @Test
    public void oneMalformedTagFailsTheWholeTagList() throws Exception {
        try {
            // The second tag lacks an id, so the call must throw; fail() is reached only if it
            // returns normally.
            mapper.getTags("{\"tags\":[{\"id\":1,\"title\":\"Unhas\"},{\"title\":\"Sem id\"}]}");
            fail();
        } catch (Exception expected) {
        }
    }
}
