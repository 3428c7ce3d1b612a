/*
 * Checks that Modifier matches list entries by getId alone. replace puts the new object at the old
 * entry's position, remove drops the entry with the same id, and an unknown id leaves the list as
 * it was.
 */
package com.galdato.serenity4.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModifierTest {

    /**
     * Item does not override equals, so a match can only come from the id.
     */
    static class Item implements Identifiable {
        int id;
        String name;

        Item(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public int getId() {
            return id;
        }
    }

    @Test
    public void removesAndReplacesByIdNotByInstance() {
        Item first = new Item(1, "first");
        List<Item> list = new ArrayList<>(Arrays.asList(first, new Item(2, "second"), new Item(3, "third")));

        Item edited = new Item(2, "edited");
        Modifier.with(list).replace(edited);
        Modifier.with(list).remove(new Item(3, "copy"));
        Modifier.with(list).remove(new Item(9, "unknown"));

        assertEquals(2, list.size());
        assertSame(first, list.get(0));
        // The edited instance sits at index 1, where the entry with id 2 was, so the order is
        // kept.
        assertSame(edited, list.get(1));
    }
}
