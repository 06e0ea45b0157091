package com.ixdefen.textviewgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagButtonLayoutTest {

    @Test
    public void getTagsReturnsTheLiveListAndSetTagsCopies() {
        TagButtonLayout layout = new TagButtonLayout(RuntimeEnvironment.getApplication(), null);
        Tag first = new Tag(1, "first");
        Tag second = new Tag(2, "second");
        List<Tag> given = new ArrayList<Tag>(Arrays.asList(first, second));
        layout.setTags(given);
        given.clear();

        List<Tag> tags = layout.getTags();
        assertEquals(Arrays.asList(first, second), tags);
        layout.removeTag(first);
        assertEquals(Arrays.asList(second), tags);
        assertEquals(1, layout.getChildCount());

        tags.clear();
        assertTrue(layout.getTags().isEmpty());
    }
}
