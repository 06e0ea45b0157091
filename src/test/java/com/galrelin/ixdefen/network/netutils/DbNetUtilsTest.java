/*
 * Checks DbNetUtils against a database file in the app's files directory. An annotated entity is
 * saved singly and in bulk, queried with Selector and WhereBuilder conditions, found by id and
 * deleted. A phone value holding SQL text must come back unchanged and leave the table usable, and
 * calls made after close must still work.
 */
package com.galrelin.ixdefen.network.netutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrelin.ixdefen.entity.db.EntityBase;
import com.galrelin.ixdefen.network.netutils.db.annotation.Column;
import com.galrelin.ixdefen.network.netutils.db.annotation.Table;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbNetUtilsTest {

	@Table(name = "test_card")
	public static class Card extends EntityBase {
		/**
		 * The phone is stored in the column "mobile", so the queries name that column and not the
		 * field.
		 */
		@Column(column = "mobile")
		private String phone;
		private String temporary;

		public Card() {
		}

		Card(String phone, String temporary) {
			this.phone = phone;
			this.temporary = temporary;
		}
	}

	@Test
	public void savesFindsWithWhereAndDeletes() throws Exception {
		DbNetUtils.DaoConfig config = new DbNetUtils.DaoConfig(RuntimeEnvironment.getApplication());
		config.setDbDir(RuntimeEnvironment.getApplication().getFilesDir().getPath());
		config.setDbName("test.db");
		DbNetUtils db = DbNetUtils.create(config);
		assertTrue(db.findAll(Card.class).isEmpty());

		Card dialled = new Card("1390'; DROP TABLE test_card; --", "0");
		db.save(dialled);
		db.saveAll(java.util.Arrays.asList(new Card("139", "1"), new Card(null, "1")));

		// Of the two rows with temporary "1", only "139" has a non-null mobile, so exactly one row
		// matches.
		List<Card> saved = db.findAll(Selector.from(Card.class).where("temporary", "=", "1").and("mobile", "!=", null));
		assertEquals(1, saved.size());
		assertEquals("139", saved.get(0).phone);
		Card first = db.findById(Card.class, dialled.getId());
		assertEquals(dialled.phone, first.phone);

		// The deletes and queries below run on the closed instance and are expected to succeed.
		db.close();
		db.delete(Card.class, WhereBuilder.b("id", "=", saved.get(0).getId()));
		db.delete(first);
		assertNull(db.findFirst(Selector.from(Card.class).where("mobile", "in", new String[] { "139", dialled.phone })));
		// Only the row with a null phone is left.
		assertEquals(1, db.findAll(Card.class).size());
	}
}
