/*
 * Parses a nested JSON reply with GsonUtils.fromJson into the three small classes below, then
 * checks a string field, the list's size and both fields of its second element.
 */
package com.galrelin.ixdefen.utils;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonUtilsTest {

	/**
	 * Field names match the JSON keys exactly, since nothing here renames them; count is filled
	 * too but is not asserted.
	 */
	static class Reply {
		String retCode;
		Result result;
	}

	static class Result {
		int count;
		List<Item> list;
	}

	static class Item {
		String title;
		int num;
	}

	@Test
	public void readsAListReply() {
		String json = "{\"retCode\":\"000000\",\"result\":{\"count\":2,\"list\":["
				+ "{\"title\":\"瓷砖\",\"num\":5},{\"title\":\"地板\",\"num\":7}]}}";
		Reply reply = GsonUtils.fromJson(json, Reply.class);
		assertEquals("000000", reply.retCode);
		assertEquals(2, reply.result.list.size());
		assertEquals("地板", reply.result.list.get(1).title);
		assertEquals(7, reply.result.list.get(1).num);
	}
}
