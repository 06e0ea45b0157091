package com.galrelin.ixdefen.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.os.Message;

import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.backend.BackEnd;
import com.galrelin.ixdefen.fragment.OwnerFriendCircleFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Paging of the business circle (member 10001 has two cards in the seed).
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerFriendCircleListBeanTest {

	@SuppressWarnings("unchecked")
	private static List<OwnerFriendCircleListBean> page(Message msg) {
		return (List<OwnerFriendCircleListBean>) msg.obj;
	}

	@Test
	public void pagesAreMarkedMoreThenLastOrAllOnOnePage() throws Exception {
		BackEnd.start();
		Application app = RuntimeEnvironment.getApplication();
		SesSharedReferences.setUserId(app, "10001");

		UserBeanTest.Answer first = new UserBeanTest.Answer();
		new OwnerFriendCircleListBean().getFriendCircleData(app, 1, 1, first);
		assertEquals(OwnerFriendCircleFragment.GETE_DATA_SUC, first.await().what);
		assertEquals(1, page(first.msg).size());
		assertEquals(2, OwnerFriendCircleFragment.count);

		UserBeanTest.Answer second = new UserBeanTest.Answer();
		new OwnerFriendCircleListBean().getFriendCircleData(app, 2, 1, second);
		assertEquals(OwnerFriendCircleFragment.NO_MORE, second.await().what);
		assertEquals(1, page(second.msg).size());
		assertNotEquals(page(first.msg).get(0).getId(), page(second.msg).get(0).getId());

		UserBeanTest.Answer all = new UserBeanTest.Answer();
		new OwnerFriendCircleListBean().getFriendCircleData(app, 1, 10, all);
		assertEquals(OwnerFriendCircleFragment.NO_MORE_THAN_TEN, all.await().what);
		assertEquals(2, page(all.msg).size());
	}
}
